/* Stand-in for QMUI's QMUIDialogAction (the library is not served here): the listener of a dialog action button. */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
