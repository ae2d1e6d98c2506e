// Stand-in for leanback's Row: a browse row with its header.
package android.support.v17.leanback.widget;

public class Row {

    private final HeaderItem headerItem;

    public Row(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public final HeaderItem getHeaderItem() {
        return headerItem;
    }
}
