/*
 * Decides whether a URL is one of the app's special schemes and routes it to the screen, player,
 * share sheet or plugin it names. The host of the parsed Uri serves as the action, and query
 * parameters arrive in SpecialUrlScheme.data. isSpecialUrlScheme and handleSpecialScheme test the
 * same kinds of action; handleSpecialScheme tries them in a fixed order, and the first match wins.
 * Some parameters (data_source, entry_id, and dsurl for audio playlists) are Base64-decoded before
 * use. UI-builder screens are picked through screen_id keys and opened either as an inner fragment
 * or as a new activity. The overrides at the end launch categories, players and web views for the
 * standard schemes.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.activities.GenericEPGFragmentActivity;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.GenericSetFragmentActivity;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.genericapp.activities.ShowComponentActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.LegacyReactNativeFragment;
import com.calletro.genericapp.fragments.mappers.ReactNativeFragmentMapper;
import com.calletro.genericapp.hook_screen.HookScreenUtil;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.hook_screen.HookScreen;
import com.calletro.hook_screen.HookScreenManager;
import com.calletro.hook_screen.HookScreenMangerListener;
import com.calletro.model.APURLPlayable;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemeAtomHandlerI;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.share.ShareUtils;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Supports special URL schemes whose host names a {@link SpecialUrlScheme.SpecialAction},
 * with parameters passed as query params in the following format:
 * <br>/?name1=val&name2=val&....
 */
public class GenericURLSchemePolicy extends DefaultUrlSchemePolicy {

    /**
     * Query keys read by the UI-builder and atom-entry paths. Values under data_source and
     * entry_id go through getBase64DecodedParam before use, while source_type is read as given.
     */
    public static final String DATA_SOURCE_KEY = "data_source";
    public static final String ENTRY_ID_KEY = "entry_id";
    public static final String SOURCE_TYPE_KEY = "source_type";
    /**
     * Key under which handlePluginScheme writes the matched screen's screen map, serialized as a
     * JSON string, into the data map handed to the plugin.
     */
    public static final String SCREEN_MAP = "screenMap";
    /**
     * Compared case-insensitively with the parsed action's enum name in the presentlayout branch.
     * The EPG, live drawer, settings and React Native names below are compared with the URI host
     * instead.
     */
    public static String PRESENT_LAYOUT = "presentlayout";
    public static String PRESENT_SETTINGS = "presentSettings";
    public static String PLUGIN_TYPE = "type";
    public static String PLUGIN_IDENTIFIER = "plugin_identifier";
    public static String DATA_SOURCE_TYPE_ATOM_FEED = "atom_feed";
    public static String DATA_SOURCE_TYPE_ATOM_ENTRY = "atom_entry";
    public static String PRESENT_EPG = "presentEPG";
    public static String PRESENT_LIVE_DRAWER = "presentLiveDrawer";
    public static String PRESENT_REACT_NATIVE = "presentRN";
    public static String SCREEN_NAME_OPEN_STOREFRONT = "subscription_root";
    public static String CHANNEL_ID_PARAM_KEY = "channel_id";
    private static String TIMELINE_ID = "timelineid";
    public static String TITLE_PARAM_KEY = "title";
    public static String SHARE_LINK_PARAM_KEY = "link_url";
    public static String SHARE_DESCRIPTION_PARAM_KEY = "description";
    /**
     * Keys of the presentlayout branch and handlePresentAtom: dstype picks the route, dsid is an
     * id source and dsurl a URL source.
     */
    public static String DATA_SOURCE_TYPE_KEY = "dstype";
    public static String DATA_SOURCE_ID_KEY = "dsid";
    public static String DATA_SOURCE_URL = "dsurl";
    public static String DATA_SOURCE_ITEM_ID_KEY = "item_id";
    public static String SCREEN_NAME_KEY = "screenname";
    public static String UNWRAPPED_JSON_PROPS = "unwrappedJSONProps";
    /**
     * Matches "screen_id" alone or "screen_id[N]". Group 1 is the bracketed part, or null when
     * there is none, and group 2 is the digits. For "screen_id[2]", group 2 is "2".
     * isPresentUiBuilderScreen uses matches(), which needs the whole key to fit, while
     * parseScreenIds uses find(), which accepts the pattern anywhere in the key.
     */
    public static final String SCREENS_ID_PATTERN = "screen_id(\\[([0-9]+)\\])?";
    public static String NEW_FEED = "newFeed";
    /**
     * Read with Boolean.parseBoolean in launchPlayer, so an absent value or any value other than
     * "true" (in any case) means ads are not skipped.
     */
    public static String SKIP_ADS = "skip_ads";
    private static final String TAG = GenericURLSchemePolicy.class.getSimpleName();

    /**
     * Used only by handlePresentAtom; setAtomHandler can swap it for another implementation.
     */
    UrlSchemeAtomHandlerI atomUrlSchemeHandler = new UrlSchemeAtomHandler();

