/*
 * Small view helpers shared by the bar.
 */
package com.calletro.bottomtabbar;

import android.content.Context;
import android.widget.TextView;

class ViewUtils {

    static void setTextAppearance(TextView textView, int style) {
        textView.setTextAppearance(style);
    }

    static int dpToPixel(Context context, float dp) {
        // At density 2.0, 6 dp gives 12 px; at 1.33, 24 dp gives 31.92, which rounds to 32.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
