/*
 * Binds a list of ImageHolders to cells of one layout. The constructor picks that layout once from
 * the component style's cell layout name, with cell_list as the fallback. onBindViewHolder fills
 * the title and image where the layout has them and attaches a tap handler. On a tap, open either
 * plays an ATOM_VIDEO entry in full screen or builds a data source and a generic screen fragment
 * for the item. That fragment is presented in the hosting GenericBaseFragmentActivity with a back
 * stack. The holders list is kept as given, not copied, and read by position.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.OSUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.io.Serializable;
import java.util.List;

/**
 * The cells of a list component, in the cell layout of its style: the item's title (cell_title)
 * and image (cell_image). A tap opens what the cell points to: a category's screen showing the
 * category, a playable entry in the player, else the component's screen showing the entry's
 * source. Cells of type NONE only fill a grid row.
 */
public class RecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerBaseAdapter.CellViewHolder> {

    /**
     * Package-private so that RecyclerBaseAdapter_MembersInjector can set it.
     */
    ComponentRepository componentRepository;
    private final ComponentMetaData metaData;
    private final List<ImageLoader.ImageHolder> holders;
    private final int cellLayoutId;

    public RecyclerBaseAdapter(ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
        this.metaData = metaData;
        this.holders = holders;
        String cellLayout = metaData.getComponentStyle().getCellLayoutName();
        // An unknown or missing layout name gives 0, which falls back to cell_list. For example, a
        // style naming a layout the app lacks still shows list cells.
        int layoutId = cellLayout != null ? OSUtil.getLayoutResourceIdentifier(cellLayout) : 0;
        cellLayoutId = layoutId != 0 ? layoutId : R.layout.cell_list;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(cellLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CellViewHolder cell, int position) {
        ImageLoader.ImageHolder holder = holders.get(position);
        // Compared as a string against the "cell type" extension; a holder without a cell type
        // counts as a normal cell.
        boolean empty = GenericAppConstants.CellItemType.NONE.toString().equals(holder.getExtension("cell type"));
        // INVISIBLE rather than GONE keeps the cell's space, so a filler cell still takes its slot
        // in a grid row.
        cell.itemView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        TextView title = cell.itemView.findViewById(R.id.cell_title);
        // A cell layout may lack either view, so each is looked up and skipped when absent.
        if (title != null) {
            title.setText(holder.getTitle());
        }
        ImageView image = cell.itemView.findViewById(R.id.cell_image);
        if (image != null) {
            ComponentsUtil.loadScaledImage(image.getContext(), image, holder);
        }
        // A null listener also clears the one a recycled view kept from an earlier binding, so a
        // filler cell never opens anything.
        cell.itemView.setOnClickListener(empty ? null : v -> open(v.getContext(), holder));
    }

    @Override
    public int getItemCount() {
        return holders.size();
    }

    private void open(Context context, ImageLoader.ImageHolder holder) {
        Serializable model = holder.getSerializable("model_key");
        // A video cell's model must be an APAtomEntry; it plays directly and no screen is opened.
        if (GenericAppConstants.CellItemType.ATOM_VIDEO.toString().equals(holder.getExtension("cell type"))) {
            PlayersManager.getInstance().createPlayer(((APAtomEntry) model).getPlayable(), context).playInFullscreen(null, 333, context);
            return;
        }
        boolean category = model instanceof APCategory;
        // For a category, the source id is the holder's image id. Any other model is treated as an
        // atom feed whose source is the "atom content src key" extension.
        GenericFragmentUtil.DataSourceHolder source = new GenericFragmentUtil.DataSourceHolder(
                (category ? ComponentMetaData.DataSourceType.CATEGORY : ComponentMetaData.DataSourceType.ATOM_FEED).name(),
                category ? holder.getImageId() : holder.getExtension("atom content src key"), null, holder.getTitle());
        // A category opens its own screen; an entry opens this component's screen with the entry's
        // feed as its data.
        String screenId = category ? ((APCategory) model).getScreenId() : metaData.getScreenID();
        Fragment fragment = GenericFragmentUtil.getGenericSetFragmentFromZappAPI(context, holder.getTitle(), source, screenId, null);
        // With no fragment, or with a context that is not a generic activity, the tap does
        // nothing.
        if (fragment != null && context instanceof GenericBaseFragmentActivity) {
            GenericBaseFragmentActivity host = (GenericBaseFragmentActivity) context;
            host.getGenericAppFragmentManager().presentFragment(fragment, host.getFragmentContainerID(), true, NavigationMenuItem.Type.GENERIC_SET);
            host.setTitle(holder.getTitle());
            // As a menu item's: the category is the screen's data, and a purchasable one opens
            // the store front.
            if (category) {
                host.onGenericSetDataLoaded(model);
            }
        }
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        CellViewHolder(View itemView) {
            super(itemView);
        }
    }
}
