/*
 * Chooses, creates and initialises the player for a playable or a list of playables from the
 * player plugins the PluginManager has started, falling back to a built-in wrapper. init must run
 * to create the singleton, and getInstance returns null before that. The static currentPlayer is
 * shared by every method. Most helpers write it as a side effect, including null when nothing
 * matches, and createPlayer tests it after each lookup.
 */
package com.calletro.plugin_manager.playersmanager.internal;

import android.content.Context;
import android.util.Log;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.downloader.DownloaderUtil;
import com.calletro.interfaces.Downloader;
import com.calletro.player.defaultplayer.BasePlayer;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

import java.util.Iterator;
import java.util.List;

public class PlayersManager
{
   private static final String TAG = "PlayersManager";
   private static PlayersManager instance;
   /**
    * Last player chosen; static, so it is overwritten by each creation call and by the lookup
    * helpers.
    */
   private static PlayerContract currentPlayer;
   private PluginManager pluginManager;
   
   private PlayersManager(final PluginManager pluginManager) {
      this.pluginManager = pluginManager;
   }
   
   public static void init(final PluginManager pluginManager) {
      PlayersManager.instance = new PlayersManager(pluginManager);
   }
   
   public static PlayersManager getInstance() {
      return PlayersManager.instance;
   }
   
   public static PlayerContract getCurrentPlayer() {
      return PlayersManager.currentPlayer;
   }
   
