/* Stand-in for QMUI's QMUIKeyboardHelper (the library is not served here): focuses an edit text and shows the soft keyboard. */
package com.qmuiteam.qmui.util;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class QMUIKeyboardHelper {
    public static void showKeyboard(EditText editText, boolean delay) {
        editText.requestFocus();
        Runnable show = () -> editText.getContext().getSystemService(InputMethodManager.class)
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (delay) {
            editText.postDelayed(show, 200);
        } else {
            show.run();
        }
    }
}
