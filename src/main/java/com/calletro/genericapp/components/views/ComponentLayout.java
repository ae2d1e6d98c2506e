/*
 * Base RelativeLayout for UI components driven by a ComponentMetaData. init picks a layout
 * resource from the metadata's style, inflates it into this view and sizes its height from the
 * aspect ratio. If a subclass says no inflation is needed, init instead hands the metadata to
 * handleRecycledVIew. Helpers build image-holder lists for broadcasters, favorites and downloads
 * and pad or trim them for grids, while subclasses supply load. While attached, the view registers
 * itself as a lifecycle observer: on its fragment when one is set and still reachable, otherwise
 * on the context if that is a LifecycleOwner.
 */
package com.calletro.genericapp.components.views;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.downloader.DownloaderUtil;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.interfaces.Downloader;
import com.calletro.interfaces.ReloadableLayout;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ComponentLayout extends RelativeLayout implements LifecycleObserver {
    /**
     * Exposed through the getter and setter for subclasses and callers; nothing in this class
     * invokes it.
     */
    AsyncTaskListener componentDataLoadedListener;
    /**
     * Turned into an array and passed to the image-holder factories when favorites are rebuilt in
     * UI-builder mode.
     */
    protected List<String> flatImagesKeysList = new ArrayList<>();
    CustomTextView emptyText;
    ImageView backgroudView;
    boolean firstLayoutPass = true;
    private ComponentMetaData mMetaData;
    /**
     * Held weakly so this view does not keep the fragment reachable; getFragmentContainer returns
     * null once the fragment is collected.
     */
    private WeakReference<Fragment> fragmentContainer;

    public ComponentLayout(Context context) {
        super(context);
    }

    public ComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ComponentMetaData componentMetaData) {
        // Direction is set before inflating, so child views that inherit layout direction follow
        // the app's RTL setting.
        setLayoutDirection((AppData.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));

        if (shouldInflateLayout(componentMetaData)) {
            handleInflateVIew(componentMetaData);
        } else {
            handleRecycledVIew(componentMetaData);
        }
    }

    /**
     * inflate view method, used in component layout flow.
     * @param componentMetaData
     */
    protected void handleInflateVIew(ComponentMetaData componentMetaData) {
        // The metadata must be stored first, because inflateComponentLayout reads mMetaData for
        // the aspect ratio.
        setMetaData(componentMetaData);
        ComponentMetaData.ComponentType componentType = getMetaData().getComponentType();
        String layoutName = getMetaData().getComponentStyle().getComponentLayout();
        // In UI-builder mode the layout is looked up by name alone; otherwise the component type
        // also takes part in the lookup.
        int layoutId =
                GenericAppConfigurationUtil.isUIBuilder() ?
                        getMetaData().getComponentStyle().getComponentUiBuilderLayoutId(layoutName):
                        getMetaData().getComponentStyle().getComponentLayoutId(componentType, layoutName);
        inflateComponentLayout(layoutId);
    }

    /**
     * inflate the component layout and attach it to this view.
     * @param layoutId int
     */
    protected void inflateComponentLayout(int layoutId) {
        inflateComponentLayout(layoutId, true);
    }

    /**
     * inflate the component layout and size its height by the aspect ratio of the meta data.
     *
     * @param layoutId int
     */
    protected View inflateComponentLayout(int layoutId, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns this layout rather than the inflated
        // root, so the aspect-ratio height is applied to this view. With false, the returned
        // unattached view is sized instead.
        LayoutInflater inflator = LayoutInflater.from(getContext());
        View view = inflator.inflate(layoutId, this, attachToParent);

        ComponentsUtil.setComponentLayoutHeightSize(view, mMetaData.getAspectRatio());

        return view;
    }

    /**
     * No-op by default. It is reached only when a subclass overrides shouldInflateLayout to return
     * false, letting it rebind an already inflated view.
     */
    protected void handleRecycledVIew(ComponentMetaData componentMetaData) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes the height only on the first layout pass. Once firstLayoutPass is cleared, later
        // passes keep that size.
        if (firstLayoutPass) {
            ComponentsUtil.setComponentLayoutHeightSize(this);
            firstLayoutPass = false;
        }
        super.onLayout(changed, l, t, r, b);
    }

    public ComponentMetaData getComponentMetaData() {
        return getMetaData();
    }

    public ComponentMetaData getMetaData() {
        return mMetaData;
    }

    public void setMetaData(ComponentMetaData mMetaData) {
        this.mMetaData = mMetaData;
    }

    /**
     * Trims the list in place to its first itemCount entries by repeatedly removing the element at
     * index itemCount. For 7 holders and itemCount 5, that index is removed twice, leaving 5. An
     * itemCount of zero or less, or a list already short enough, leaves the list unchanged.
     */
    public static void removeExtraItems(List<ImageLoader.ImageHolder> holders, int itemCount) {
        if (itemCount > 0 && holders.size() > itemCount) {
            int size = holders.size() - itemCount;
            for (int i = 0; i < size; i++) {
                holders.remove(itemCount);
            }
        }
    }

    /**
     * Does nothing when no emptyText view is bound. When the view is shown and the metadata has no
     * empty-text key, it keeps whatever text it had before.
     */
    protected void displayEmptyTextView(boolean shouldDisplay) {
        if (emptyText != null) {
            if (shouldDisplay) {
                emptyText.setVisibility(View.VISIBLE);
                if (getMetaData().getEmptyText() != null) {
                    emptyText.setText(StringUtil.getTextFromKey(getMetaData().getEmptyText()));
                }
            } else {
                emptyText.setVisibility(View.GONE);
            }

        }
    }

    protected ArrayList<ImageLoader.ImageHolder> getBroadcastersHolders(final ComponentMetaData componentMetaData) {
        // The background view is colored from the metadata first; the holders come from the
        // current account's broadcasters.
        ComponentsUtil.setComponentBackgroundColor(getContext(), componentMetaData, null, backgroudView);
        return ImageHoldersUtil.createBroadcasterImageHolders(AppData.getAPAccount()
                .getBroadcasters());
    }

    @SuppressWarnings(value = "unchecked")
    protected ArrayList<ImageLoader.ImageHolder> getFavoritesHolders(final ComponentMetaData componentMetaData) {
        ComponentsUtil.setComponentBackgroundColor(getContext(), componentMetaData, null, backgroudView);
        ArrayList<ImageLoader.ImageHolder> favoritesList;

        // UI-builder apps rebuild each favorite from its stored model, so the component's metadata
        // and image keys shape the holder. Otherwise the stored favorite holders are used as they
        // are.
        if (AppData.isUIBuilder()) {
            favoritesList = createHoldersFromFavorites(componentMetaData);
        } else {
            favoritesList = FavoritesClientUtil.getFavorites();
        }

        // A URL resolved from the metadata replaces the holder's own only when it is non-empty, so
        // holders without a match keep their original URL.
        for (ImageLoader.ImageHolder holder : favoritesList) {
            String url = ComponentsUtil.getImageUrlFromMetadata(holder, componentMetaData);
            if (StringUtil.isNotEmpty(url)) {
                holder.setUrl(url);
            }
        }
        return favoritesList;
    }

    /**
     * Favorites whose model_key object is neither an APAtomEntry nor a Collectable are dropped, so
     * the result can be shorter than the favorites list. APAtomEntry is checked first, so an
     * object matching both types takes the atom path.
     */
    private ArrayList<ImageLoader.ImageHolder> createHoldersFromFavorites(final ComponentMetaData componentMetaData) {
        ArrayList<ImageLoader.ImageHolder> favoritesList = FavoritesClientUtil.getFavorites();
        ArrayList<ImageLoader.ImageHolder> newList = new ArrayList<>();
        for (ImageLoader.ImageHolder favorite : favoritesList) {
            Serializable serializable = favorite.getSerializable("model_key");
            String[] keys = flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]);

            if (serializable instanceof APAtomEntry) {
                APAtomEntry entry = (APAtomEntry) serializable;
                newList.add(ImageHoldersUtil.createAtomEntryImageHolder(entry, componentMetaData, keys));
            } else if (serializable instanceof Collectable) {
                Collectable collectable = (Collectable) serializable;
                newList.add(ImageHoldersUtil.createImageHolder(collectable, componentMetaData, keys));
            }
        }

        return newList;
    }

    /**
     * Returns null, not an empty list, when no downloader plugin is registered, so callers must
     * check for null. The plugin receives a weak reference to the reloadable layout it may
     * refresh.
     */
    protected List<ImageLoader.ImageHolder> getDownloadsHolders(ReloadableLayout reloadableLayout) {
        Downloader downloaderPlugin = DownloaderUtil.INSTANCE.getDownloaderPlugin();
        if (downloaderPlugin != null) {
            return DownloaderUtil.INSTANCE.convertImageHolder(downloaderPlugin.getHolderList(getContext(), new WeakReference<>(reloadableLayout)));
        } else {
            return null;
        }
    }

    public abstract void load();

    public void setFragmentContainer(Fragment fragment) {
        this.fragmentContainer = new WeakReference<>(fragment);
    }

    public Fragment getFragmentContainer() {
        return fragmentContainer.get();
    }

    public void setComponentDataLoadedListener(AsyncTaskListener listener) {
        this.componentDataLoadedListener = listener;
    }

    public AsyncTaskListener getComponentDataLoadedListener() {
        return componentDataLoadedListener;
    }

    /**
     *
     * @param holders - list of image holders
     * @param numberOfColumns - number of columns in the List;
     */
    protected void addExtraCells(List<ImageLoader.ImageHolder> holders, int numberOfColumns) {
        // Pads the list with blank cells tagged NONE so the last row is full. For 7 holders in 3
        // columns, 7 % 3 is 1, so 2 cells are added, giving 9; a full last row gets none.
        // numberOfColumns must be non-zero, since a modulo by zero throws ArithmeticException.
        int mod = holders.size() % numberOfColumns;
        int cellsNeeded = mod == 0 ? 0 : numberOfColumns - mod;

        for (int i = 0; i < cellsNeeded; i++) {
            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(null);
            holder.setExtension("cell type", GenericAppConstants.CellItemType.NONE.toString());
            holders.add(holder);
        }
    }

    /**
     *
     * @param componentMetaData the meta data object
     * @return indicates whether the layout should re-inflate
     */
    protected boolean shouldInflateLayout(ComponentMetaData componentMetaData) {
        // Always true here, so the base init always inflates; a subclass overrides this to reuse
        // an existing view.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prefers the fragment's lifecycle when a fragment was set and is still reachable.
        // Otherwise it falls back to the context if that is a LifecycleOwner, and registers
        // nothing if neither applies.
        if (fragmentContainer != null && getFragmentContainer() != null) {
            getFragmentContainer().getLifecycle().addObserver(this);
        } else if (getContext() instanceof LifecycleOwner){
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Picks the owner the same way onAttachedToWindow does, so the observer is removed from
        // the owner chosen by that rule.
        if (fragmentContainer != null && getFragmentContainer() != null) {
            getFragmentContainer().getLifecycle().removeObserver(this);
        } else if (getContext() instanceof LifecycleOwner){
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
    }
}
