/*
 * Renders WhiteModel entries with the app icon, an optional HH:MM time label and the name. It also
 * implements the list library's drag module, so rows can be reordered by dragging.
 */
package com.ixlatec.mobile.phones.adapter;

import android.content.pm.PackageManager;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.entity.WhiteModel;
import com.ixlatec.mobile.phones.util.BitmapUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Locale;

public final class WhiteListAdapter extends BaseQuickAdapter<WhiteModel, BaseViewHolder> implements com.chad.library.adapter.base.module.DraggableModule {

    public WhiteListAdapter() {
        super(R.layout.item_white, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, WhiteModel item) {
        // The icon is looked up from the package manager and stored on the item, so later binds of
        // the same item reuse the stored bitmap instead of looking it up again.
        if (item.getLogo() == null) {
            try {
                item.setLogo(BitmapUtils.drawableToBitmap(getContext().getPackageManager().getApplicationIcon(item.getPackageName())));
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package shows the system's default app icon.
                item.setLogo(BitmapUtils.drawableToBitmap(getContext().getPackageManager().getDefaultActivityIcon()));
            }
        }
        holder.setImageBitmap(R.id.qiv2_item, item.getLogo());
        // The time label is hidden when hour and minute are both 0; otherwise hour 7 and minute 5
        // read as "07:05".
        holder.setGone(R.id.tv_item1, item.getHourPosition() == 0 && item.getMinutePosition() == 0);
        holder.setText(R.id.tv_item1, String.format(Locale.CHINA, "%02d:%02d", item.getHourPosition(), item.getMinutePosition()));
        holder.setText(R.id.tv_item2, item.getName());
    }
}
