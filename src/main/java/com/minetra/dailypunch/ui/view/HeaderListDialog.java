/*
 * Lays out the avatar picker in code as a single LinearLayout row (horizontal by default), with no
 * layout file. The listener receives the array index of the tapped image, and the dialog closes
 * right after.
 */
package com.minetra.dailypunch.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minetra.dailypunch.R;

/**
 * 选择头像：header1 到 header6，点一个就回报它的位置（0 到 5）并关闭
 */
public class HeaderListDialog extends Dialog {

    /**
     * The reported position is the index into this array, so its order fixes which avatar each
     * number means.
     */
    private static final int[] HEADERS = {R.mipmap.header1, R.mipmap.header2, R.mipmap.header3,
            R.mipmap.header4, R.mipmap.header5, R.mipmap.header6};

    public interface OnHeaderSelectedListener {
        void onHeaderSelected(int position);
    }

    public HeaderListDialog(Context context, final OnHeaderSelectedListener listener) {
        super(context);
        // 48 dp converted to pixels: at density 3.0 this is 144 px per image, and the padding on
        // each side is a quarter of that, 36 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(size / 4, size / 4, size / 4, size / 4);
        for (int i = 0; i < HEADERS.length; i++) {
            final int position = i;
            ImageView header = new ImageView(context);
            header.setImageResource(HEADERS[i]);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss and is called without a check, so it must
                    // not be null.
                    listener.onHeaderSelected(position);
                    dismiss();
                }
            });
            layout.addView(header, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(layout);
    }
}
