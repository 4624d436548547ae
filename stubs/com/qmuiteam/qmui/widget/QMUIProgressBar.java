/* Stand-in for QMUI's QMUIProgressBar (the library is not served here): a horizontal progress bar from 0 to 100. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class QMUIProgressBar extends ProgressBar {
    public QMUIProgressBar(Context context) {
        this(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
