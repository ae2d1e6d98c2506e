// Stand-in for leanback's BrowseFragment (a platform android.app.Fragment, as the project finds it
// through Activity.getFragmentManager()): a vertical list of rows, one per adapter item, each shown
// by its header's name, beside a main area. Choosing a row (clicking its view, or
// setSelectedPosition(int)) shows in the main area the fragment that the factory registered in
// getMainFragmentRegistry() for the row's class makes for that row; with no factory registered the
// main area stays empty.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Row;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrowseFragment extends Fragment {

    private static final int MAIN_CONTAINER_ID = View.generateViewId();
    private static final String SELECTED_POSITION_KEY = "android.support.v17.leanback.app.BrowseFragment.selectedPosition";

    private final MainFragmentAdapterRegistry mainFragmentRegistry = new MainFragmentAdapterRegistry();
    private final ObjectAdapter.DataObserver adapterObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            showHeaders();
        }
    };
    private ObjectAdapter adapter;
    private int selectedPosition = -1;
    private LinearLayout headersView;

    public void setAdapter(ObjectAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(adapterObserver);
        }
        selectedPosition = -1;
        showHeaders();
    }

    public ObjectAdapter getAdapter() {
        return adapter;
    }

    public MainFragmentAdapterRegistry getMainFragmentRegistry() {
        return mainFragmentRegistry;
    }

    /**
     * Chooses the row at position, as a click on its view does: it is marked selected and, when the
     * fragment's view exists, the registered factory's fragment for that row is put in the main
     * area at once (otherwise once the view is created).
     */
    public void setSelectedPosition(int position) {
        if (adapter == null || position < 0 || position >= adapter.size()) {
            throw new IndexOutOfBoundsException("no row at position " + position);
        }
        selectedPosition = position;
        showHeaders();
        if (isAdded() && getView() != null) {
            showMainFragment(true);
        }
    }

    /** The fragment in the main area, or null. */
    public Fragment getMainFragment() {
        return isAdded() ? getChildFragmentManager().findFragmentById(MAIN_CONTAINER_ID) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);

        ScrollView headersScroll = new ScrollView(inflater.getContext());
        headersView = new LinearLayout(inflater.getContext());
        headersView.setOrientation(LinearLayout.VERTICAL);
        headersScroll.addView(headersView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(headersScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout mainArea = new FrameLayout(inflater.getContext());
        mainArea.setId(MAIN_CONTAINER_ID);
        root.addView(mainArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        showHeaders();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0 && adapter != null && selectedPosition < adapter.size() && getMainFragment() == null) {
            showMainFragment(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_POSITION_KEY, selectedPosition);
    }

    @Override
    public void onDestroyView() {
        headersView = null;
        super.onDestroyView();
    }

    private void showHeaders() {
        if (headersView == null) {
            return;
        }
        headersView.removeAllViews();
        int size = adapter != null ? adapter.size() : 0;
        for (int i = 0; i < size; i++) {
            final int position = i;
            TextView header = new TextView(headersView.getContext());
            header.setText(rowName(adapter.get(i)));
            int padding = (int) (12 * header.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            header.setFocusable(true);
            header.setClickable(true);
            boolean selected = i == selectedPosition;
            header.setSelected(selected);
            header.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
            header.setOnClickListener(v -> setSelectedPosition(position));
            headersView.addView(header, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static String rowName(Object item) {
        if (item instanceof Row) {
            HeaderItem header = ((Row) item).getHeaderItem();
            return header != null && header.getName() != null ? header.getName() : "";
        }
        return String.valueOf(item);
    }

    private void showMainFragment(boolean now) {
        Object row = adapter.get(selectedPosition);
        Fragment fragment = mainFragmentRegistry.createFragment(row);
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (fragment != null) {
            childFragmentManager.beginTransaction().replace(MAIN_CONTAINER_ID, fragment).commit();
        } else {
            Fragment shown = childFragmentManager.findFragmentById(MAIN_CONTAINER_ID);
            if (shown == null) {
                return;
            }
            childFragmentManager.beginTransaction().remove(shown).commit();
        }
        if (now) {
            childFragmentManager.executePendingTransactions();
        }
    }

    /** Makes the main-area fragment for a chosen row. */
    public abstract static class FragmentFactory<T extends Fragment> {
        public abstract T createFragment(Object row);
    }

    /**
     * Maps a row class to the FragmentFactory for its rows. A row without a factory for its own
     * class uses the one of its nearest superclass that has one.
     */
    public static final class MainFragmentAdapterRegistry {

        private final Map<Class<?>, FragmentFactory<?>> factories = new LinkedHashMap<>();

        public void registerFragment(Class<?> rowClass, FragmentFactory<?> factory) {
            factories.put(rowClass, factory);
        }

        /** The registered factory's fragment for row, or null when no factory fits its class. */
        public Fragment createFragment(Object row) {
            // Leanback's registry looks up only the row's own class, and for rows other than
            // PageRow (or a null row) it falls back to a default factory that makes a
            // RowsFragment; this stub also tries superclasses, and when none has a factory it
            // returns null, so the main area stays empty or its fragment is removed.
            for (Class<?> c = row != null ? row.getClass() : null; c != null; c = c.getSuperclass()) {
                FragmentFactory<?> factory = factories.get(c);
                if (factory != null) {
                    return factory.createFragment(row);
                }
            }
            return null;
        }
    }

    /** Told when the headers are shown or hidden; the stand-in has no such transition. */
    public static class BrowseTransitionListener {
        public void onHeadersTransitionStart(boolean withHeaders) {
        }

        public void onHeadersTransitionStop(boolean withHeaders) {
        }
    }
}
