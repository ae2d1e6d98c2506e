package com.calletro.widgets;

import com.calletro.downloader.DownloadState;

public final class DownloadStateSwitchMap {
    /**
     * Indexed by DownloadState.State ordinal. Listed states hold case numbers 1 to 5, and any
     * state not listed below stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DownloadState.State.values().length];

    static {
        $EnumSwitchMapping$0[DownloadState.State.STATE_QUEUED.ordinal()] = 1;
        $EnumSwitchMapping$0[DownloadState.State.STATE_FAILED.ordinal()] = 2;
        $EnumSwitchMapping$0[DownloadState.State.STATE_COMPLETED.ordinal()] = 3;
        $EnumSwitchMapping$0[DownloadState.State.STATE_REMOVING.ordinal()] = 4;
        $EnumSwitchMapping$0[DownloadState.State.STATE_RESTARTING.ordinal()] = 5;
    }
}
