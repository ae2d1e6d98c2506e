/*
 * Looks up one entry of an atom feed by its id and opens it. launchAtomEntryScreen delegates with
 * no screen id. launchAtomEntryScreenWithScreenId checks its inputs and starts a one-shot feed
 * load. findEntry scans the loaded feed, and open then picks the player, a plugin screen or the
 * generic set screen. The result is returned before the feed arrives, so true means only that a
 * load started, not that anything opened. Nothing is shared between calls; each load builds its
 * own repository.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.content.Context;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.components.data.AtomFeedRepository;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.pluginScreen.PluginScreenUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.screen.PluginScreen;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;

/**
 * Opens one entry of an atom feed, as its cell would: a playable entry in the player, any other
 * in the UI-builder screen given, showing the feed its content links (else the entry's feed)
 * under the link's title or the entry's; a plugin's screen is handed the entry as its plugin
 * presents it.
 */
public class AtomEntryHandler {

    private static final String TAG = AtomEntryHandler.class.getSimpleName();

    public boolean launchAtomEntryScreen(Context context, String dataSource, String entryId, SpecialUrlScheme specialUrlScheme) {
        return launchAtomEntryScreenWithScreenId(context, dataSource, entryId, specialUrlScheme, null);
    }

    /**
     * False when the feed or the entry is not named; the feed then loads, and an entry it lacks
     * opens nothing.
     */
    public boolean launchAtomEntryScreenWithScreenId(Context context, String dataSource, String entryId,
                                                     SpecialUrlScheme specialUrlScheme, String screenId) {
        if (StringUtil.isEmpty(dataSource) || StringUtil.isEmpty(entryId)) {
            return false;
        }
        // take(1) acts on the first feed only, so later emissions of the repository never open the
        // entry a second time. A failed load is only logged, and the caller has already been told
        // true.
        new AtomFeedRepository(dataSource).fetchData().take(1).subscribe(
                feed -> open(context, findEntry(feed, entryId), dataSource, specialUrlScheme, screenId),
                error -> APLogger.debug(TAG, "could not load " + dataSource + ": " + error));
        return true;
    }

    /**
     * Linear scan by id: the first match wins when ids repeat, and a feed with null entries or no
     * match gives null, which open logs and ignores. entryId is never null here, since the caller
     * rejected empty ids.
     */
    private static APAtomEntry findEntry(APAtomFeed feed, String entryId) {
        if (feed.getEntries() != null) {
            for (APAtomEntry entry : feed.getEntries()) {
                if (entryId.equals(entry.getId())) {
                    return entry;
                }
            }
        }
        return null;
    }

    private void open(Context context, APAtomEntry entry, String dataSource, SpecialUrlScheme specialUrlScheme, String screenId) {
        if (entry == null) {
            APLogger.debug(TAG, "no such entry in " + dataSource);
            return;
        }
        // An entry plays when its content has a src and its type is not the feed type. For
        // example, a src with type "video" plays, while a feed-typed entry with a src opens that
        // src as a feed below.
        String src = entry.getContent() != null ? entry.getContent().src : null;
        if (src != null && !APAtomEntry.Type.FEED.toString().equals(entry.getType())) {
            PlayersManager.getInstance().createPlayer(entry.getPlayable(), context).playInFullscreen(null, 333, context);
        } else if (screenId != null) {
            // The link's title parameter wins when non-empty; a null scheme or a missing title
            // falls back to the entry's title, which is then used for the screen and its options.
            String title = specialUrlScheme != null && StringUtil.isNotEmpty(specialUrlScheme.data.get("title"))
                    ? specialUrlScheme.data.get("title") : entry.getTitle();
            // A plugin screen gets the entry itself with the title and the path ends there; only
            // other screens go on to the generic set activity.
            if (PluginScreenUtil.isPluginScreenTypeById(screenId)) {
                PluginScreenUtil.processPluginScreen(context, ScreensManager.getInstance().getScreenForID(screenId), entry, title, PluginScreen.UNDEFINED_STYLE);
                return;
            }
            // The holder's source is the content src when present, so a feed entry shows the feed
            // it links; without a src the original data source is shown.
            GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                    ComponentMetaData.DataSourceType.ATOM_FEED.name(), src != null ? src : dataSource, "", title);
            holder.setShouldPrioritize(true);
            GenericSetActivity.launchGenericSetActivityWithScreenId(context, holder,
                    new GenericSetActivity.GenericSetActivityOptions(title, "Generic", title), screenId);
        } else {
            APLogger.debug(TAG, "no screen for the entry " + entry.getId());
        }
    }
}
