/* Stand-in for AndroidPicker's DateFormatter (the library is not served here): the labels of the date wheels' items. */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
