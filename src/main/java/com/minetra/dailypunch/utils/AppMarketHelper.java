/*
 * Opens this app's details page in an installed app store and, on phones reporting one particular
 * brand, leads the user to a vendor permission screen. Store requests go through
 * isPackageInstalled to choose a store and end in startAppStore, which builds a market details
 * link aimed at that store. The permission path runs from the brand-check dialog to the editor
 * opener, which tries two activity names in turn. Every activity start is caught, so a missing
 * store or screen is logged or dropped rather than thrown to the caller.
 */
package com.minetra.dailypunch.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.app.MyApplication;

/**
 * 打开各商店的工具类
 */

public class AppMarketHelper {
    private static String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";
    private static String XIAOMI_MARKET_PACKAGE = "com.xiaomi.market";
    private static String SAMSUNG_MARKET_PACKAGE = "com.sec.android.app.samsungapps";


    /**
     * Checks the first store constant before the second and opens only the first one that is
     * installed; if neither is present, nothing starts. Both the check and the start use the
     * application-wide context, while the passed context only supplies the package name to show.
     */
    public static void openAppStore(Context context) {
        Context appContext = MyApplication.context;
        if (isPackageInstalled(appContext, HUAWEI_MARKET_PACKAGE)) {
            startAppStore(MyApplication.context, DeviceInfoUtils.getPackageName(context), HUAWEI_MARKET_PACKAGE);

        } else if (isPackageInstalled(appContext, XIAOMI_MARKET_PACKAGE)) {
            startAppStore(MyApplication.context, DeviceInfoUtils.getPackageName(context), XIAOMI_MARKET_PACKAGE);

        }
    }

    /**
     * 若为小米手机则显示设置指南对话框
     */
    public static void showXiaomiPermissionDialog(final Context context) {
        String brand = Build.BRAND;
        Log.e("手机型号", brand);
        // Only these three exact spellings of the brand match; any other casing skips the dialog.
        // The dialog cannot be cancelled, so its one button is the only way out and always leads
        // to the permission editor. It needs a context that can host a window, such as an
        // Activity.
        if (brand.equals("Xiaomi") || brand.equals("xiaomi") || brand.equals("XIAOMI")) {
            new AlertDialog.Builder(context).setCancelable(false).setMessage(context.getResources().getString(R.string.xiaomi_permission)).setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMiuiPermissionEditor(context);
                }
            }).show();
        }
    }

    /**
     * 评论
     */
    private static void showRateDialog(final Context context, final String marketPackage) {

        new AlertDialog.Builder(context).setCancelable(false)
                .setMessage(context.getResources().getString(R.string.comment))
                .setPositiveButton(context.getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startAppStore(MyApplication.context, DeviceInfoUtils.getPackageName(context),
                                        marketPackage);

                            }
                        })
                .setNegativeButton(context.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    /**
     * @param context      上下文
     * @param packageName  需要打开的应用程序包名
     * @param marketPkgName 应用商店包名
     */
    public static void startAppStore(Context context, String packageName, String marketPkgName) {
        try {
            Uri mUri = Uri.parse("market://details?id=" + packageName);//进入应用程序详情页
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            // Without a store package the intent stays implicit, so any app handling market links
            // may answer; with one, only that store can.
            if (!TextUtils.isEmpty(marketPkgName)) {
                intent.setPackage(marketPkgName);
            }
            // Required because callers pass the application context, which has no task of its own
            // to start an activity in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("市场", "startAppStore=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 用于判断是否安装了某个应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // and that becomes false; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("市场", "PackageManager=" + e.getMessage());
            return false;
        }
    }

    /**
     * Starts the first editor class and, if that throws, the second class name with the same
     * action and extra; if both fail, nothing opens and the error is dropped. No new-task flag is
     * set, so the context should be an Activity. The extra carries this app's own package name.
     */
    public static void openMiuiPermissionEditor(Context activity) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception fallbackError) {
                fallbackError.getMessage();
            }
        }
    }
}
