/*
 * Tests how PlayersManager picks a player and how the built-in one plays. The first test launches
 * with the default plugins and plays a vod, a channel and a list in DefaultPlayerActivity, reading
 * the uri from the screen's VideoView. The second serves a plugin list of one downloader and
 * several TypedPlayer plugins, each reporting the PlayerType its configuration names. It then
 * checks which plugin instance createPlayer returns for atom entries and for a vod.
 * serveDefaultData runs after each test and restores the served data.
 */
package com.calletro.plugin_manager.playersmanager.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.interfaces.Downloader;
import com.calletro.interfaces.ReloadableLayout;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.player.defaultplayer.DefaultPlayerActivity;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.GenericPluginI;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppHost;
import host.AppLaunch;

@RunWith(RobolectricTestRunner.class)
public class PlayersManagerTest {

    private static final String MEDIA = "http://127.0.0.1:8765/media/";

    @After
    public void serveDefaultData() throws Exception {
        AppLaunch.serveDefaultData();
    }

    private static VideoView videoOf(Activity player) {
        // Relies on the player screen putting its VideoView first inside the content root's first
        // view.
        return (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theBuiltInPlayerPlaysAVodAChannelAndAListFullScreen() throws Exception {
        AppLaunch.toMainScreen();
        Context app = AppHost.app();
        APVodItem vod = new APVodItem("vod-1", "Clip", "A clip", null);
        vod.setContentVideoUrl(MEDIA + "clip.mp4");
        // Parsed from json that holds only an id and a stream url, the same shape the downloader
        // below serializes.
        APChannel channel = SerializationUtils.fromJson("{\"id\":\"ch-1\",\"stream_url\":\"" + MEDIA + "live.m3u8\"}", APChannel.class);

        PlayerContract player = PlayersManager.getInstance().createPlayer(vod, app);
        assertTrue(player instanceof DefaultPlayerWrapper);
        // Playing fullscreen opens DefaultPlayerActivity, which hands the vod's url to its
        // VideoView.
        player.playInFullscreen(new PlayableConfiguration(), -1, app);
        Activity screen = AppHost.followStartedActivity();
        assertTrue(screen instanceof DefaultPlayerActivity);
        assertEquals(MEDIA + "clip.mp4", shadowOf(videoOf(screen)).getVideoURIString());

        // A null configuration is accepted here, and the channel plays its stream url.
        PlayersManager.getInstance().createPlayer(channel, app).playInFullscreen(null, -1, app);
        assertEquals(MEDIA + "live.m3u8", shadowOf(videoOf(AppHost.followStartedActivity())).getVideoURIString());

        List<Playable> list = Arrays.asList(vod, channel);
        PlayersManager.getInstance().createPlayer(list, app).playInFullscreen(null, -1, app);
        screen = AppHost.followStartedActivity();
        // Firing the completion listener ends the first item and moves the screen on to the
        // channel's url; a second completion after the last item finishes the screen.
        shadowOf(videoOf(screen)).getOnCompletionListener().onCompletion(null);
        assertEquals(MEDIA + "live.m3u8", shadowOf(videoOf(screen)).getVideoURIString());
        shadowOf(videoOf(screen)).getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());

        // A TV without a TV player of its own plays with the built-in one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // Among the default plugins no player serves TV, so the leanback feature still yields
        // DefaultPlayerWrapper.
        assertTrue(PlayersManager.getInstance().createPlayer(vod, app) instanceof DefaultPlayerWrapper);
    }

    /** A player plugin of the type that its configuration names. */
    public static class TypedPlayer extends DefaultPlayerWrapper implements GenericPluginI {
        @Override
        public PlayerType getPlayerType() {
            // The configured string must match a PlayerType constant name exactly, or valueOf
            // throws.
            return PlayerType.valueOf((String) pluginConfiguration.get("player_type"));
        }

        @Override
        public void setPluginModel(Plugin plugin) {
        }
    }

    /** A downloader that keeps an offline copy of vod-2. */
    public static class Downloads implements Downloader {
        @Override
        public List<String> getHolderList(Context context, WeakReference<ReloadableLayout> reloadableLayout) {
            // Returns one holder whose serialized APVodItem has id vod-2 and a local file url; the
            // last test expects PlayersManager to play this copy rather than the vod's own url.
            return Collections.singletonList("{\"serializables\":{\"model_key\":{\"class\":\"com.calletro.model.APVodItem\","
                    + "\"value\":{\"id\":\"vod-2\",\"stream_url\":\"file:///downloads/vod-2.mp4\"}}}}");
        }
    }

    private static String player(String id, String type) {
        // Builds one player plugin entry whose configuration carries the type that TypedPlayer
        // later reports.
        return "{\"identifier\":\"" + id + "\",\"type\":\"player\",\"class_name\":\"" + TypedPlayer.class.getName()
                + "\",\"configuration\":{\"player_type\":\"" + type + "\"}}";
    }

    private static Playable entry(String type, String pluginId) {
        // Parses an atom entry of the given type whose open_with_plugin_id extension names a
        // plugin; getPlayable turns it into the Playable handed to createPlayer.
        return SerializationUtils.fromJson("{\"id\":\"e\",\"type\":{\"value\":\"" + type + "\"},\"content\":{\"src\":\"" + MEDIA
                + "e\"},\"extensions\":{\"open_with_plugin_id\":\"" + pluginId + "\"}}", APAtomEntry.class).getPlayable();
    }

    private static Object plugin(String id) {
        // Returns the instance PluginManager created at launch, so assertSame proves createPlayer
        // hands back that very plugin rather than a new object.
        return PluginManager.getInstance().getInitiatedPlugin(id).instance;
    }

    @Test
    public void theDownloadedCopyThenTheEntrysPluginThenTheTypeThenUndefinedPlay() throws Exception {
        AppLaunch.servePlugins("[{\"identifier\":\"downloads\",\"type\":\"general\",\"class_name\":\"" + Downloads.class.getName() + "\"},"
                + player("chosen", "Video360") + "," + player("audio", "Audio") + "," + player("youtube", "YouTube") + ","
                + player("undefined", "Undefined") + "]");
        AppLaunch.toMainScreen();
        PlayersManager players = PlayersManager.getInstance();
        Context app = AppHost.app();

        // The entry's own plugin id wins over its type: an audio entry naming chosen gets the
        // Video360 plugin.
        assertSame(plugin("chosen"), players.createPlayer(entry("audio", "chosen"), app));
        // Only a player plugin is taken: the downloader is not, so the entry's type decides.
        assertSame(plugin("audio"), players.createPlayer(entry("audio", "downloads"), app));
        // With an empty plugin id the entry's type alone picks the YouTube plugin.
        assertSame(plugin("youtube"), players.createPlayer(entry("youtube", ""), app));
        APVodItem vod = new APVodItem("vod-2", "Clip", "A clip", null);
        vod.setContentVideoUrl(MEDIA + "vod-2.mp4");
        // A plain vod of no listed type goes to the Undefined plugin. Because the downloader holds
        // vod-2, that player's first playable carries the downloaded url.
        PlayerContract player = players.createPlayer(vod, app);
        assertSame(plugin("undefined"), player);
        assertEquals("file:///downloads/vod-2.mp4", player.getFirstPlayable().getContentVideoURL());
    }
}
