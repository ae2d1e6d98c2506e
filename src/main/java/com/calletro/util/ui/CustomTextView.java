/*
 * An AppCompat text view whose only addition is setting its text from a localization key through
 * StringUtil.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calletro.util.StringUtil;

/**
 * The app's text view, styled by code (TextUtil) from the app's data.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the localized text of the key. */
    public void setTextFromKey(String key) {
        // The text is looked up once, when this runs, so the view does not change by itself if
        // that key's text changes later.
        setText(StringUtil.getTextFromKey(key));
    }
}
