/* Stand-in for AndroidPicker's OnOptionSelectedListener (the library is not served here): told when the user picks an option. */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
