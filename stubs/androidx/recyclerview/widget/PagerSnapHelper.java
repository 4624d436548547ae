/* Stand-in for androidx's PagerSnapHelper (the library is not served here): when a drag ends, scrolls the RecyclerView so the item nearest its centre is centred. */
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.snapHelper = this;
    }

    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View best = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View c = recyclerView.getChildAt(i);
            if (best == null || Math.abs(offset(c)) < Math.abs(offset(best))) best = c;
        }
        return best;
    }

    void snap() {
        View c = findSnapView(recyclerView.getLayoutManager());
        if (c == null) return;
        int d = offset(c);
        // Jumps there in one step; androidx's PagerSnapHelper scrolls there smoothly and also
        // snaps after a fling.
        recyclerView.scrollBy(recyclerView.vertical() ? 0 : d, recyclerView.vertical() ? d : 0);
    }

    // How far the child's centre lies past the centre of the visible area.
    private int offset(View c) {
        RecyclerView rv = recyclerView;
        return rv.vertical() ? (c.getTop() + c.getBottom() - rv.getHeight()) / 2 - rv.getScrollY()
                : (c.getLeft() + c.getRight() - rv.getWidth()) / 2 - rv.getScrollX();
    }
}
