/*
 * Plays one video full screen. launchActivity passes the video's URI as the intent's data, and
 * onCreate builds a VideoView, plays that URI and finishes the activity when playback completes.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * A plain full-screen player of one video, without the player plugins; it closes when the video
 * ends.
 */
public class APThinPlayerActivity extends Activity {

    public static void launchActivity(Activity activity, Uri videoUri) {
        // A null activity starts nothing.
        if (activity != null) {
            activity.startActivity(new Intent(activity, APThinPlayerActivity.class).setData(videoUri));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(player -> finish());
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
