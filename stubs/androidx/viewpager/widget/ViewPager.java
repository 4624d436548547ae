/* Stand-in for androidx.viewpager's ViewPager (androidx is not served here): shows one page at a time, made when first shown; a swipe turns the page. */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final SparseArray<View> pages = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private float downX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once; androidx's ViewPager animates the
     * move when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            showCurrent();
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                // Only onPageSelected is ever called here; androidx also reports onPageScrolled
                // and onPageScrollStateChanged as pages move.
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Each page lives in its own frame, made the first time the page is shown; the others are hidden.
    private void showCurrent() {
        if (adapter == null || current >= adapter.getCount()) {
            return;
        }
        // Pages are kept once made and destroyItem is never called; androidx keeps only pages
        // within the offscreen limit and destroys the rest.
        if (pages.get(current) == null) {
            FrameLayout page = new FrameLayout(getContext());
            pages.put(current, page);
            addView(page);
            adapter.instantiateItem(page, current);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setVisibility(pages.keyAt(i) == current ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > touchSlop) {
            setCurrentItem(current + (event.getX() < downX ? 1 : -1));
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
