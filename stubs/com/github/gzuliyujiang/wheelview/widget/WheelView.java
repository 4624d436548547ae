/* Stand-in for AndroidPicker's WheelView (the library is not served here): a NumberPicker wheel over a list, showing each item's toString. */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private List<?> data = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> data) {
        this.data = new ArrayList<>(data);
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setDefaultPosition(int position) {
        setValue(position);
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
