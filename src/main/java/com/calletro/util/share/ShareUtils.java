/*
 * Builds one ACTION_SEND intent and opens it through the system chooser, from any Context.
 */
package com.calletro.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The system share sheet.
 */
public class ShareUtils {

    /**
     * Shares subject and text as plain text, with the image at imageUri when there is one, in a
     * chooser titled dialogTitle.
     */
    public static void share(Context context, String dialogTitle, String subject, String text, Uri imageUri) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(imageUri != null ? "image/*" : "text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        Intent chooser = Intent.createChooser(send, dialogTitle);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
