/*
 * Adds a new-content bubble to a component's view when constructed, and afterwards controls it
 * through show, hide and a click listener that hides it first.
 */
package com.calletro.genericapp.components.views.refreshBubble;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.ComponentLayout;

/**
 * The bubble at the top of a component that tells of new content; a tap hides it and goes to
 * the click listener.
 */
public class RefreshBubble {

    private final View bubble;

    public RefreshBubble(Activity activity, ComponentLayout componentLayout, ComponentMetaData componentMetaData) {
        // Inflated against the component to get its layout params, but not attached, so the rules
        // can be set before it is added.
        bubble = LayoutInflater.from(activity).inflate(R.layout.refresh_bubble, componentLayout, false);
        // The component must produce RelativeLayout params, otherwise this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        componentLayout.addView(bubble);
    }

    public void setBubbleClickListener(View.OnClickListener listener) {
        bubble.setOnClickListener(view -> {
            // The bubble is hidden before the listener runs, so a listener that shows it again has
            // the last word.
            hide();
            listener.onClick(view);
        });
    }

    public void show() {
        bubble.setVisibility(View.VISIBLE);
        // Brought to the front so children added after it do not cover it.
        bubble.bringToFront();
    }

    public void hide() {
        bubble.setVisibility(View.GONE);
    }
}
