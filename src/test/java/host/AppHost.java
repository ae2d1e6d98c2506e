/*
 * Runs the app's activities under Robolectric by hand, keeping every controller it starts in one
 * static list, oldest first. launch starts the content server, clears that list and starts the
 * launcher activity, and start pushes each later activity while pausing and stopping the one it
 * covers. settle and frames run the main looper and call uncover after each pass, so a finished
 * top activity is unwound and its result is handed to the one beneath. The server and the list are
 * static and shared by every test in the JVM, so a test that does not relaunch sees the activities
 * left by an earlier one. The file-copy helpers build temporary data folders that serveFrom then
 * swaps in.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import contentserver.ContentServer;

/**
 * Does Android's part for the app under Robolectric: the content stand-in, the device id, the
 * launcher activity, the main looper, and each activity the app starts (only the one on top is
 * resumed; one that finishes gives way to the one beneath it as the looper runs, handing it its
 * result when it was started for one).
 */
public class AppHost {

    /**
     * Null until server() or serveFrom first runs; serveFrom stops it and replaces it.
     */
    private static ContentServer server;
    /**
     * Every controller started here, oldest first; destroyed ones stay in the list and top() skips
     * them, and only destroyActivities empties it.
     */
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Starts the content stand-in once for this JVM, serving stubs/data. */
    public static synchronized ContentServer server() {
        // The check and the assignment run inside a synchronized static method, so concurrent
        // callers start at most one server.
        if (server == null) {
            try {
                server = ContentServer.start();
            } catch (IOException e) {
                // Wrapped so that callers such as launch need not declare IOException.
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Serves another data folder from now on. */
    public static synchronized void serveFrom(File root) throws IOException {
        if (server != null) {
            // The old server is stopped before the new one is started from root.
            server.stop();
        }
        server = ContentServer.start(root);
    }

    /**
     * Serves a copy of stubs/data in which each given file has each text replaced: file, text,
     * replacement, file, text, replacement...
     */
    public static void serveChanged(String... changes) throws IOException {
        serveOverlay(null, changes);
    }

    /**
     * Serves stubs/data with the files of the overlay folder (if any) in place of its own, and
     * the changes of serveChanged.
     */
    public static void serveOverlay(File overlay, String... changes) throws IOException {
        // Each call copies into a fresh temporary folder, so earlier overlays and changes never
        // carry over; the default data goes in first, so overlay files replace its files by
        // relative path.
        Path root = copy(ContentServer.DEFAULT_ROOT.toPath(), Files.createTempDirectory("data"));
        if (overlay != null) {
            copy(overlay.toPath(), root);
        }
        // changes is read in triples; for example, ("a.json", "x", "y") replaces every x in a.json
        // by y. A leftover of one or two strings makes the index run past the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < changes.length; i += 3) {
            Path file = root.resolve(changes[i]);
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // A missing text fails loudly instead of leaving the file unchanged; replace then
            // changes every occurrence, not only the first.
            if (!text.contains(changes[i + 1])) {
                throw new IllegalArgumentException(changes[i + 1] + " not in " + changes[i]);
            }
            Files.write(file, text.replace(changes[i + 1], changes[i + 2]).getBytes(StandardCharsets.UTF_8));
        }
        serveFrom(root.toFile());
    }

    /** Copies the folder from into the folder to, and returns to. */
    public static Path copy(Path from, Path to) throws IOException {
        // Files.walk lists a folder before its contents, so each target folder exists before its
        // files are copied into it; try-with-resources closes the walk's stream.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // For the walk's own root, relativize gives the empty path, so target is to
                // itself, and createDirectories accepts it even though it exists.
                Path target = to.resolve(from.relativize(file));
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity, with a deep link when uri is not null. */
    public static Activity launch(String uri) throws Exception {
        // Makes sure the server is running before the app asks for content.
        server();
        // Activities from an earlier launch are destroyed first, as a new process would find them,
        // so the stack starts empty.
        destroyActivities();
        // The device id is written only when the settings hold none, so a value set earlier in the
        // same JVM is kept.
        if (Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Takes the first launcher activity resolved for this package; get(0) throws
        // IndexOutOfBoundsException when the manifest declares none.
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // A deep link uses ACTION_VIEW with the URI as its data; without one, ACTION_MAIN is used,
        // as a tap on the home-screen icon sends.
        Intent launch = new Intent(uri != null ? Intent.ACTION_VIEW : Intent.ACTION_MAIN)
                .setClassName(app(), launcher.activityInfo.name);
        if (uri != null) {
            launch.setData(Uri.parse(uri));
        }
        return start(launch);
    }

    /**
     * Starts the intent's activity over the one on top, which is paused first and stopped once
     * covered (and destroyed when it is finishing), as Android does.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; without one, getComponent() is null and this line
        // throws NullPointerException, which is why followStartedActivity and HostDriver drop such
        // intents first.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // With the full size as the bound, top gives the newest live activity, the one about to be
        // covered.
        ActivityController<? extends Activity> covered = top(controllers.size());
        if (covered != null) {
            // The order follows Android: the old activity pauses, the new one runs from onCreate
            // to onResume in setup, and then the old one stops.
            covered.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // An activity that has already called finish() is destroyed at once rather than left
        // stopped beneath the new one.
        if (covered != null && covered.stop().get().isFinishing()) {
            covered.destroy();
        }
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Once the activity on top has finished (back), it is paused, the one beneath it comes back
     * and it is stopped and destroyed, as Android does.
     */
    public static void uncover() {
        // Only the newest live activity is looked at; if it is not finishing, nothing happens.
        ActivityController<? extends Activity> finished = top(controllers.size());
        if (finished != null && finished.get().isFinishing()) {
            finished.pause();
            // indexOf gives the finished controller's slot, so top looks only at the activities
            // below it.
            ActivityController<? extends Activity> beneath = top(controllers.indexOf(finished));
            if (beneath != null) {
                // restart takes the stopped activity through onRestart and onStart; the result is
                // handed over before resume, as Android calls onActivityResult before onResume.
                beneath.restart();
                returnResult(finished.get(), beneath.get());
                beneath.resume();
            }
            // Once this activity is destroyed, top() skips it, and the recursive call repeats the
            // check for the new top, so a chain of finished activities unwinds in one call. The
            // recursion stops at the first top that is not finishing, or when no activity is
            // alive.
            finished.stop().destroy();
            uncover();
        }
    }

    /**
     * An activity that was started for a result hands the one that asked its request code and the
     * result it set (cancelled, with no data, when it set none), as Android does.
     */
    private static void returnResult(Activity from, Activity to) {
        // Reads ShadowInstrumentation's private map of requests made for a result, keyed by
        // intent, through reflection by field name.
        Map<Intent.FilterComparison, Object> requests = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "intentRequestCodeMap");
        // FilterComparison matches intents by action, data, type, class, package, component and
        // categories, not by extras, so the finished activity's own intent finds the request it
        // was started by.
        Object request = requests.get(new Intent.FilterComparison(from.getIntent()));
        // Only a request code of zero or more delivers a result: for example, 7 delivers, while
        // -1, the code of a plain startActivity, does not.
        if (request != null && (int) ReflectionHelpers.getField(request, "requestCode") >= 0) {
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
    }

    /** The newest controller below that index whose activity is not destroyed; null when none is. */
    private static ActivityController<? extends Activity> top(int below) {
        // Scans down from below - 1; with the list size as the bound this gives the newest live
        // controller, and with 0 it returns null at once.
        for (int i = below - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                return controllers.get(i);
            }
        }
        return null;
    }

    /**
     * The activity on top, the newest started here that is not destroyed (else the newest); once
     * the app has recreated it, its new instance.
     */
    public static Activity current() {
        ActivityController<? extends Activity> top = top(controllers.size());
        // When every activity is destroyed, the newest one is returned anyway, so callers check
        // isDestroyed, as HostDriver does; an empty list makes this throw
        // IndexOutOfBoundsException.
        return (top != null ? top : controllers.get(controllers.size() - 1)).get();
    }

    /** Ends every activity started here, as the end of the app's process would. */
    public static void destroyActivities() {
        // Each live activity is paused, stopped and destroyed in that order, oldest first.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The list is cleared, so top() and current() forget every earlier activity.
        controllers.clear();
    }

    /** Runs the main looper, letting background work post back, until done() or 10 s. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        return settle(done, 10_000);
    }

    public static boolean settle(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        // The deadline is on the wall clock. Each pass idles the main looper, unwinds finished
        // activities, tests done, and then sleeps 20 ms so background threads can post work back;
        // with the 3000 ms that callers pass, that is at most about 150 passes.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            uncover();
            // On timeout, false is returned rather than thrown; callers decide whether that counts
            // as a failure.
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets time pass on the app's clock, frame by frame, drawing the activity's window at each
     * frame as Android does, so animations that step while drawn (a drawer opening) run.
     */
    public static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // The canvas is at least 1 by 1 pixels, because createBitmap rejects a zero width or
        // height, which the window has before it is laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms: 1000 ms gives 63 frames, at times 0, 16, ..., 992.
        for (long time = 0; time < millis; time += 16) {
            // idleFor moves the main looper's clock forward by one frame and runs what falls due;
            // uncover then reacts to any finish before the window is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            uncover();
            root.draw(canvas);
        }
    }

    /** The next activity the app asked to start, started; null when there is none. */
    public static Activity followStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // The intent is taken off the queue in either case; an intent with no component is dropped
        // and null is returned.
        return next != null && next.getComponent() != null ? start(next) : null;
    }

    /** Prints the screen's activity, visible texts and view ids, and writes its PNG. */
    public static void printScreen(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName());
        print(root, "  ");
        png.getParentFile().mkdirs();
        // A window that has not been laid out is drawn at 480 by 800 pixels.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream output = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("   png: " + png);
    }

    /**
     * Prints the tree depth-first, one more indent per level; an invisible or gone view hides its
     * whole subtree. App resource ids carry a nonzero package byte in their top eight bits, while
     * ids from View.generateViewId stay below 0x01000000, so the mask tells the two apart.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids the code generated (small numbers) name no resource.
        String id = view.getId() != View.NO_ID && (view.getId() & 0xFF000000) != 0 ? resourceName(view) : null;
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        // A view with neither an id name nor text is left out of the output, but its children are
        // still visited.
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text != null && !text.isEmpty() ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps the view as a touch on it would: the innermost clickable view that holds it takes the click. */
    public static void tap(View view) {
        // Climbs while the view is not clickable and stops at the root, whose parent is not a
        // View; the root is clicked even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Finds a visible view by its id name or its text. */
    public static View find(View view, String idOrText) {
        // An invisible or gone view hides its whole subtree from the search, as it does in print.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The id name is tried first, then an exact text match; the search is depth-first, so the
        // first match in child order wins.
        if (idOrText.equals(resourceName(view)) || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
