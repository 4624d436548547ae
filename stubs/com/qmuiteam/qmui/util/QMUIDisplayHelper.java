/* Stand-in for QMUI's QMUIDisplayHelper (the library is not served here): status bar height, dp to px and real screen size. */
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class QMUIDisplayHelper {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int[] getRealScreenSize(Context context) {
        Point size = new Point();
        context.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(size);
        return new int[]{size.x, size.y};
    }
}
