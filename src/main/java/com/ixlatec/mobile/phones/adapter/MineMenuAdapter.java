/*
 * Shows a menu as rows of images, where each Integer item is a drawable id set into the row's
 * image, with a divider view between rows.
 */
package com.ixlatec.mobile.phones.adapter;

import com.ixlatec.mobile.phones.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MineMenuAdapter(List<Integer> datas) {
        super(R.layout.login_item_mine, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
        // The divider is hidden only on the last row; with 4 items, rows 0 to 2 show it and row 3
        // does not.
        helper.setVisible(R.id.v_item, getItemPosition(item) != getItemCount() - 1);
    }
}
