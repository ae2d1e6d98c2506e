// Stand-in for leanback's PageRow: a browse row that stands for a whole page; choosing it shows the
// fragment that BrowseFragment's main fragment registry makes for it.
package android.support.v17.leanback.widget;

public class PageRow extends Row {

    public PageRow(HeaderItem headerItem) {
        super(headerItem);
    }
}
