/*
 * A plain Dialog with only the base constructor, adding no content or behavior of its own.
 */
package com.minetra.dailypunch.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Declared by TargetListFragment, which deletes through its popup and calls nothing here.
 */
public class DeleteDialog extends Dialog {

    public DeleteDialog(Context context) {
        super(context);
    }
}
