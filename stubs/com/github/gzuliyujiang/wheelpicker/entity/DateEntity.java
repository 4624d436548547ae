/* Stand-in for AndroidPicker's DateEntity (the library is not served here): a year, month (1..12) and day. */
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class DateEntity {
    private int year;
    private int month;
    private int day;

    public static DateEntity today() {
        Calendar c = Calendar.getInstance();
        DateEntity d = new DateEntity();
        d.year = c.get(Calendar.YEAR);
        d.month = c.get(Calendar.MONTH) + 1;
        d.day = c.get(Calendar.DAY_OF_MONTH);
        return d;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long toTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
