/*
 * Lists white-noise tracks for one category at a time and marks the playing track with a pause
 * icon. switchCategory replaces the rows, and selectPosition records both the row and the category
 * it was chosen in, so the pause icon shows only while that same category is displayed.
 */
package com.ixlatec.mobile.phones.adapter;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.entity.WhiteNoiseModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class WhiteNoiseAdapter extends BaseQuickAdapter<WhiteNoiseModel, BaseViewHolder> {

    /**
     * Holds the category that was active when the current selection was made; it is empty when
     * nothing is selected.
     */
    private String selectedTag = "";
    private int selectedPosition = -1;
    private String category = "Absorbed";

    public WhiteNoiseAdapter() {
        super(R.layout.item_white_noise, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, WhiteNoiseModel item) {
        int index = getItemPosition(item);
        holder.setImageResource(R.id.iv_img, item.getImg());
        holder.setImageResource(R.id.iv_img_s, item.getImgs());
        // playing only if this row is selected within the currently shown category
        boolean isAnimator = selectedPosition == index && category.equals(selectedTag);
        holder.setImageResource(R.id.iv_play, isAnimator ? R.mipmap.ic_white_noise_pause : R.mipmap.ic_white_noise_play);
        holder.setText(R.id.tv_title, item.getTitle());
    }

    public final void selectPosition(int position) {
        // An out-of-range position such as -1 clears the tag, so no row counts as playing in any
        // category.
        selectedTag = position < 0 || position >= getItemCount() ? "" : category;
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * The selection is kept across switches. If row 2 is chosen under Sleep, switching to
     * Meditation shows no pause icon, and switching back shows it on row 2 again. An unknown type
     * still becomes the category but leaves the rows as they were.
     */
    public final void switchCategory(String type) {
        category = type;
        ArrayList<WhiteNoiseModel> noise;
        switch (type) {
            case "Sleep":
                noise = WhiteNoiseModel.Companion.loadSleep();
                setList(noise);
                return;
            case "Meditation":
                noise = WhiteNoiseModel.Companion.loadMeditation();
                setList(noise);
                return;
            case "Absorbed":
                noise = WhiteNoiseModel.Companion.loadAbsorbed();
                setList(noise);
                return;
            default:
                return;
        }
    }
}