    /**
     * Replaces the atom handler for later handlePresentAtom calls. The value is stored as given,
     * with no check.
     */
    public void setAtomHandler(UrlSchemeAtomHandlerI atomUrlSchemeHandler) {
        this.atomUrlSchemeHandler = atomUrlSchemeHandler;
    }

    /**
     * Builds one playlist from up to two sources. Favorites come first when favorites=true, then
     * bare items for each id in voditemids. The list is shuffled only after both are combined.
     * Boolean.valueOf on a missing key gives false. Returns true only when a non-empty list
     * reached the player. For example, favorites=false and voditemids=a,b plays two items.
     */
    public boolean handlePlayAll(Context context, SpecialUrlScheme specialUrlScheme) {

        boolean playerStarted = false;
        boolean isFavorites = Boolean.valueOf(specialUrlScheme.data.get("favorites"));
        boolean shuffle = Boolean.valueOf(specialUrlScheme.data.get("shuffle"));
        String voditemIds = specialUrlScheme.data.get("voditemids");
        List<Playable> playList = new ArrayList<Playable>();

        if (isFavorites) {

            // Replaces the empty list with the favorites array, so the vod ids below are appended
            // to that list.
            playList = FavoritesClientUtil.getFavoritesPlayableArray();
        }

        if (StringUtil.isNotEmpty(voditemIds)) {
            playList.addAll(getVodsByIds(voditemIds));
        }

        // An empty playlist opens no player, and the method returns false.
        if (playList.size() > 0) {
            playerStarted = true;
            if (shuffle) {
                Collections.shuffle(playList);
            }
            PlayersManager playersManager = PlayersManager.getInstance();
            PlayerContract player = playersManager.createPlayer(playList, context);
            // Opens full screen with request code 333, the same code playYoutube and launchPlayer
            // use when playback is requested.
            player.playInFullscreen(null, 333, context);
        }

        return playerStarted;
    }

    /**
     * Splits on commas and wraps each piece as a new APVodItem carrying only its id. String.split
     * keeps interior empty pieces and drops trailing ones, so "a,,b" gives three items (one with
     * an empty id) and "a,b," gives two.
     */
    private List<Playable> getVodsByIds(String voditemIds) {
        List<Playable> playables = new ArrayList<>();
        String[] voditemIdsList = voditemIds.split(",");

        for (String vodId : voditemIdsList) {
            APVodItem vodItem = new APVodItem();
            vodItem.setId(vodId);
            playables.add(vodItem);
        }
        return playables;
    }

