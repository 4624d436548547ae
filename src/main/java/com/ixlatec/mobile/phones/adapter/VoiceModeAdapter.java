/*
 * Lists the voice modes from VoiceMode.loadVoice. The row whose position equals the inherited
 * selectedPosition gets the selected check icon and every other row gets the normal one.
 */
package com.ixlatec.mobile.phones.adapter;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.entity.VoiceMode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class VoiceModeAdapter extends SelectableAdapter<VoiceMode, BaseViewHolder> {

    public VoiceModeAdapter() {
        super(R.layout.item_voice, VoiceMode.Companion.loadVoice());
    }

    @Override
    protected void convert(BaseViewHolder holder, VoiceMode item) {
        int index = getItemPosition(item);
        holder.setText(R.id.tv_item, item.getTitle());
        holder.setImageResource(R.id.iv_item, index == selectedPosition ? R.mipmap.ic_voice_check_sel : R.mipmap.ic_voice_check_nor);
        // Hides the divider view only on the last row.
        holder.setVisible(R.id.v_item, index != (getItemCount() - 1));
    }
}
