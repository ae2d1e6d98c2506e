/*
 * Maps each DownloadState.State, by ordinal, to a small case number so callers can switch on an
 * int; the five listed states get 1 to 5 and any other state stays 0.
 */
package com.calletro.widgets;

import com.calletro.downloader.DownloadState;

public final class DownloadStateSwitchMap {
    public static final int[] STATE_CASES = new int[DownloadState.State.values().length];

    static {
        STATE_CASES[DownloadState.State.STATE_QUEUED.ordinal()] = 1;
        STATE_CASES[DownloadState.State.STATE_FAILED.ordinal()] = 2;
        STATE_CASES[DownloadState.State.STATE_COMPLETED.ordinal()] = 3;
        STATE_CASES[DownloadState.State.STATE_REMOVING.ordinal()] = 4;
        STATE_CASES[DownloadState.State.STATE_RESTARTING.ordinal()] = 5;
    }
}
