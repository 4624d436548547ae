/*
 * Adds single selection to a quick adapter: subclasses read selectedPosition in convert, and
 * selectPosition redraws the old and new rows when the selection moves.
 */
package com.ixlatec.mobile.phones.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Starts at 0, so the first row counts as selected until selectPosition is called.
     */
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Returns null when the stored position lies outside 0 to getDefItemCount() - 1, for example
     * after the data shrinks.
     */
    public T getSelectedItem() {
        return (selectedPosition < 0 || selectedPosition >= getDefItemCount()) ? null : getItem(selectedPosition);
    }

    /**
     * Returns false without redrawing when the position is already selected or past the last row;
     * otherwise it refreshes both rows and returns true.
     */
    public boolean selectPosition(int position) {
        if (selectedPosition == position) return false;
        if (position > getItemCount() - 1) return false;

        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
