/*
 * Shows only app icons for a given list of WhiteModel entries. A missing icon is looked up from
 * the package manager the first time its row is bound, and the bitmap is kept on the item.
 */
package com.ixlatec.mobile.phones.adapter;

import android.content.pm.PackageManager;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.entity.WhiteModel;
import com.ixlatec.mobile.phones.util.BitmapUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public final class WhiteLockAdapter extends BaseQuickAdapter<WhiteModel, BaseViewHolder> {

    public WhiteLockAdapter(List<WhiteModel> data) {
        super(R.layout.item_white_lock, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WhiteModel item) {
        // Once set, the logo is reused on later binds, so the lookup and bitmap conversion run
        // once per item while it keeps its logo.
        if (item.getLogo() == null) {
            try {
                item.setLogo(BitmapUtils.drawableToBitmap(getContext().getPackageManager().getApplicationIcon(item.getPackageName())));
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package shows the system's default app icon.
                item.setLogo(BitmapUtils.drawableToBitmap(getContext().getPackageManager().getDefaultActivityIcon()));
            }
        }
        holder.setImageBitmap(R.id.qiv2_item, item.getLogo());
    }

}
