/* Stand-in for QMUI's QMUITipDialog (the library is not served here): a small dark box with a spinner or icon and a tip word. */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(context);
            dialog.setCancelable(cancelable);
            int pad = QMUIDisplayHelper.dp2px(context, 16);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6222222);
            background.setCornerRadius(pad * 3 / 4);
            box.setBackground(background);
            // QMUI draws its own loading view and icon images, but this stub shows the platform's
            // spinner and a text glyph for success, fail and info.
            if (iconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(context));
            } else if (iconType >= ICON_TYPE_SUCCESS && iconType <= ICON_TYPE_INFO) {
                box.addView(label(new String[]{"\u2713", "\u2715", "i"}[iconType - ICON_TYPE_SUCCESS], 32));
            }
            if (tipWord != null && tipWord.length() > 0) {
                box.addView(label(tipWord, 14));
            }
            dialog.setContentView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return dialog;
        }

        private TextView label(CharSequence text, int sp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(sp);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
