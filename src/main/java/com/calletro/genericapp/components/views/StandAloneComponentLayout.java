/*
 * Base of components that fetch their own items. load runs the static loadHolders for this view
 * and, on success, stores the holders, rebuilds the adapter, lets the subclass show extras and
 * informs the data loaded listener, in that order. CompositeComponentListLayout also uses
 * loadHolders for children it must prepare before adding them, so the method takes the layout and
 * a callback instead of working on this instance. Each source type ends either in the callback or
 * in failed, never both; failed shows the empty text and reports the error instead of calling
 * back.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.components.data.AtomFeedRepository;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.interfaces.ReloadableLayout;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.APLogger;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that shows the items of its own data source: an atom feed (through the JS pipes),
 * a category's children, a collection (by its ui tag), the favorites or the downloads. The data
 * loaded listener hears of the loaded feed (null for other sources) or of the failure.
 */
public abstract class StandAloneComponentLayout extends ComponentLayout implements ReloadableLayout {

    private static final String TAG = "StandAloneComponentLayout";

    /**
     * Null until the first successful load; subclasses read it after refreshAdapter, for example
     * the header reads its first element.
     */
    protected ArrayList<ImageLoader.ImageHolder> holders;

    public StandAloneComponentLayout(Context context) {
        super(context);
    }

    public StandAloneComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load() {
        loadHolders(this, getMetaData(), (data, loaded) -> {
            holders = loaded;
            // The order matters: the adapter is set before onHoldersDataLoaded so subclass extras
            // see the cells, and the listener hears last.
            refreshAdapter(holders);
            onHoldersDataLoaded();
            if (componentDataLoadedListener != null) {
                componentDataLoadedListener.onTaskComplete(data);
            }
        });
    }

    @Override
    public void reload() {
        // Reloading fetches the source again from scratch, along the same path as the first load.
        load();
    }

    /**
     * data is the loaded atom feed, or null for every other source type.
     */
    interface ComponentDataListener {
        void onLoaded(Object data, ArrayList<ImageLoader.ImageHolder> holders);
    }

    /**
     * Loads the items of the metadata's source as the layout's cells; a failure shows the
     * layout's empty text and goes to its data loaded listener.
     */
    static void loadHolders(ComponentLayout layout, ComponentMetaData metaData, ComponentDataListener listener) {
        // The key list is copied into an array at the start, so a later change to the layout's
        // keys does not affect this load.
        String[] keys = layout.flatImagesKeysList.toArray(new String[0]);
        ComponentMetaData.DataSourceType type = metaData.getSourceType();
        if (type == ComponentMetaData.DataSourceType.ATOM_FEED) {
            // take(1) keeps only the first feed emitted, so the repository emitting again later
            // does not refresh the cells.
            new AtomFeedRepository(metaData.getDataSourceId()).fetchData().take(1).subscribe(feed -> {
                ArrayList<ImageLoader.ImageHolder> loaded = new ArrayList<>();
                // A feed without entries gives an empty list and still counts as loaded, not as a
                // failure.
                if (feed.getEntries() != null) {
                    for (APAtomEntry entry : feed.getEntries()) {
                        loaded.add(ImageHoldersUtil.createAtomEntryImageHolder(entry, metaData, keys));
                    }
                }
                listener.onLoaded(feed, loaded);
            }, error -> failed(layout, new Exception(error)));
        } else if (type == ComponentMetaData.DataSourceType.CATEGORY || type == ComponentMetaData.DataSourceType.COLLECTION) {
            NavigationDataLoader.Listener itemsListener = new NavigationDataLoader.Listener() {
                @Override
                public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> items) {
                    ArrayList<ImageLoader.ImageHolder> loaded = new ArrayList<>();
                    for (NavigationMenuItem item : items) {
                        loaded.add(ImageHoldersUtil.createImageHolder((Collectable) item.getAPModel(), metaData, keys));
                    }
                    listener.onLoaded(null, loaded);
                }

                @Override
                public void onNavigationMenuItemsLoadingFailed(Exception e) {
                    failed(layout, e);
                }
            };
            // A category is loaded by its id, as the parent of its children; a collection is
            // looked up by the metadata's ui tag, not by its data source id.
            if (type == ComponentMetaData.DataSourceType.CATEGORY) {
                APCategory category = new APCategory();
                category.setId(metaData.getDataSourceId());
                new NavigationDataLoader().loadChildNavigationMenuItems(new NavigationMenuItem(category, 0, null), itemsListener);
            } else {
                new NavigationDataLoader().loadNavigationMenuItems(new NavigationDataLoader.ParentRequest(metaData.getDataSourceUiTag(), null), itemsListener);
            }
        } else if (type == ComponentMetaData.DataSourceType.PRELOADED_DATA) {
            // Preloaded data is answered at once, on the calling thread, with the favorites
            // holders.
            listener.onLoaded(null, layout.getFavoritesHolders(metaData));
        } else if (type == ComponentMetaData.DataSourceType.DOWNLOADS) {
            // Only a layout that is a ReloadableLayout is handed to getDownloadsHolders, otherwise
            // null is passed; a null result becomes an empty list, and any other result is copied
            // into an ArrayList.
            List<ImageLoader.ImageHolder> downloads = layout.getDownloadsHolders(layout instanceof ReloadableLayout ? (ReloadableLayout) layout : null);
            listener.onLoaded(null, downloads != null ? new ArrayList<>(downloads) : new ArrayList<>());
        } else {
            // A null or any other source type loads nothing and shows an empty component rather
            // than failing.
            listener.onLoaded(null, new ArrayList<>());
        }
    }

    private static void failed(ComponentLayout layout, Exception e) {
        APLogger.error(TAG, "Failed to load the component's data", e);
        // The empty text is shown before the listener hears of the error.
        layout.displayEmptyTextView(true);
        if (layout.componentDataLoadedListener != null) {
            layout.componentDataLoadedListener.handleException(e);
        }
    }

    /** The holders are loaded; shows what else they give, such as tabs or a header. */
    protected void onHoldersDataLoaded() {
    }

    /** Shows the holders as the component's cells. */
    protected abstract void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders);
}
