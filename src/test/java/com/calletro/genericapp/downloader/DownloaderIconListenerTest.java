/*
 * Tests DownloaderIconListener after launching the app to its main screen. The test builds a cell
 * holding two DownloaderSpinners tagged item-1 and item-2, one plain and one with iconOnImage set.
 * On each downloads-changed call with an id, the listener updates the spinner whose tag matches,
 * following the DownloadState's state id and progress. The assertions cover the progress ring, the
 * frame animation and the icon drawable each state leaves.
 */
package com.calletro.genericapp.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.R;
import com.calletro.downloader.DownloadState;
import com.calletro.widgets.DownloaderSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class DownloaderIconListenerTest {

    private static DownloaderSpinner spinner(FrameLayout cell, String tag, boolean iconOnImage) {
        // iconOnImage is passed as an XML attribute, the way a layout would set it.
        DownloaderSpinner spinner = new DownloaderSpinner(AppHost.app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iconOnImage, String.valueOf(iconOnImage)).build());
        spinner.setTag(tag);
        cell.addView(spinner);
        return spinner;
    }

    /** The drawable resource the spinner's icon shows. */
    private static int icon(DownloaderSpinner spinner) {
        ImageView image = spinner.findViewById(R.id.custom_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Asserts the icon is visible before returning its resource id, so a hidden icon fails
        // here rather than as a wrong id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTaggedSpinnerShowsTheStateThatTheStateIdMapsTo() throws Exception {
        AppLaunch.toMainScreen();
        FrameLayout cell = new FrameLayout(AppHost.app());
        DownloaderSpinner plain = spinner(cell, "item-1", false);
        DownloaderSpinner onImage = spinner(cell, "item-2", true);
        DownloaderIconListener listener = new DownloaderIconListener(cell);

        // Downloading: the app has frames for icon-on-image spinners only; plain ones show a ring.
        listener.onDownloadsChanged(new DownloadState(2, 40), "item-1");
        ProgressBar ring = plain.findViewById(R.id.default_progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The state's progress of 40 reaches the plain spinner's ring.
        assertEquals(40, ring.getProgress());
        listener.onDownloadsChanged(new DownloadState(2, 40), "item-2");
        ImageView frames = onImage.findViewById(R.id.custom_image);
        // The icon-on-image spinner instead gets a three-frame AnimationDrawable as its image
        // background.
        assertEquals(3, ((AnimationDrawable) frames.getBackground()).getNumberOfFrames());

        // Pairs of state id and the plain spinner's expected icon, applied in turn to the same
        // spinner, so each state must replace the last icon. Ids 5 and 7 share the download icon,
        // and 0 and 6 share the pending one.
        int[][] stateIcons = {{0, R.drawable.generic_item_pending_btn}, {4, R.drawable.generic_item_error_btn},
                {3, R.drawable.generic_item_downloaded_btn}, {5, R.drawable.generic_item_download_btn},
                {7, R.drawable.generic_item_download_btn}, {6, R.drawable.generic_item_pending_btn}};
        for (int[] stateIcon : stateIcons) {
            listener.onDownloadsChanged(new DownloadState(stateIcon[0], 0), "item-1");
            assertEquals(stateIcon[1], icon(plain));
        }
        // At state 3 with progress 100, the icon-on-image spinner shows its own downloaded
        // drawable, and its frame background is cleared.
        listener.onDownloadsChanged(new DownloadState(3, 100), "item-2");
        assertEquals(R.drawable.generic_item_downloaded2_btn, icon(onImage));
        assertNull(frames.getBackground());
        // getDefault ends true for the plain spinner and false for the icon-on-image one.
        assertTrue(plain.getDefault() && !onImage.getDefault());
    }
}
