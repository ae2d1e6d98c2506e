/*
 * A FrameLayout that the launch screen drives in order: setListener and setAPAccount, then
 * showIntro for an optional video, then loadView. The intro reports to the listener passed to
 * showIntro, which is separate from the one loadView reports to. loadView needs setListener to
 * have run first.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.model.APAccount;

/**
 * The launch screen's preloader: plays the optional intro video, then runs once the app's data
 * is there, telling its listener when it starts and finishes.
 */
public class ApplicationPreloader extends FrameLayout {

    private PreloaderListener listener;
    private APAccount account;

    public ApplicationPreloader(Context context) {
        super(context);
    }

    public ApplicationPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PreloaderListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the intro video full size; its end, or a failure to play it, is reported as its end.
     */
    public void showIntro(Uri uri, final PreloaderListener videoListener) {
        VideoView videoView = new VideoView(getContext());
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(player -> videoListener.onIntroVideoFinished());
        videoView.setOnErrorListener((player, what, extra) -> {
            videoListener.onIntroVideoFinished();
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and the intro simply ends.
            return true;
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void setAPAccount(APAccount account) {
        this.account = account;
    }

    /**
     * Runs the preloader for the account; it has nothing to wait for, so it finishes on the next
     * pass of the main thread.
     */
    public void loadView() {
        listener.onPreloaderStart();
        // The finish is posted to the main thread's queue, so onPreloaderStart always comes first,
        // and code that follows loadView on the main thread runs before onPreloaderFinish.
        post(() -> listener.onPreloaderFinish());
    }
}
