/* Stand-in for AndroidPicker's DateWheelLayout (the library is not served here): year, month and day wheels within a range. */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public class DateWheelLayout extends LinearLayout {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity start = DateEntity.today();
    private DateEntity end = start;
    private DateFormatter formatter;
    private int year, month, day, firstMonth, firstDay;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        // Adds only the three wheels in this stub; the library's layout also shows a label view
        // beside each wheel.
        addView(yearWheel);
        addView(monthWheel);
        addView(dayWheel);
        yearWheel.setOnValueChangedListener((p, old, now) -> {
            year = start.getYear() + now;
            refresh(1);
        });
        monthWheel.setOnValueChangedListener((p, old, now) -> {
            month = firstMonth + now;
            refresh(2);
        });
        dayWheel.setOnValueChangedListener((p, old, now) -> day = firstDay + now);
        refresh(0);
    }

    public void setRange(DateEntity start, DateEntity end) {
        this.start = start;
        this.end = end;
        refresh(0);
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
        refresh(0);
    }

    public void setDefaultValue(DateEntity value) {
        year = value.getYear();
        month = value.getMonth();
        day = value.getDay();
        refresh(0);
    }

    public int getSelectedYear() {
        return year;
    }

    public int getSelectedMonth() {
        return month;
    }

    public int getSelectedDay() {
        return day;
    }

    private void refresh(int firstWheel) {
        int y0 = start.getYear(), y1 = end.getYear();
        year = clamp(year, y0, y1);
        firstMonth = year == y0 ? start.getMonth() : 1;
        int lastMonth = year == y1 ? end.getMonth() : 12;
        month = clamp(month, firstMonth, lastMonth);
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        int days = month == 2 ? (leap ? 29 : 28) : 30 + (month + month / 8) % 2;
        firstDay = year == y0 && month == start.getMonth() ? start.getDay() : 1;
        int lastDay = year == y1 && month == lastMonth ? end.getDay() : days;
        day = clamp(day, firstDay, lastDay);
        if (firstWheel == 0) {
            fill(yearWheel, y0, y1, year, i -> formatter.formatYear(i));
        }
        if (firstWheel <= 1) {
            fill(monthWheel, firstMonth, lastMonth, month, i -> formatter.formatMonth(i));
        }
        fill(dayWheel, firstDay, lastDay, day, i -> formatter.formatDay(i));
    }

    private void fill(WheelView wheel, int from, int to, int value, IntFunction<String> label) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(formatter == null ? String.valueOf(i) : label.apply(i));
        }
        wheel.setData(items);
        wheel.setDefaultPosition(value - from);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
