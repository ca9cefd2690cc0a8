package com.minetra.dailypunch.utils;

import android.content.Context;
import android.widget.Toast;

import cx.z_2;

import dm.ah_2;

import en.d_2;

@z_2(
    b = {1, 1, 11},
    c = {1, 0, 2},
    a = 1,
    d = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t",
    e = {"Lcom/minetra/dailypunch/utils/ToastUtil;", "", "()V", "toast", "", "context", "Landroid/content/Context;", "content", "", "app_huaweiRelease"}
)
public final class ToastUtil {
    public static final ToastUtil instance = new ToastUtil();

    private ToastUtil() {
    }

    public final void toast(@d_2 Context context, @d_2 String content) {
        ah_2.f(context, "context");
        ah_2.f(content, "content");
        Toast toast = Toast.makeText(context, (CharSequence) content, Toast.LENGTH_SHORT);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
