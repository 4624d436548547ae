/* Stand-in for androidx's GridLayoutManager (the library is not served here): a vertical grid of spanCount equal columns; a SpanSizeLookup lets an item take several. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int spanSize(int position) {
        // Spans above spanCount are cut down here; androidx throws IllegalArgumentException
        // instead.
        return spanSizeLookup == null ? 1 : Math.min(spanCount, spanSizeLookup.getSpanSize(position));
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
