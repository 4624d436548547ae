/*
 * Custom dislike dialog for banner ads that lists the ad's feedback reasons and reports the tapped
 * one. The constructor flattens nested reasons into one list, and the adapter shows each reason as
 * a centred black text row. A tap dismisses the dialog before notifying the listener; AdManager's
 * listener clears the banner container.
 */
package com.ixlatec.mobile.phones.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatec.mobile.phones.R;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Leaf reasons only; any reason with second-level options is replaced by those options.
     */
    final List<FilterWord> filterWords;
    final DislikeInfo dislikeInfo;
    final PersonalizationPrompt personalizationPrompt;
    private DislikeListener listener;

    /**
     * dislikeInfo must be non-null, because its getters are called directly.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /** 递归展开二级选项 */
    private List<FilterWord> flattenFilterWords(List<FilterWord> src) {
        List<FilterWord> result = new ArrayList<>();
        if (src == null) return result;
        for (FilterWord word : src) {
            if (word.hasSecondOptions()) {
                result.addAll(flattenFilterWords(word.getOptions()));
            } else {
                result.add(word);
            }
        }
        return result;
    }


    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Returns the list view id that onCreate looks up; the two must match.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        // Each tap goes through handleItemClick, which closes the dialog and reports the chosen
        // reason.
        listView.setOnItemClickListener((parent, view, pos, id) -> handleItemClick(parent, view, pos, id));
    }

    private void handleItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Dismisses first, so the listener runs with the dialog already closed.
        dismiss();
        if (listener != null) {
            FilterWord selected = null;
            // If the item cannot be read or cast, selected stays null and the listener still runs
            // with null.
            try {
                selected = (FilterWord) parent.getAdapter().getItem(pos);
            } catch (Throwable ignore) {}
            listener.onFilterSelected(selected);
        }
    }

    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Gives zero rows when the list is absent; after construction it is always non-null.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord word = (FilterWord) getItem(i);
            // A new row view is built on every call; the recycled view argument is not reused.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(word.getName());
            return tv;
        }
    }

    /**
     * Receives the tapped reason, which can be null.
     */
    public interface DislikeListener {
        void onFilterSelected(FilterWord word);
    }
}
