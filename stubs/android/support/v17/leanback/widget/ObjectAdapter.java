// Stand-in for leanback's ObjectAdapter: a list of items with the presenter named for them, telling
// its observers when the list changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {

    private final Presenter presenter;
    private final List<DataObserver> observers = new ArrayList<>();

    public ObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public final Presenter getPresenter() {
        return presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    public final void registerObserver(DataObserver observer) {
        // A duplicate observer is ignored here; leanback's registerObserver throws
        // IllegalStateException for one already registered.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public abstract static class DataObserver {
        public void onChanged() {
        }
    }
}
