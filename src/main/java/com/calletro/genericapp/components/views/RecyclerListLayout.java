/*
 * Shows a component's holders as RecyclerView cells, choosing a grid or a linear layout manager
 * from the style's column count and the component type, and shows its empty text when there are no
 * holders. After each load StandAloneComponentLayout calls refreshAdapter and then
 * onHoldersDataLoaded, and the latter fills the header from the first holder.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;

/**
 * A list of cells (a grid when its style has columns; a double column has two unless its style
 * names a number), in the RecyclerView listV of its layout, under its header: the header's
 * layout, shown with the first cell.
 */
public class RecyclerListLayout extends StandAloneComponentLayout {

    public RecyclerListLayout(Context context) {
        super(context);
    }

    public RecyclerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void handleInflateVIew(ComponentMetaData componentMetaData) {
        super.handleInflateVIew(componentMetaData);
        // Looked up after inflation so that displayEmptyTextView, called from refreshAdapter and
        // on failed loads, has a view to show.
        emptyText = findViewById(R.id.empty_text);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) {
        RecyclerView list = findViewById(R.id.listV);
        int columns = getMetaData().getComponentStyle().getColumns();
        // Example: a DOUBLE_COLUMN whose style leaves columns at 0 gets 2; an explicit count such
        // as 3 is kept as it is.
        if (columns == 0 && getMetaData().getComponentType() == ComponentMetaData.ComponentType.DOUBLE_COLUMN) {
            columns = 2;
        }
        if (columns > 1) {
            addExtraCells(holders, columns);
            list.setLayoutManager(new GridLayoutManager(getContext(), columns));
        } else if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // A new adapter on every refresh replaces the old cells entirely.
        list.setAdapter(new RecyclerBaseAdapter(getMetaData(), holders));
        displayEmptyTextView(holders.isEmpty());
    }

    @Override
    protected void onHoldersDataLoaded() {
        HeaderLayout header = findViewById(R.id.component_header);
        ComponentStyle style = getMetaData().getComponentStyle();
        // All four conditions must hold: a header view in the layout, header metadata, a header
        // layout name and at least one holder, since the header shows the first holder; otherwise
        // the header is left as it was.
        if (header != null && getMetaData().getHeader() != null && style.getHeaderLayoutName() != null && !holders.isEmpty()) {
            // Cleared so that a reload starts from an empty header.
            header.removeAllViews();
            header.setData(getMetaData(), holders.get(0));
            header.init(style.getHeaderLayoutName());
            header.populateHeader();
            header.setVisibility(VISIBLE);
        }
    }
}
