package com.minetra.dailypunch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Note 对图片状态的处理
 */
@Metadata(
    mv = {1, 1, 11},
    bv = {1, 0, 2},
    k = 1,
    d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0004J&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\r2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fJ&\u0010\u0012\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0013\u001a\u00020\rJ.\u0010\u0012\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u0013\u001a\u00020\r\u00a8\u0006\u0014",
    d2 = {"Lcom/minetra/dailypunch/utils/ImageUtils;", "", "()V", "imageToBase64", "", "path", "setCircleImage", "", "context", "Landroid/content/Context;", "fileUrl", "Ljava/io/File;", "palaceHolderId", "", "imageView", "Landroid/widget/ImageView;", "drawableId", "url", "setImageRoundCorner", "corner", "app_huaweiRelease"}
)
public final class ImageUtils {
    public static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@NotNull final Context context, @NotNull final String url,
            int placeholderId, @NotNull final ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestOptions options = new RequestOptions();
        options.circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888);
        if (placeholderId != 0) {
            options.placeholder(placeholderId)
                    .error(placeholderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply(options)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@NotNull final Context context, @NotNull final File fileUrl,
            int placeholderId, @NotNull final ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileUrl, "fileUrl");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestOptions options = new RequestOptions();
        options.circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888);
        if (placeholderId != 0) {
            options.placeholder(placeholderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply(options)
                .load(fileUrl)
                .into(imageView);
    }

    /**
     * 加载图片资源
     */
    public final void setCircleImage(@NotNull final Context context, int drawableId,
            int placeholderId, @NotNull final ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestOptions options = new RequestOptions();
        options.circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888);
        if (placeholderId != 0) {
            options.placeholder(placeholderId);
        }
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .apply(options)
                .load(Integer.valueOf(drawableId))
                .into(imageView);
    }

    public final void setImageRoundCorner(@NotNull final Context context, @NotNull final String url,
            @NotNull final ImageView imageView, int placeholderId, int corner) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestOptions options = new RequestOptions();
        options.transform(new CenterCrop(), new RoundedCorners(corner));
        options.placeholder(placeholderId)
                .error(placeholderId);
        Glide.with(context.getApplicationContext())
                .load(url.trim())
                .apply(options)
                .into(imageView);
    }

    public final void setImageRoundCorner(@NotNull final Context context, @NotNull final String url,
            @NotNull final ImageView imageView, int corner) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestOptions options = new RequestOptions();
        options.transform(new CenterCrop(), new RoundedCorners(corner));
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888);
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .load(url.trim())
                .apply(options)
                .into(imageView);
    }

    @Nullable
    public final String imageToBase64(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            readFile:
            {
                String result = null;
                InputStream inputStream = null;
                byte[] data = null;

                try {
                    inputStream = new FileInputStream(path);
                    data = new byte[inputStream.available()];
                    inputStream.read(data);
                    result = Base64.encodeToString(data, Base64.DEFAULT);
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

                return result;
            }
        }
        return null;
    }
}