   public PlayerContract createPlayer(final Playable playable, final Context context) {
      // Cleared first so that a player from an earlier call cannot survive into the null checks
      // below.
      PlayersManager.currentPlayer = null;
      Playable playableToUse = playable;
      // When a downloader plugin exists and has a local copy of this playable, that copy is played
      // instead; otherwise the original is used.
      final Downloader downloaderPlugin = DownloaderUtil.INSTANCE.getDownloaderPlugin();
      if (downloaderPlugin != null) {
         final Playable downloadedPlayable = DownloaderUtil.INSTANCE.getDownloadedPlayable(context, playable, downloaderPlugin);
         if (downloadedPlayable != null) {
            playableToUse = downloadedPlayable;
         }
      }
      // Only atom-entry playables can name a plugin, through their open_with_plugin_id extension;
      // a missing or empty id yields null and falls through.
      if (playableToUse instanceof APAtomEntry.APAtomEntryPlayable) {
         final APAtomEntry atomEntry = ((APAtomEntry.APAtomEntryPlayable)playableToUse).getEntry();
         final String pluginIdentifier = atomEntry.getExtension("open_with_plugin_id", String.class);
         PlayersManager.currentPlayer = this.getPlayerPluginByPluginIdentifier(pluginIdentifier);
      }
      // The fallback order is the plugin for the playable's type, then a Default plugin, then an
      // Undefined plugin, then the built-in player. An Audio playable with no Audio plugin leaves
      // null, so the Default search runs next.
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getPlayerPluginByPlayableType(playableToUse.getPlayableType());
      }
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Default);
      }
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Undefined);
      }
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getDefaultPlayer(playableToUse, context);
      }
      // The built-in fallback never returns null, so a player is always initialised here, with the
      // downloaded copy when one was found.
      PlayersManager.currentPlayer.init(playableToUse, context);
      return PlayersManager.currentPlayer;
   }
   
   private PlayerContract getPlayerPluginByPluginIdentifier(final String pluginIdentifier) {
      PlayerContract playerContract = null;
      if (pluginIdentifier == null || pluginIdentifier.isEmpty()) {
         return playerContract;
      }
      try {
         final PluginManager.InitiatedPlugin plugin = this.pluginManager.getInitiatedPlugin(pluginIdentifier);
         if (plugin != null && plugin.plugin.type == Plugin.Type.PLAYER) {
            playerContract = (PlayerContract)plugin.instance;
            playerContract.setPluginConfigurationParams(plugin.configuration);
         }
         return playerContract;
      }
      catch (Exception e) {
         // The failure is logged instead of thrown, and the result is whatever had been assigned
         // before it, normally null.
         Log.e(PlayersManager.TAG, String.valueOf(e.getMessage()));
         return playerContract;
      }
   }
   
   private PlayerContract getPlayerPluginByPlayableType(final PlayableType playableType) {
      PlayersManager.currentPlayer = null;
      // Only Youtube, Video_360 and Audio map to a player type; any other type gives null.
      switch (playableType) {
         case Youtube:
            PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.YouTube);
            break;
         case Video_360:
            PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Video360);
            break;
         case Audio:
            PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Audio);
            break;
         default:
            break;
      }
      return PlayersManager.currentPlayer;
   }
   
   /**
    * This skips the downloaded-copy swap and the playable-based lookups. The requested type is
    * searched for, and the built-in player is used when no plugin has it.
    */
   public PlayerContract createPlayerByType(final Playable playable, final Context context, final PlayerContract.PlayerType playerType) {
      PlayerContract playerContract;
      if ((playerContract = this.getPlayerPlugin(playerType)) == null) {
         playerContract = this.getDefaultPlayer(playable, context);
      }
      playerContract.init(playable, context);
      return PlayersManager.currentPlayer = playerContract;
   }
   
   public PlayerContract createPlayer(final List<Playable> list, final Context context) {
      // currentPlayer is not cleared here, so a player left by an earlier call is kept and
      // re-initialised with the list. Only when none exists does the Default, Undefined, built-in
      // order apply.
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Default);
      }
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getPlayerPlugin(PlayerContract.PlayerType.Undefined);
      }
      if (PlayersManager.currentPlayer == null) {
         PlayersManager.currentPlayer = this.getDefaultPlayerList(list, context);
      }
      PlayersManager.currentPlayer.init(list, context);
      return PlayersManager.currentPlayer;
   }
   
   private PlayerContract getPlayerPlugin(final PlayerContract.PlayerType playerType) {
      PlayerContract playerContract = null;
      try {
         final List<PluginManager.InitiatedPlugin> playerContractPlugins = this.getPlayerContractPlugins();
         // The first plugin in list order whose player type matches wins; later matches are not
         // examined.
         for (final PluginManager.InitiatedPlugin plugin : playerContractPlugins) {
            if (((PlayerContract)plugin.instance).getPlayerType() == playerType) {
               playerContract = (PlayerContract)plugin.instance;
               playerContract.setPluginConfigurationParams(plugin.configuration);
               break;
            }
         }
      }
      catch (Exception ex) {
         APLogger.error(PlayersManager.TAG, "player plugin initialization failure", ex);
      }
      // Written even when nothing matched, so a failed search resets currentPlayer to null.
      PlayersManager.currentPlayer = playerContract;
      return playerContract;
   }
   
   private List<PluginManager.InitiatedPlugin> getPlayerContractPlugins() {
      final List<PluginManager.InitiatedPlugin> initiatedPlugins = this.pluginManager.getInitiatedPlugins(Plugin.Type.PLAYER);
      // Removal goes through the iterator so iteration stays valid while non-PlayerContract
      // entries are dropped; the casts in the callers rely on this filtering.
      final Iterator<PluginManager.InitiatedPlugin> iterator = initiatedPlugins.iterator();
      while (iterator.hasNext()) {
         if (!(iterator.next().instance instanceof PlayerContract)) {
            iterator.remove();
         }
      }
      return initiatedPlugins;
   }
   
   public void initializePlayersIfNeeded(final Context context) {
      try {
         // Each plugin gets init before its configuration. An exception from one plugin leaves the
         // loop and is only logged, so plugins after it are skipped.
         for (final PluginManager.InitiatedPlugin plugin : this.getPlayerContractPlugins()) {
            ((PlayerContract)plugin.instance).init(context);
            ((PlayerContract)plugin.instance).setPluginConfigurationParams(plugin.configuration);
         }
      }
      catch (Exception ex) {
         APLogger.error(PlayersManager.TAG, "player plugin initialization failure", ex);
      }
   }
   
   private PlayerContract getDefaultPlayer(final Playable playable, final Context context) {
      // On TV the player comes from the class-name lookup below, or the built-in wrapper when that
      // fails. Elsewhere the built-in wrapper is used.
      if (OSUtil.isTv()) {
         PlayersManager.currentPlayer = this.getTvDefaultPlayer();
      }
      else {
         PlayersManager.currentPlayer = new DefaultPlayerWrapper();
      }
      return PlayersManager.currentPlayer;
   }
   
   // Instantiated by class name; the built-in wrapper stands in when the class is unavailable.
   private BasePlayer getTvDefaultPlayer() {
      BasePlayer basePlayer = null;
      try {
         // forName fails if the class is not on the classpath, newInstance needs an accessible
         // no-argument constructor, and the cast fails for a non-BasePlayer; each lands in the
         // catch.
         final Class<?> playerClass = Class.forName("com.calletro.genericapp.androidTv.media.TvDefaultPlayerWrapper");
         basePlayer = (BasePlayer)playerClass.newInstance();
      }
      catch (Exception e) {
         e.printStackTrace();
         basePlayer = new DefaultPlayerWrapper();
      }
      PlayersManager.currentPlayer = basePlayer;
      return basePlayer;
   }
   
   private PlayerContract getDefaultPlayerList(final List<Playable> list, final Context context) {
      // The list and context are unused here, because the caller initialises the wrapper with the
      // list afterwards.
      PlayersManager.currentPlayer = new DefaultPlayerWrapper();
      return PlayersManager.currentPlayer;
   }
}
