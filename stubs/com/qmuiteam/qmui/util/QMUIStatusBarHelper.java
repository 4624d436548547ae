/* Stand-in for QMUI's QMUIStatusBarHelper (the library is not served here): transparent status bar and dark status bar icons. */
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class QMUIStatusBarHelper {
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        addFlags(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Returns nothing and always sets the flag; QMUI's version returns whether dark icons were
     * set.
     */
    public static void setStatusBarLightMode(Activity activity) {
        addFlags(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void addFlags(Window window, int flags) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
