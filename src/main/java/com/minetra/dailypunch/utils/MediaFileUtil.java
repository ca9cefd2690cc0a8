/*
 * Turns a picture Uri into a filesystem path, and writes bitmaps out as JPEG files on external
 * storage. getPathFromUri picks a branch by API level; content Uris end in queryDataColumn, which
 * reads the MediaStore DATA column from the first matching row, while plain file Uris return their
 * path directly. saveBitmapToFreeNote writes a JPEG into a "freeNote" folder and records it in the
 * static lastSavedFile. saveBitmapToCamera calls it first, then writes a second copy under
 * DCIM/Camera and announces that copy to the media scanner.
 */
package com.minetra.dailypunch.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaFileUtil {
    /**
     * Shared by every caller; holds only the most recent File passed to the setter, and is null
     * until the first save or set.
     */
    private static File lastSavedFile;

    public static void setLastSavedFile(File file) {
        lastSavedFile = file;
    }
    public static File getLastSavedFile() {
        return lastSavedFile;
    }
    /**
     * Returns null when no branch can resolve the Uri.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? getPathKitKat(context, uri)
                : getPathLegacy(context, uri);
    }

    private static String getPathLegacy(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    @SuppressLint("NewApi")
    private static String getPathKitKat(Context context, Uri uri) {
        // Document Uris from providers other than media and downloads fall through to the final
        // null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (MediaFileUtil.isMediaDocument(uri)) {
                // Media document ids have the form "type:number", so "image:42" yields "42" as the
                // _ID to look up.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs ={ id };
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (MediaFileUtil.isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a row number; Long.valueOf throws
                // NumberFormatException if it is not numeric.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return queryDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        // DATA holds the absolute file path stored for the row.
        String column = MediaStore.Images.Media.DATA;
        String[] projection ={ column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null or empty cursor leaves path null, and only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // a failed query leaves the path null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 保存bitmap到文件夹
     */
    public static void saveBitmapToFreeNote(Bitmap bitmap,String fileName){
        //创建file的文件路径
        File filePath = new File(Environment.getExternalStorageDirectory(),"freeNote");
        // mkdir creates only the freeNote level itself, not any missing parent folders.
        if (!filePath.exists()){
            filePath.mkdir();
        }
        //添加文件名后缀
        fileName+=".jpg";
        //创建文件file
        File file = new File(filePath,fileName);
        //创建流对象
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            //将bitmap以流的形式，保存到本地file文件中
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //各种关闭流
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The File is recorded whatever the outcome of the write, because exceptions above are
        // only printed.
        setLastSavedFile(file);
    }

    /**
     * 将 Bitmap 保存到系统相册
     */
    public static void saveBitmapToCamera(Context context, Bitmap bitmap, String fileName) {
        // Each call therefore produces two JPEGs with the same name: one at quality 100 under
        // freeNote and one at quality 90 under DCIM/Camera.
        saveBitmapToFreeNote(bitmap,fileName);
        String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File appDir = new File(storePath);
        // mkdirs also creates any missing parent folders.
        appDir.mkdirs();
        File file = null;
        String absPath = null;
        FileOutputStream outputStream = null;
        try {
            file = new File(appDir, fileName+ ".jpg");
            absPath = file.toString();
            outputStream = new FileOutputStream(absPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // insertImage adds another copy of the bitmap to MediaStore, using absPath as its title.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, absPath, null);
        // The scan broadcast asks the media scanner to index the DCIM/Camera file so galleries
        // list it.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        localIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(localIntent);

        Toast.makeText(context,"图片保存成功",Toast.LENGTH_SHORT).show();
    }


}
