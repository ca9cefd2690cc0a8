/*
 * Alert that confirms cancelling today's punch, built entirely in the constructor with a fixed
 * message and two buttons.
 */
package com.minetra.dailypunch.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks to confirm cancelling a punch; the listener decides what each button does.
 */
public class PunchDialog extends AlertDialog {

    public PunchDialog(Context context, final PunchDialogListener listener) {
        super(context);
        setMessage("确定取消今天的打卡吗？");
        // The negative button calls onCancel and the positive calls onConfirm; AlertDialog closes
        // after either button, while closing it by back or an outside tap calls neither method.
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
    }

    public interface PunchDialogListener {
        void onCancel();

        void onConfirm();
    }
}
