/*
 * Puts the app into known states for tests on top of AppHost: launching it until it asks for the
 * main screen, serving data with another plugin configuration, answering the parent lock, and
 * restoring the default data. toMainScreen leaves the queue of started activities empty, so a
 * test's later peek or get sees only what the app starts after that point.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.genericapp.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

/** Launches the app up to its main screen, and serves its data with other plugins. */
public class AppLaunch {

    /**
     * Compared with the class name of each intent the app asks to start.
     */
    public static final String MAIN = "com.calletro.genericapp.activities.GenericMainFragmentActivity";

    /**
     * Launches the app and waits until it asks for its main screen, which it loses: what the app
     * starts next is the next started activity.
     */
    public static void toMainScreen() throws Exception {
        AppHost.launch(null);
        // Waits up to settle's default ten seconds. The main screen's intent is only recorded and
        // never started here, so the launcher activity stays on top.
        if (!AppHost.settle(() -> {
            Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
            return next != null && MAIN.equals(next.getComponent().getClassName());
        })) {
            throw new AssertionError("the app did not reach its main screen");
        }
        // Clears every recorded start, the main screen's included.
        shadowOf(AppHost.app()).clearNextStartedActivities();
    }

    /** Serves a copy of the app's data whose plugin configuration is pluginsJson. */
    public static void servePlugins(String pluginsJson) throws IOException {
        Path to = AppHost.copy(ContentServer.DEFAULT_ROOT.toPath(), Files.createTempDirectory("data"));
        // Overwrites one configuration file inside a fresh temporary copy, so the default data
        // folder itself is never written.
        Files.write(to.resolve("plugins/calletro-demo/1.0/plugin_configurations.json"), pluginsJson.getBytes(StandardCharsets.UTF_8));
        AppHost.serveFrom(to.toFile());
    }

    /** Types the code the parent lock spells out, or a wrong one, and confirms it. */
    public static void enterParentCode(Activity lock, boolean right) {
        List<String> words = Arrays.asList(lock.getResources().getStringArray(R.array.parent_lock_digits));
        StringBuilder code = new StringBuilder();
        String question = ((TextView) lock.findViewById(R.id.parent_lock_question)).getText().toString();
        // The greedy pattern drops everything up to the question's last ": ", and the rest is a
        // list of words separated by ", ". Each word's index in parent_lock_digits is one digit:
        // for example, words found at indexes 2 and 0 give the code 20, and a word not in the
        // array gives -1.
        for (String word : question.replaceAll(".*: ", "").split(", ")) {
            code.append(words.indexOf(word));
        }
        ((EditText) lock.findViewById(R.id.parent_lock_code)).setText(right ? code : code + "0");
        // The wrong code is the right one with an extra 0 appended; the OK click submits whichever
        // was typed.
        lock.findViewById(R.id.parent_lock_ok).performClick();
    }

    /** Serves stubs/data again. */
    public static void serveDefaultData() throws IOException {
        AppHost.serveFrom(ContentServer.DEFAULT_ROOT);
    }
}
