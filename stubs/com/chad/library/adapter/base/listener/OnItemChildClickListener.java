/* Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (the library is not served here): called when a child view registered with addChildClickViewIds is clicked. */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
