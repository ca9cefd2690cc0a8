package com.minetra.dailypunch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import ar.y_2;

import az.a_2;
import az.h_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import cx.z_2;

import dm.ah_2;

import en.d_2;
import en.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Note 对图片状态的处理
 */
@z_2(
    b = {1, 1, 11},
    c = {1, 0, 2},
    a = 1,
    d = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0004J&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\r2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0012\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0013\u001a\u00020\rJ.\u0010\u0012\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u0013\u001a\u00020\r\u00a8\u0006\u0014",
    e = {"Lcom/minetra/dailypunch/utils/ImageUtils;", "", "()V", "imageToBase64", "", "path", "setCircleImage", "", "context", "Landroid/content/Context;", "fileUrl", "Ljava/io/File;", "palaceHolderId", "", "imageView", "Landroid/widget/ImageView;", "drawableId", "url", "setImageRoundCorner", "corner", "app_huaweiRelease"}
)
public final class ImageUtils {
    public static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@d_2 final Context context, @d_2 final String url,
            int palaceHolderId, @d_2 final ImageView imageView) {
        ah_2.f(context, "context");
        ah_2.f(url, "url");
        ah_2.f(imageView, "imageView");
        h_2 options = new h_2();
        options.q()
                .a(aj.j_2.a)
                .a(DecodeFormat.PREFER_ARGB_8888);
        if (palaceHolderId != 0) {
            options.a(palaceHolderId)
                    .c(palaceHolderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply((a_2) options)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@d_2 final Context context, @d_2 final File fileUrl,
            int palaceHolderId, @d_2 final ImageView imageView) {
        ah_2.f(context, "context");
        ah_2.f(fileUrl, "fileUrl");
        ah_2.f(imageView, "imageView");
        h_2 options = new h_2();
        options.q()
                .a(aj.j_2.a)
                .a(DecodeFormat.PREFER_ARGB_8888);
        if (palaceHolderId != 0) {
            options.a(palaceHolderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply((a_2) options)
                .load(fileUrl)
                .into(imageView);
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@d_2 final Context context, int drawableId,
            int palaceHolderId, @d_2 final ImageView imageView) {
        ah_2.f(context, "context");
        ah_2.f(imageView, "imageView");
        h_2 options = new h_2();
        options.q()
                .a(aj.j_2.a)
                .a(DecodeFormat.PREFER_ARGB_8888);
        if (palaceHolderId != 0) {
            options.a(palaceHolderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply((a_2) options)
                .load(Integer.valueOf(drawableId))
                .into(imageView);
    }

    public final void setImageRoundCorner(@d_2 final Context context, @d_2 final String url,
            @d_2 final ImageView imageView, int palaceHolderId, int corner) {
        ah_2.f(context, "context");
        ah_2.f(url, "url");
        ah_2.f(imageView, "imageView");
        h_2 options = new h_2();
        options.b((Transformation) (new ar.j_2()), (Transformation) (new y_2(corner)));
        options.a(palaceHolderId)
                .c(palaceHolderId);
        Glide.with(context.getApplicationContext())
                .load(url.trim())
                .apply((a_2) options)
                .into(imageView);
    }

    public final void setImageRoundCorner(@d_2 final Context context, @d_2 final String url,
            @d_2 final ImageView imageView, int corner) {
        ah_2.f(context, "context");
        ah_2.f(url, "url");
        ah_2.f(imageView, "imageView");
        h_2 options = new h_2();
        options.b((Transformation) (new ar.j_2()), (Transformation) (new y_2(corner)));
        options.a(aj.j_2.a)
                .a(DecodeFormat.PREFER_ARGB_8888);
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .load(url.trim())
                .apply((a_2) options)
                .into(imageView);
    }

    @e_2
    public final String imageToBase64(@d_2 String path) {
        ah_2.f(path, "path");
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            readFile:
            {
                Object result = null;
                InputStream inputStream = null;
                byte[] data = null;

                try {
                    inputStream = (InputStream) (new FileInputStream(path));
                    data = new byte[inputStream.available()];
                    inputStream.read(data);
                    result = Base64.encodeToString(data, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    break readFile;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }

                return (String) result;
            }
        }
        return null;
    }
}
