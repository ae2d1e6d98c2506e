/*
 * A LinearLayout whose children all become share buttons for one entry once updateEntry runs. A
 * click builds a plain-text ACTION_SEND intent and opens the system chooser, titled with the
 * entry's title.
 */
package com.calletro.genericapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calletro.atom.model.APAtomEntry;

/**
 * The share buttons of an entry's screen: each shares the entry's title and page through the
 * system's share sheet.
 */
public class ShareButtonsView extends LinearLayout {

    public ShareButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener (may be null) hears of each share as well. */
    public void updateEntry(final Activity activity, final APAtomEntry entry, final View.OnClickListener shareListener) {
        // Only children present at call time get a listener. Calling again replaces each child's
        // listener with one for the new entry.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(view -> {
                // The link is read at click time, and entry.getPlayable() must be non-null by
                // then.
                String link = entry.getPlayable().getPublicPageURL();
                // The text is the title, followed by a space and the link when there is one; the
                // subject is the title alone.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, entry.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, link != null ? entry.getTitle() + " " + link : entry.getTitle());
                activity.startActivity(Intent.createChooser(share, entry.getTitle()));
                if (shareListener != null) {
                    shareListener.onClick(view);
                }
            });
        }
    }
}
