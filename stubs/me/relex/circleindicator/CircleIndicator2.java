/* Stand-in for CircleIndicator's CircleIndicator2 (the library is not served here): a row of dots, one per RecyclerView item, the snapped page's dot white and the others grey. */
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CircleIndicator2 extends LinearLayout {
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    private int selected = -1;
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            createDots();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            createDots();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            createDots();
        }
    };

    public CircleIndicator2(Context context) {
        this(context, null);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void attachToRecyclerView(RecyclerView recyclerView, PagerSnapHelper snapHelper) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        // setOnScrollChangeListener replaces any scroll-change listener already on the recycler
        // view, unlike CircleIndicator2, which adds a RecyclerView scroll listener.
        recyclerView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> select());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::select);
        createDots();
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    private void createDots() {
        removeAllViews();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), lp);
        }
        selected = -2;
        select();
    }

    // The recycler view's children are its items in adapter order.
    private void select() {
        View page = snapHelper.findSnapView(recyclerView.getLayoutManager());
        // The index is the snapped view's place among the recycler view's children, unlike
        // CircleIndicator2, which asks the layout manager for the adapter position.
        int current = page == null ? -1 : recyclerView.indexOfChild(page);
        if (current == selected) return;
        selected = current;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}
