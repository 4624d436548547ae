/*
 * Binds AppModel items to the item_app row layout, putting each item's logo bitmap and name into
 * the row. The list starts empty and is filled through the base adapter's data methods.
 */
package com.ixlatec.mobile.phones.adapter;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.entity.AppModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class AppListAdapter extends BaseQuickAdapter<AppModel, BaseViewHolder> {

    public AppListAdapter() {
        super(R.layout.item_app, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppModel item) {
        holder.setImageBitmap(R.id.qiv2_item, item.getLogo());
        holder.setText(R.id.tv_item, item.getName());
    }

}
