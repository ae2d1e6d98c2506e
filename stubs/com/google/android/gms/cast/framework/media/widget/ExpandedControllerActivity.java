// Stand-in for the Cast SDK's ExpandedControllerActivity: the full-screen controller of the media
// on the cast device. Here a plain AppCompatActivity with a toolbar (so the options menu is
// created) and the title and subtitle of the media loaded in the current cast session.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class ExpandedControllerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MediaMetadata metadata = currentMetadata();
        if (metadata != null) {
            addText(root, metadata.getString(MediaMetadata.KEY_TITLE));
            addText(root, metadata.getString(MediaMetadata.KEY_SUBTITLE));
        }
        setContentView(root);

        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    private MediaMetadata currentMetadata() {
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (session == null) {
            return null;
        }
        MediaInfo mediaInfo = session.getRemoteMediaClient().getMediaInfo();
        return mediaInfo != null ? mediaInfo.getMetadata() : null;
    }

    private void addText(LinearLayout root, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
    }
}