    /**
     * True when any of the checks matches. Unlike handleSpecialScheme, the order of the checks has
     * no effect here.
     */
    @Override
    public boolean isSpecialUrlScheme(String url) {
        Uri uri = Uri.parse(url);
        SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(uri);

        return null != uri &&
                (isShareNativeScheme(specialUrlScheme) ||
                        isPresentEPGURLScheme(uri) ||
                        isPresentSettingsURLScheme(uri) ||
                        isPresentingLiveDrawerURLScheme(uri) ||
                        isPlayAllURLSceheme(uri) ||
                        isYoutubeRLScheme(uri) ||
                        isPluginScheme(uri) ||
                        isAudioPlayListScheme(uri) ||
                        isPresentReactNativeURLScheme(uri) ||
                        isPresentUiBuilderScreen(specialUrlScheme) ||
                        (specialUrlScheme != null && specialUrlScheme.action != null &&
                                (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name()) ||
                                        SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action) ||
                                        isPresentAtomEntry(specialUrlScheme))));
    }


    /**
     * Compares the parsed action with nativeshare. Equality with a null action is simply false.
     */
    private boolean isShareNativeScheme(SpecialUrlScheme specialUrlScheme) {
        return SpecialUrlScheme.SpecialAction.nativeshare.equals(specialUrlScheme.action);

    }

    /**
     * Maps the host through SpecialAction.fromName and compares the result by identity with
     * audioPlaylist.
     */
    private boolean isAudioPlayListScheme(Uri uri) {
        String action = getAction(uri);
        boolean isAudioPlayList = false;
        if (SpecialUrlScheme.SpecialAction.fromName(action) == SpecialUrlScheme.SpecialAction.audioPlaylist) {
            isAudioPlayList = true;
        }

        return isAudioPlayList;

    }

    /**
     * Needs the host to equal "present" in any case and at least one key that fully matches
     * SCREENS_ID_PATTERN. For example, "screen_id[1]" qualifies, but "my_screen_id" does not,
     * because matches() needs the whole key to fit.
     */
    private boolean isPresentUiBuilderScreen(SpecialUrlScheme specialUrlScheme) {
        if (specialUrlScheme == null || specialUrlScheme.originalUri == null) {
            return false;
        }
        if (SpecialUrlScheme.SpecialAction.present.name().equalsIgnoreCase(specialUrlScheme.originalUri.getHost())) {
            if (specialUrlScheme.data != null) {
                for (String key : specialUrlScheme.data.keySet()) {
                    if (key != null && key.matches(SCREENS_ID_PATTERN)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isPluginScheme(Uri uri) {
        String action = getAction(uri);
        boolean isPluginScheme = false;
        // Same host lookup as the audio playlist check, but for the plugin action.
        if (SpecialUrlScheme.SpecialAction.fromName(action) == SpecialUrlScheme.SpecialAction.plugin) {
            isPluginScheme = true;
        }

        return isPluginScheme;
    }

    private boolean isYoutubeRLScheme(Uri uri) {
        String action = getAction(uri);
        boolean isYoutubeScheme = false;
        // Same host lookup, for the youtube action.
        if (SpecialUrlScheme.SpecialAction.fromName(action) == SpecialUrlScheme.SpecialAction.youtube) {
            isYoutubeScheme = true;
        }

        return isYoutubeScheme;
    }

    /**
     * Branches that play or present a plugin screen return their own result. The EPG, settings,
     * live drawer, React Native and share branches, and any URL that matches no branch, fall
     * through to true. Because the first match wins, a present URL carrying both screen_id and
     * entry_id goes down the UI-builder path rather than presentAtomEntry.
     */
    @Override
    public boolean handleSpecialScheme(Context context, String url) {
        Uri uri = Uri.parse(url);
        final SpecialUrlScheme specialUrlScheme = SpecialUrlScheme.parseData(uri);
        if (null != uri) {
            if (isShareNativeScheme(specialUrlScheme)) {
                handleShareNative(context, specialUrlScheme);
            } else if (isPresentEPGURLScheme(uri)) {
                handlePresentEPG(context, uri);
            } else if (isPresentSettingsURLScheme(uri)) {
                handlePresentSettings(context, uri);
            } else if (isPresentingLiveDrawerURLScheme(uri)) {
                // A missing autoDisplayFuturePrograms key means false; otherwise
                // Boolean.parseBoolean reads the value.
                boolean autoDisplayFuturePrograms = specialUrlScheme.data.containsKey("autoDisplayFuturePrograms") ? Boolean.parseBoolean(specialUrlScheme.data.get("autoDisplayFuturePrograms")) : false;
                handlePresentLiveDrawer(context, autoDisplayFuturePrograms);
            } else if (isPlayAllURLSceheme(uri)) {
                return handlePlayAll(context, specialUrlScheme);
            } else if (isYoutubeRLScheme(uri)) {
                return playYoutube(context, specialUrlScheme);
            } else if (isPresentReactNativeURLScheme(uri)) {
                handlePresentReactNative(context, uri);
            } else if (isPluginScheme(uri)) {
                return handlePluginScheme(context, specialUrlScheme);
            } else if (isPresentUiBuilderScreen(specialUrlScheme)) {
                return handlePresentUiBuilderScreen(context, specialUrlScheme);
            } else if (isAudioPlayListScheme(uri)) {
                return handleAudioPlayListScheme(context, specialUrlScheme);
            } else if (null != specialUrlScheme && null != specialUrlScheme.data) {

                // The dstype value picks the route, compared case-insensitively. atom_entry goes
                // to handlePresentAtom, and atom_feed opens a generic set from dsurl. A screenname
                // exactly equal to subscription_root opens the storefront. Anything else opens a
                // generic set from dsid.
                if (PRESENT_LAYOUT.equalsIgnoreCase(specialUrlScheme.action.name())) {
                    String screenName = specialUrlScheme.data.get(SCREEN_NAME_KEY);

                    if (DATA_SOURCE_TYPE_ATOM_ENTRY.equalsIgnoreCase(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY))) {
                        handlePresentAtom(context, specialUrlScheme);
                    } else if (DATA_SOURCE_TYPE_ATOM_FEED.equalsIgnoreCase(specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY))) {
                        launchGenericSetActivity(context, specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY),
                                specialUrlScheme.data.get(DATA_SOURCE_URL),
                                specialUrlScheme.data.get(TITLE_PARAM_KEY), "", screenName, false);
                    } else if (SCREEN_NAME_OPEN_STOREFRONT.equals(screenName)) {
                        launchStoreFrontActivity(context);
                    } else {
                        launchGenericSetActivity(context, specialUrlScheme.data.get(DATA_SOURCE_TYPE_KEY),
                                specialUrlScheme.data.get(DATA_SOURCE_ID_KEY),
                                specialUrlScheme.data.get(TITLE_PARAM_KEY), "", screenName, false);
                    }
                } else if (SpecialUrlScheme.SpecialAction.audioPlayer.equals(specialUrlScheme.action)) {
                    // Builds an audio entry whose source is mediaUrl. The whole data map is handed
                    // over only when the created player implements PluginSchemeI; otherwise the
                    // method falls through to return true.
                    APAtomEntry atomEntry = new APAtomEntry();
                    APAtomEntry.Content content = new APAtomEntry.Content();
                    content.src = specialUrlScheme.data.get("mediaUrl");
                    content.type = "audio";
                    atomEntry.setContent(content);

                    //Hook the logic for open the url scheme to player
                    PlayersManager playersManager = PlayersManager.getInstance();
                    PlayerContract player = playersManager.createPlayer(atomEntry.getPlayable(), context);

                    if (player instanceof PluginSchemeI) {
                        return ((PluginSchemeI) player).handlePluginScheme(context, specialUrlScheme.data);
                    }
                } else if (isPresentAtomEntry(specialUrlScheme)) {
                    return presentAtomEntry(context, specialUrlScheme);
                }
            }
        }

        return true;
    }

    /**
     * Shares only when both link_url and description are present, and a missing title becomes "".
     * The shared text is the description, a newline, then the link. For example, description=Hi
     * and link_url=x give "Hi\nx".
     */
    private void handleShareNative(Context context, SpecialUrlScheme specialUrlScheme) {
        if (specialUrlScheme.data != null) {
            if (specialUrlScheme.data.containsKey(SHARE_LINK_PARAM_KEY) && specialUrlScheme.data.containsKey(SHARE_DESCRIPTION_PARAM_KEY)) {
                String linkUrl = specialUrlScheme.data.get(SHARE_LINK_PARAM_KEY);
                String title = specialUrlScheme.data.containsKey(TITLE_PARAM_KEY) ? specialUrlScheme.data.get(TITLE_PARAM_KEY) : "";
                String description = specialUrlScheme.data.get(SHARE_DESCRIPTION_PARAM_KEY);
                ShareUtils.share(context, StringUtil.getTextFromKey("native_share_dialog_title"), title, description + "\n" + linkUrl, null);
            }
        }

    }

    /**
     * Decodes dsurl first, so malformed Base64 ends the call before any player is created. Any
     * exception on the way is printed and gives false, as does a player that does not implement
     * PluginSchemeI.
     */
    private boolean handleAudioPlayListScheme(Context context, SpecialUrlScheme specialUrlScheme) {
        String decodedUrl = null;

        try {
            decodedUrl = getBase64DecodedParam(specialUrlScheme, DATA_SOURCE_URL);

            APAtomEntry atomEntry = new APAtomEntry();
            APAtomEntry.Content content = new APAtomEntry.Content();
            content.src = specialUrlScheme.data.get("mediaUrl");
            content.type = "audio";
            atomEntry.setContent(content);
            atomEntry.setType("audio");

            //Hook the logic for open the url scheme to player
            PlayersManager playersManager = PlayersManager.getInstance();
            PlayerContract player = playersManager.createPlayer(atomEntry.getPlayable(), context);
            // Writes the decoded dsurl back into the shared data map before the plugin reads it.
            // When dsurl was missing or empty, this stores null.
            specialUrlScheme.data.put(DATA_SOURCE_URL, decodedUrl);

            if (player instanceof PluginSchemeI) {
                return ((PluginSchemeI) player).handlePluginScheme(context, specialUrlScheme.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decodes data_source and entry_id and hands both to AtomEntryHandler. Any exception,
     * including one from Base64 decoding, is logged and reported as not presented.
     */
    private boolean presentAtomEntry(Context context, SpecialUrlScheme specialUrlScheme) {
        boolean isPresented;
        try {
            AtomEntryHandler atomEntryHandler = new AtomEntryHandler();

            isPresented = atomEntryHandler.launchAtomEntryScreen(context, getBase64DecodedParam(specialUrlScheme, DATA_SOURCE_KEY),
                    getBase64DecodedParam(specialUrlScheme, ENTRY_ID_KEY), specialUrlScheme);
        } catch (Exception e) {
            isPresented = false;
            APLogger.debug(TAG, "could not present atom entry: " + e.getMessage());
        }

        return isPresented;
    }

    /**
     * Needs the present action and an entry_id key; the key's value is not checked here.
     */
    private boolean isPresentAtomEntry(SpecialUrlScheme specialUrlScheme) {
        return SpecialUrlScheme.SpecialAction.present.name().equalsIgnoreCase(specialUrlScheme.action.name()) && specialUrlScheme.data.containsKey(ENTRY_ID_KEY);
    }

    /**
     * Tries the ids in the order parseScreenIds returns them. The first id ScreensManager knows is
     * launched and its result returned, even when that result is false. Only an exception moves on
     * to the next known id. For example, with screen_id[0]=A unknown and screen_id[1]=B known, B
     * is launched.
     */
    private boolean handlePresentUiBuilderScreen(Context context, SpecialUrlScheme specialUrlScheme) {

        Collection<String> screenIds = parseScreenIds(specialUrlScheme.data);

        for (String id : screenIds) {
            if (ScreensManager.getInstance().getScreenForID(id) != null) {
                try {
                    return launchUiBuilderScreen(context, specialUrlScheme, id);
                } catch (Exception e) {
                    APLogger.debug(TAG, "error while trying to present ui builder screen from url scheme: id = " + id);
                }
            }
        }

        APLogger.debug(TAG, "could not find a screen for the given url scheme");
        return false;
    }

    /**
     * Three routes: an entry_id key sends the call to an atom-entry screen; a plugin screen type
     * is presented by its plugin; anything else opens a generic set. dataSource is null when
     * data_source is absent or empty. Decoding errors propagate to the caller, which tries the
     * next id.
     */
    private boolean launchUiBuilderScreen(Context context, SpecialUrlScheme specialUrlScheme, String screenId) throws Exception {
        String dataSource = getBase64DecodedParam(specialUrlScheme, DATA_SOURCE_KEY);

        if (specialUrlScheme.data.containsKey(ENTRY_ID_KEY)) {
            String entryId = getBase64DecodedParam(specialUrlScheme, ENTRY_ID_KEY);
            return launchUiBuilderScreenWithAtomEntrySource(context, specialUrlScheme, screenId, dataSource, entryId);
        } else if (PluginScreenUtil.isPluginScreenTypeById(screenId)) {
            // A plugin's screen opens as the plugin presents it, as from a menu item.
            ZappScreen screen = ScreensManager.getInstance().getScreenForID(screenId);
            String title = specialUrlScheme.data.get(TITLE_PARAM_KEY);
            PluginScreenUtil.processPluginScreen(context, screen, null, StringUtil.isNotEmpty(title) ? title : screen.name, PluginScreen.UNDEFINED_STYLE);
        } else {
            String sourceType = getDataSourceType(specialUrlScheme, dataSource);
            // Prioritization is requested only when a data source was given, and only the activity
            // launch below uses it.
            boolean isShouldPriority = (dataSource != null);
            // Both the inner fragment and the activity launch below show the source as its type.
            if (NavigationUtils.shouldOpenContentInInnerFragment() && context instanceof GenericBaseFragmentActivity) {
                Fragment genericSetFragment = GenericFragmentUtil.getGenericSetFragmentForScreenType(context, screenId, new GenericFragmentUtil.DataSourceHolder(
                        sourceType,
                        dataSource,
                        "", screenId), screenId, null);
                // Pushed as any screen is, so the toolbar of the screen's own plugin is built before
                // its title is set.
                ((GenericBaseFragmentActivity) context).getGenericAppFragmentManager().presentFragment(genericSetFragment, 0, true, NavigationMenuItem.Type.GENERIC_SET);

                // Screen title comes from the fragment's arguments, and the title is left
                // unchanged when the fragment has none.
                if (genericSetFragment.getArguments() != null) {
                    ((GenericBaseFragmentActivity) context).setTitle(genericSetFragment.getArguments().getString("screen_title"));
                }

                return true;
            }

            // Reached when inner-fragment navigation is off or the context is not a
            // GenericBaseFragmentActivity.
            launchGenericSetActivity(context, sourceType, dataSource, specialUrlScheme.data.get(TITLE_PARAM_KEY), "", screenId, isShouldPriority);
        }

        return true;
    }

    /**
     * Hands the already decoded source and entry id, together with the chosen screen id, to a new
     * AtomEntryHandler.
     */
    private boolean launchUiBuilderScreenWithAtomEntrySource(Context context, SpecialUrlScheme specialUrlScheme, String screenId, String dataSource, String entryId) {
        AtomEntryHandler atomEntryHandler = new AtomEntryHandler();

        return atomEntryHandler.launchAtomEntryScreenWithScreenId(context, dataSource,
                entryId, specialUrlScheme, screenId);
    }

    /**
     * Returns null for a missing or empty value; otherwise decodes with default flags and builds
     * the String with the platform default charset. Base64.decode throws IllegalArgumentException
     * on malformed input, so callers catch or propagate Exception.
     */
    private String getBase64DecodedParam(SpecialUrlScheme specialUrlScheme, String param) throws Exception {
        String atomData = specialUrlScheme.data.get(param);
        return StringUtil.isNotEmpty(atomData) ? new String(Base64.decode(atomData, Base64.DEFAULT)) : null;
    }

    /**
     * An all-digit data source is an id, and its type comes only from source_type. For example,
     * "123" with CALLETRO_CATEGORY gives CATEGORY, and "123" with any other value gives null. A
     * non-numeric source is a URL: WEB_URL if source_type says so, otherwise ATOM_FEED. An empty
     * source always gives null.
     */
    private String getDataSourceType(SpecialUrlScheme specialUrlScheme, String dataSource) {
        String sourceTypeParam = specialUrlScheme.data.get(SOURCE_TYPE_KEY);
        ComponentMetaData.DataSourceType type = null;

        if (StringUtil.isNotEmpty(dataSource)) {
            // The whole string must be digits, so "12a" counts as a URL source.
            if (!dataSource.matches("[0-9]+")) {
                type = "WEB_URL".equals(sourceTypeParam) ? ComponentMetaData.DataSourceType.WEB_URL
                        : ComponentMetaData.DataSourceType.ATOM_FEED;
            } else if ("CALLETRO_CATEGORY".equals(sourceTypeParam)) {
                type = ComponentMetaData.DataSourceType.CATEGORY;
            } else if ("CALLETRO_COLLECTION".equals(sourceTypeParam)) {
                type = ComponentMetaData.DataSourceType.COLLECTION;
            } else if ("CALLETRO_ATOM_FEED".equals(sourceTypeParam)) {
                type = ComponentMetaData.DataSourceType.ATOM_FEED;
            }
        }

        // The enum's toString form is what DataSourceHolder and launchGenericSetActivity receive,
        // or null when no rule matched.
        return type != null ? type.toString() : null;
    }

    /**
     * Indexed ids go into a TreeMap, so they come back in ascending numeric order whatever the
     * query order. For example, screen_id[2]=B and screen_id[0]=A give [A, B]. A bare screen_id
     * key returns at once as the only id and drops any indexed ids already collected. Keys whose
     * digits parse to the same number, such as [1] and [01], overwrite each other.
     */
    private Collection<String> parseScreenIds(Map<String, String> params) {
        TreeMap<Integer, String> screenIdsMap = new TreeMap<>();
        Pattern pattern = Pattern.compile(SCREENS_ID_PATTERN);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Matcher matcher = pattern.matcher(entry.getKey());
            if (matcher.find()) {
                try {
                    // No bracket was matched, so this key is the bare form.
                    if (null == matcher.group(1)) {
                        return Collections.singletonList(entry.getValue());
                    } else {
                        screenIdsMap.put(Integer.valueOf(matcher.group(2)), entry.getValue());
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                    // An index too large for Integer.valueOf lands here; the key is skipped and
                    // the remaining keys are still read.
                    APLogger.debug(TAG, "Could not parse parameter key - " + entry.getKey());
                }
            }
        }
        return screenIdsMap.values();
    }

    /**
     * Wraps the source in a DataSourceHolder and opens GenericSetActivity for the given screen id.
     * Prioritization is set only when priority is true; otherwise the holder keeps its default.
     * The title fills two slots of the activity options.
     */
    private void launchGenericSetActivity(Context context, String sourceType, String dataSource, String title, String environment, String screenId, boolean priority) {

        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(sourceType, dataSource, environment, screenId);
        if (priority) {
            dataSourceHolder.setShouldPrioritize(true);
        }

        GenericSetActivity.launchGenericSetActivityWithScreenId(context, dataSourceHolder, new GenericSetActivity.GenericSetActivityOptions(title, "Generic", title), screenId);
    }

    /**
     * Reads type and identifier from data, with a missing identifier becoming "". In a UI-builder
     * app the screenname value looks up a screen. When a screen is found, its screen map is added
     * to the same data map the plugin receives, and its hook list is built.
     */
    private boolean handlePluginScheme(Context context, SpecialUrlScheme specialUrlScheme) {
        String type = specialUrlScheme.data.get(PLUGIN_TYPE);
        String identifier = specialUrlScheme.data.containsKey(PLUGIN_IDENTIFIER) ? specialUrlScheme.data.get(PLUGIN_IDENTIFIER) : "";
        Map<String, String> map = specialUrlScheme.data;
        ZappScreen zappScreen = null;
        List<HookScreen> hookScreenList = null;

        if (AppData.isUIBuilder() && map != null) {
            String screenName = map.get(SCREEN_NAME_KEY);
            zappScreen = ScreensManager.getInstance().getScreenForID(screenName);

            if (zappScreen != null) {
                // map and specialUrlScheme.data are the same object, so this put changes the
                // scheme's data as well.
                map.put(SCREEN_MAP, new JSONObject(zappScreen.screenMap).toString());
                hookScreenList = HookScreenUtil.INSTANCE.generateHookScreenList(zappScreen.screenId);
            }
        }

        return handlePluginSchemeWithHookScreen(context, zappScreen, hookScreenList, type, identifier, map);
    }

    /**
     * When a screen exists and its hooks need loading, the plugin is opened only after the hook
     * manager completes, and this method returns true at once, whatever happens later. A hook
     * failure restarts offline handling but opens no plugin. Without hooks, the plugin scheme is
     * handled directly and its result returned.
     */
    private boolean handlePluginSchemeWithHookScreen(Context context, ZappScreen zappScreen, List<HookScreen> hookScreenList, String type, String identifier, Map<String, String> map) {
        if (zappScreen != null && HookScreenUtil.INSTANCE.shouldLoadHooks(hookScreenList)) {
            HookScreenManager.INSTANCE.init(
                    context,
                    zappScreen.screenId,
                    new HookScreenMangerListener() {
                        @Override
                        public void hookManagerStarted() {
                            // Offline handling is paused while hooks run and resumed on both
                            // completion and failure.
                            if (context instanceof GenericBaseFragmentActivity) {
                                ((GenericBaseFragmentActivity) context).stopOfflineHandling();
                            }
                        }

                        @Override
                        public void hookManagerCompleted() {
                            startOfflineHandling(context);
                            // Offline handling resumes before the plugin receives the scheme.
                            PluginManager.getInstance().handlePluginScheme(context, Plugin.Type.fromStr(type), identifier, map);
                        }

                        @Override
                        public void hookManagerFailed() {
                            startOfflineHandling(context);
                        }

                        private void startOfflineHandling(Context context) {
                            if (context instanceof GenericBaseFragmentActivity) {
                                ((GenericBaseFragmentActivity) context).startOfflineHandling();
                            }
                        }
                    },
                    hookScreenList,
                    null,
                    zappScreen.screenMap
            );
            return true;
        }

        return PluginManager.getInstance().handlePluginScheme(context, Plugin.Type.fromStr(type), identifier, map);
    }

    /**
     * Needs a playlistid value; name and description may be null. The id is wrapped as a YouTube
     * list playable and played full screen with request code 333. Returns false without a player
     * when the id is missing or empty.
     */
    private boolean playYoutube(Context context, SpecialUrlScheme specialUrlScheme) {
        boolean playerStarted = false;
        String youtubeUrlPlaylist = specialUrlScheme.data.get("playlistid");
        String youTubeUrlPlaylistName = specialUrlScheme.data.get("name");
        String youTubeUrlPlaylistDescription = specialUrlScheme.data.get("description");

        if (StringUtil.isNotEmpty(youtubeUrlPlaylist)) {
            APURLPlayable apurlPlayable = new APURLPlayable(youtubeUrlPlaylist, youTubeUrlPlaylistName, youTubeUrlPlaylistDescription);
            apurlPlayable.setIsList(true);
            apurlPlayable.setType(PlayableType.Youtube);
            PlayersManager playersManager = PlayersManager.getInstance();
            PlayerContract player = playersManager.createPlayer(apurlPlayable, context);
            player.playInFullscreen(null, 333, context);
            playerStarted = true;
        }
        return playerStarted;
    }

    /**
     * Opens a category screen from the item id and external id, passing null for the other
     * arguments. Always reports success.
     */
    @Override
    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        ShowComponentActivity.launchComponentCategoryActivity(context, null,
                urlScheme.itemId, null, null, urlScheme.itemExternalID);
        return true;

    }

    /**
     * Channels come from the account and videos are built from their ids; any other item type
     * leaves playable null and returns false. Request code is 333 when playback is requested and
     * -777 otherwise. A video in snippet mode plays only the start-to-end segment, and that route
     * takes no ads configuration.
     */
    @Override
    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean requestVideoPlay) {

        boolean playableLaunched = false;
        Playable playable = null;
        String preroll = null;

        if (UrlSchemeUtil.UrlScheme.ItemType.Channel.equals(urlScheme.itemType)) {
            playable = AppData.getAPAccount().getChannel(urlScheme.itemId);
            // An unknown channel leaves playable null, and no player opens.
            preroll = playable != null ? VideoAdsUtil.getItemPreroll(urlScheme.itemId, playable.isLive(), false) : null;
        } else if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType)) {
            playable = new APVodItem(urlScheme.itemId, null, null, urlScheme.itemExternalID);
            // The preroll lookup uses the new item's own isLive value.
            preroll = VideoAdsUtil.getItemPreroll(urlScheme.itemId, playable.isLive(), false);
        }

        int requestCode = requestVideoPlay ? 333 : -777;
        if (playable != null) {
            playableLaunched = true;

            if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType) && urlScheme.isSnippestMode) {
                // This route casts the context to Activity.
                VideoAdsUtil.startPlayerSegment((Activity) context, playable, requestCode, urlScheme.startPosition, urlScheme.endPosition);
            } else {
                // Passes the preroll unit, which may be null, and the skip_ads flag to the
                // ad-aware playback call.
                AdsConfiguration adsConfiguration = new AdsConfiguration();
                adsConfiguration.setUnitId(preroll);
                adsConfiguration.setSkipAd(Boolean.parseBoolean(urlScheme.data.get(SKIP_ADS)));

                VideoAdsUtil.playAdVideo(context, playable, requestCode, adsConfiguration);
            }
        }

        return playableLaunched;
    }

    @Override
    public void launchWebViewActivity(Context context, String urlToOpenInWebActicivity, boolean shouldLaunchExternal, boolean shouldShowNavigationInWebView, String title) {
        Log.d(TAG, "urlToOpenInWebActicivity =" + urlToOpenInWebActicivity);
        if (shouldLaunchExternal) {
            OSUtil.launchBrowswer(context, urlToOpenInWebActicivity);
        } else {
            GenericWebFragmentActivity.launchGenericWebFragmentActivity(context, title, urlToOpenInWebActicivity, shouldShowNavigationInWebView);
        }
    }

    /**
     * The host is compared case-insensitively, so "presentepg" and "presentEPG" both match. The
     * two checks that follow work the same way.
     */
    private boolean isPresentEPGURLScheme(Uri uri) {
        String action = getAction(uri);
        return PRESENT_EPG.equalsIgnoreCase(action);
    }

    private boolean isPresentSettingsURLScheme(Uri uri) {
        String action = getAction(uri);
        return PRESENT_SETTINGS.equalsIgnoreCase(action);
    }

    private boolean isPresentingLiveDrawerURLScheme(Uri uri) {
        String action = getAction(uri);
        return PRESENT_LIVE_DRAWER.equalsIgnoreCase(action);
    }

    /**
     * Static, so it can be called without an instance; it uses the same case-insensitive host
     * comparison.
     */
    public static boolean isPresentReactNativeURLScheme(Uri uri) {
        String action = getAction(uri);
        return PRESENT_REACT_NATIVE.equalsIgnoreCase(action);
    }

    /**
     * Hands the activity a generator instead of a fragment. The generator keeps only the URI
     * string and parses it again whenever it builds the fragment. The title comes from the title
     * query parameter.
     */
    private static void handlePresentReactNative(Context context, Uri uri) {
        String title = uri.getQueryParameter(TITLE_PARAM_KEY);
        final String uriStr = uri.toString();
        GenericSetFragmentActivity.launchGenericSetFragmentActivity(context, title, new GenericSetFragmentActivity.SerializableGenerator<Fragment>() {
            @Override
            public Fragment generateSerializable() {
                return getReactFragmentFromScheme(uriStr);
            }
        });
    }

    /**
     * Picks the single-bundle mapper or the legacy fragment according to
     * APUIUtils.isSingleBundleReactNative(). Both build the fragment from the same parsed URI.
     */
    public static Fragment getReactFragmentFromScheme(String uriStr) {
        return APUIUtils.isSingleBundleReactNative()
                ? ReactNativeFragmentMapper.INSTANCE.createFromUrlScheme(Uri.parse(uriStr))
                : LegacyReactNativeFragment.createFromUrlScheme(Uri.parse(uriStr));
    }

    /**
     * Compares the host with the PlayAll action's toString form, ignoring case.
     */
    private boolean isPlayAllURLSceheme(Uri uri) {
        String action = getAction(uri);
        return UrlSchemeUtil.UrlScheme.Action.PlayAll.toString().equalsIgnoreCase(action);
    }

    /**
     * title and channel_id are read straight from the URI, so either may be null when absent.
     */
    private void handlePresentEPG(Context context, Uri uri) {
        String title = uri.getQueryParameter(TITLE_PARAM_KEY);
        String channelId = uri.getQueryParameter(CHANNEL_ID_PARAM_KEY);

        GenericEPGFragmentActivity.launchGenericEPGActivity(context, title, channelId);
    }

    private void handlePresentSettings(Context context, Uri uri) {
        String title = uri.getQueryParameter(TITLE_PARAM_KEY);
        // Opens the settings screen as an activity, titled from the title query parameter.
        NavigationUtils.handleSettingsScreenAsActivity(context, title);
    }

    private void handlePresentLiveDrawer(Context context, boolean autoDisplayFuturePrograms) {
        NavigationUtils.handleLiveDrawerPresentation(context, autoDisplayFuturePrograms);
    }

    /**
     * The URI host is the action name, and a null URI gives null.
     */
    private static String getAction(Uri uri) {
        return (null != uri) ? uri.getHost() : null;
    }


    /**
     * A non-empty dsid takes precedence and loads a category; otherwise a non-empty dsurl loads a
     * feed. With neither, or with no data map, nothing happens. The handler receives the full data
     * map alongside the chosen value.
     */
    public void handlePresentAtom(Context context, SpecialUrlScheme specialUrlScheme) {

        Map<String, String> dataMap = specialUrlScheme.data;
        if (dataMap != null) {
            String dataSourceUrl = dataMap.get(DATA_SOURCE_URL);
            String categoryId = dataMap.get(DATA_SOURCE_ID_KEY);

            if (StringUtil.isNotEmpty(categoryId)) {
                atomUrlSchemeHandler.loadAtomCategory(context, dataMap, categoryId);
            } else if (StringUtil.isNotEmpty(dataSourceUrl)) {
                atomUrlSchemeHandler.loadAtomFeed(context, dataMap, dataSourceUrl);
            }
        }
    }
}
