/*
 * Runs the app as a scripted session rather than as an assertion test. An optional data overlay is
 * served, the launcher activity is started (with host.uri as a deep link when it is set), and
 * follow moves through each activity the app starts, printing and drawing every screen it lands
 * on. Each step from host.steps then acts on the dialog shown over the screen when there is one,
 * otherwise on the activity, and follow runs again after every step. screens numbers the PNG files
 * across the whole run, so their names sort in the order the screens were seen.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches the app as Android does and follows it, printing and
 * drawing each screen under target/screens (and printing a dialog shown over it, which tap and
 * back then reach first). System properties: host.uri, a deep link to launch
 * with; host.steps, comma-separated steps: tap:TEXT_OR_ID, back, open:URI, cast-device (a device
 * appears on the Cast stand-in); host.data, a folder
 * whose files take the place of those of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostDriver {

    /**
     * Counts the screens printed so far; it starts at 0, so the first file is numbered 1.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        // When host.data is empty or absent, launch serves the default data.
        if (System.getProperty("host.data", "").length() > 0) {
            AppHost.serveOverlay(new File(System.getProperty("host.data")));
        }
        Activity activity = AppHost.launch(System.getProperty("host.uri"));
        activity = follow(activity);
        String steps = System.getProperty("host.steps", "");
        // Without steps, only the launch runs; steps are split on every comma, so a tap target
        // cannot contain a comma.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("-- step: " + step);
            Dialog dialog = dialog();
            // Back goes to a showing dialog first, so one back closes the dialog and a second back
            // reaches the activity.
            if (step.equals("back") && dialog != null) {
                dialog.onBackPressed();
            } else if (step.equals("back")) {
                activity.onBackPressed();
                // A screen that finishes uncovers the one beneath it.
                AppHost.uncover();
                activity = AppHost.current();
                // current() returns a destroyed activity only when none is left alive, and that
                // ends the run.
                if (activity.isDestroyed()) {
                    System.out.println("== the app has no screen left");
                    return;
                }
            } else if (step.startsWith("tap:")) {
                // When a dialog shows, the search starts at its window, so views beneath it cannot
                // be tapped; a name or text that matches nothing is reported, not failed.
                View view = AppHost.find((dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView(), step.substring(4));
                if (view == null) {
                    System.out.println("   nothing to tap: " + step.substring(4));
                } else {
                    AppHost.tap(view);
                }
            } else if (step.equals("cast-device")) {
                CastContext.getSharedInstance(AppHost.app()).setDevicesAvailable(true);
            } else if (step.startsWith("open:")) {
                // open: starts over: launch destroys every activity started so far and starts the
                // launcher with the URI.
                activity = AppHost.launch(step.substring(5));
            }
            // Every step, even one that did nothing, settles the app and prints the screen again.
            activity = follow(activity);
        }
    }

    /** The dialog that the app shows, or null. */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog after it is dismissed, so isShowing
        // decides whether it still covers the screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Settles the app, shows the screen, and moves on to each activity it starts. */
    private Activity follow(Activity activity) throws Exception {
        while (true) {
            // Waits up to three seconds for the app to ask for an activity, so a screen that asks
            // for none costs the full wait.
            AppHost.settle(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 3_000);
            // A second passes on the app's clock, so animations (a drawer opening) end.
            AppHost.frames(activity, 1000);
            AppHost.printScreen(activity, new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png"));
            Dialog dialog = dialog();
            if (dialog != null) {
                System.out.println("== dialog over it:");
                AppHost.print(dialog.getWindow().getDecorView(), "  ");
            }
            // What the app asks for at once stacks in the order asked, the newest on top.
            List<Intent> asked = new ArrayList<>();
            // Drains the queue until it is empty; each intent is put at the front of asked, which
            // reverses the queue's order, and the intents are then started in list order, so the
            // last one started is left on top.
            for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                asked.add(0, next);
            }
            // Intents with no component cannot be started by AppHost.start and are dropped.
            asked.removeIf(next -> next.getComponent() == null);
            if (asked.isEmpty()) {
                return activity;
            }
            try {
                for (Intent next : asked) {
                    // activity ends up as the last one started, the one on top.
                    activity = AppHost.start(next);
                }
            } catch (ClassNotFoundException e) {
                // A class that cannot be loaded ends the following; activities already started in
                // this batch stay on the stack, and activity holds the last one that did start.
                System.out.println("== not in the app yet: " + e.getMessage());
                return activity;
            }
        }
    }
}
