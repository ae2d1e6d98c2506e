/*
 * Styles TextViews in place, either with a font looked up in the app's assets with a system
 * fallback, or with HTML text whose links can be tapped; nothing is kept between calls.
 */
package com.calletro.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Text styling helpers.
 */
public class TextUtil {

    private static final String FONTS_FOLDER = "fonts/";

    /**
     * The font named: a font file the app ships under assets/fonts/ (the name with or without its
     * extension, .ttf or .otf), else the system font family of that name.
     */
    public static void setTextFont(TextView textView, String fontName) {
        Typeface typeface = null;
        // Candidates are tried in order and the first that loads wins: for "Roboto" that is
        // fonts/Roboto, then fonts/Roboto.ttf, then fonts/Roboto.otf.
        for (String file : new String[]{fontName, fontName + ".ttf", fontName + ".otf"}) {
            try {
                // createFromAsset throws when the asset cannot be read, and the catch moves on to
                // the next name.
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONTS_FOLDER + file);
                break;
            } catch (RuntimeException e) {
                // not shipped under this name
            }
        }
        textView.setTypeface(typeface != null ? typeface : Typeface.create(fontName, Typeface.NORMAL));
    }

    /**
     * Shows the HTML in the text view, its links tappable.
     */
    public static void populateHTMLContent(Context context, TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
        // Without LinkMovementMethod the links in the parsed HTML are drawn but do not react to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
