/* Stand-in for QMUI's QMUIDialog (the library is not served here): a message dialog with a row of action buttons. */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private final List<CharSequence> texts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = new QMUIDialog(context);
            int pad = QMUIDisplayHelper.dp2px(context, 16);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, pad / 2);
            TextView text = new TextView(context);
            text.setText(message);
            box.addView(text);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.END);
            for (int i = 0; i < texts.size(); i++) {
                int index = i;
                Button button = new Button(context);
                button.setText(texts.get(i));
                button.setOnClickListener(v -> listeners.get(index).onClick(dialog, index));
                bar.addView(button);
            }
            box.addView(bar);
            dialog.setContentView(box);
            dialog.show();
            return dialog;
        }
    }
}
