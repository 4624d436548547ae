/* Stand-in for androidx's RecyclerView (the library is not served here): a list or grid that makes one view per adapter item, lays them out along its orientation and scrolls by touch drag. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    private final List<ViewHolder> holders = new ArrayList<>();
    /**
     * This animator is fixed and never runs, so items change without animation; androidx's
     * RecyclerView starts with a DefaultItemAnimator that setItemAnimator can replace.
     */
    private final ItemAnimator itemAnimator = new SimpleItemAnimator() {};
    private final int touchSlop;
    private LayoutManager layout;
    private Adapter adapter;
    PagerSnapHelper snapHelper;
    private int content, cross;
    private float last;
    private boolean dragging;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            for (int i = Math.max(0, start); i < Math.min(holders.size(), start + count); i++) bind(i);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            // Any insert or removal rebuilds every view here, where androidx updates only the
            // items affected.
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            rebuild();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // The count is ignored and one item moves here; androidx throws
            // IllegalArgumentException when asked to move more than one.
            ViewHolder h = holders.remove(from);
            holders.add(to, h);
            detachViewFromParent(from);
            attachViewToParent(h.itemView, to, h.itemView.getLayoutParams());
            for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter gets no onDetachedFromRecyclerView call here, unlike androidx, which
        // makes that call when the adapter is swapped.
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public ViewHolder getChildViewHolder(View child) {
        int i = indexOfChild(child);
        // A view that is not a child gives null here; androidx throws IllegalArgumentException
        // when the view has a different parent.
        return i < 0 ? null : holders.get(i);
    }

    boolean vertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    private void rebuild() {
        for (ViewHolder h : holders) h.position = -1;
        holders.clear();
        removeAllViews();
        if (adapter == null || layout == null) return;
        // Every item gets its own view, made and bound up front and thrown away on each rebuild;
        // androidx makes only enough for the visible area and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holders.add(h);
            addView(h.itemView);
            bind(i);
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(int i) {
        ViewHolder h = holders.get(i);
        h.position = i;
        adapter.onBindViewHolder(h, i);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int mainSpec = v ? heightSpec : widthSpec, crossSpec = v ? widthSpec : heightSpec;
        int span = span(), crossMax = 0, col = 0;
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainAvail = MeasureSpec.getSize(mainSpec) - (v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight());
        int crossMode = span > 1 ? MeasureSpec.EXACTLY : MeasureSpec.getMode(crossSpec);
        cross = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int s = layout.spanSize(i), mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin, d = v ? lp.height : lp.width;
            if (col + s > span) col = 0;
            int main = d >= 0 ? MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY) : d == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - (v ? mh : mw)), MeasureSpec.EXACTLY) : 0;
            int cell = MeasureSpec.makeMeasureSpec(edge(col + s) - edge(col), crossMode);
            int crossChild = getChildMeasureSpec(cell, v ? mw : mh, v ? lp.width : lp.height);
            c.measure(v ? crossChild : main, v ? main : crossChild);
            crossMax = Math.max(crossMax, v ? c.getMeasuredWidth() + mw : c.getMeasuredHeight() + mh);
            col += s;
        }
        content = place(false);
        int mainSize = resolveSize(content, mainSpec), crossSize = resolveSize((span > 1 ? cross : crossMax) + crossPad, crossSpec);
        setMeasuredDimension(v ? crossSize : mainSize, v ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(true);
        scrollTo(getScrollX(), getScrollY());
    }

    private int span() {
        return layout == null ? 1 : layout.spanCount;
    }

    // Where column col starts across the orientation; the columns share the width equally.
    private int edge(int col) {
        return col * cross / span();
    }

    // Puts the children in lines along the orientation (a line holds spanCount columns); returns the content length.
    private int place(boolean apply) {
        boolean v = vertical();
        int pos = v ? getPaddingTop() : getPaddingLeft(), line = 0, col = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int s = layout.spanSize(i), w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (col + s > span()) {
                pos += line;
                line = col = 0;
            }
            int x = lp.leftMargin + (v ? getPaddingLeft() + edge(col) : pos), y = lp.topMargin + (v ? pos : getPaddingTop() + edge(col));
            if (apply) c.layout(x, y, x + w, y + h);
            line = Math.max(line, v ? h + lp.topMargin + lp.bottomMargin : w + lp.leftMargin + lp.rightMargin);
            col += s;
        }
        return pos + line + (v ? getPaddingBottom() : getPaddingRight());
    }

    @Override
    public void scrollTo(int x, int y) {
        boolean v = vertical();
        // Clamps and scrolls here; androidx's RecyclerView.scrollTo does nothing but log a warning
        // to use scrollToPosition.
        int p = Math.max(0, Math.min(content - (v ? getHeight() : getWidth()), v ? y : x));
        super.scrollTo(v ? 0 : p, v ? p : 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? content : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : content;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    private boolean drag(MotionEvent e) {
        boolean v = vertical();
        float p = v ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                last = p;
                dragging = false;
            }
            case MotionEvent.ACTION_MOVE -> {
                int d = Math.round(last - p), dir = d > 0 ? 1 : -1;
                if (!dragging && Math.abs(d) > touchSlop && (v ? canScrollVertically(dir) : canScrollHorizontally(dir))) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging && d != 0) {
                    scrollBy(v ? 0 : d, v ? d : 0);
                    last -= d;
                }
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The scroll stops where the finger lifts; androidx keeps flinging at the release
                // speed before settling.
                if (dragging && snapHelper != null) snapHelper.snap();
                dragging = false;
            }
        }
        return dragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        // Item views are never reused here, so stable ids change nothing.
        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver o : observers) o.onItemRangeChanged(position, 1);
        }

        public final void notifyItemInserted(int position) {
            for (AdapterDataObserver o : observers) o.onItemRangeInserted(position, 1);
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver o : observers) o.onItemRangeRemoved(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers) o.onItemRangeMoved(fromPosition, toPosition, 1);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Duplicates are accepted here; androidx throws IllegalStateException for an observer
            // already registered, and on unregistering one that is not.
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL, spanCount = 1;

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemAnimator {
    }
}
