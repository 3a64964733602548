// Stand-in for the host app's dialog factory.
package com.weltetia.common.ui;

import android.content.Context;

public final class JDDialogFactory {
    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    private JDDialogFactory() {
    }

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    /** A message with two buttons (left, right). */
    public JDDialog createJdDialogWithStyle2(Context context, String message, String leftText, String rightText) {
        JDDialog dialog = new JDDialog(context);
        dialog.messageView.setText(message);
        dialog.leftButton.setText(leftText);
        dialog.rightButton.setText(rightText);
        return dialog;
    }
}
