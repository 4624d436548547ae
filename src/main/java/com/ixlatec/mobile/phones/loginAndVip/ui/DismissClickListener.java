/*
 * Stateless dialog action shared through INSTANCE; it closes the dialog it belongs to, whatever
 * button index was pressed.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

// Dialog action that only closes the dialog.
final class DismissClickListener implements QMUIDialogAction.ActionListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
