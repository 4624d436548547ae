/*
 * Reads the decor view's visible frame into a new Rect and returns its top edge in pixels, the
 * space above the window's content.
 */
package com.ixlatec.mobile.phones.utils;

import android.app.Activity;
import android.graphics.Rect;

public class ConfigUtils {

    /**
     * The status bar height as the window measures it: the top of its visible frame.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
