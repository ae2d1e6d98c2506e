// Stand-in for leanback's ListRowPresenter: the presenter of browse rows, handed to the rows'
// ArrayObjectAdapter.
package android.support.v17.leanback.widget;

public class ListRowPresenter extends Presenter {
}
