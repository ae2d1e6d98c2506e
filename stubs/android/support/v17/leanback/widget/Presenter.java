// Stand-in for leanback's Presenter: what an ObjectAdapter names to present its items. The
// stand-in BrowseFragment draws rows itself, so this has no members.
package android.support.v17.leanback.widget;

public abstract class Presenter {
}
