/* Stand-in for Material's BottomSheetDialog (the library is not served here): a dialog whose content sits full width at the bottom of the screen. */
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Unlike Material's BottomSheetDialog, nothing here can be dragged: there is no sheet behavior, so
 * swiping down never dismisses the dialog.
 */
public class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        getWindow().setWindowAnimations(dismissWithAnimation ? android.R.style.Animation_InputMethod : 0);
    }
}
