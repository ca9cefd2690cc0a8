/*
 * Carries out ad actions on the device. openAd either opens a URL in a viewer, does nothing, or
 * enqueues an APK download with the system DownloadManager on a background thread. downloadApk
 * stores the download's target path and ad kind in SharedPreferences through StorageUtils, keyed
 * by the download id, then looks up the matching AdData and fires its tracking URLs. installApk
 * and installApkAndExit later pass a finished file to the system package installer with an
 * ACTION_VIEW intent, then unregister the caller's receiver. Every failure is caught and only
 * logged or printed.
 */
package com.jalbedor.sdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jalbedor.sdk.Ad;
import com.jalbedor.sdk.AdTracker;
import com.jalbedor.sdk.BannerAdInfo;
import com.jalbedor.sdk.InfoAd;
import com.jalbedor.sdk.PopAd;
import com.jalbedor.sdk.SdkInitializer;
import com.jalbedor.sdk.SdkLogger;
import com.jalbedor.sdk.download.DownloadConfig;
import com.jalbedor.sdk.model.AdData;

import java.io.File;

@SuppressLint("NewApi")
public class ApkInstaller {
    private Context    context;
    /**
     * These are the values accepted as openAd's command argument; any other value matches no case
     * and does nothing.
     */
    public final static int MODE_VIEW  = 0;   // 打开广告URL
    public final static int MODE_SKIP  = 1;   // 不处理
    public final static int MODE_ASYNC = 2;   // 异步下载
    public static String installPath   = null;

    /**
     * A missing file does nothing at all, and the receiver then stays registered, because
     * unregistering happens only after startActivity succeeds.
     */
    public static void installApk(Context context, String installPath, BroadcastReceiver receiver) {
        try {
            File file = new File(installPath);
            if (file.exists()) {
                // Grants read access to all users, so the installer, which runs in another
                // process, can open a plain file URI on older releases.
                ApkInstaller.setFilePermissions(installPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // Above API 23 a file URI in an intent can be rejected, so a content URI from the
                // FileProvider whose authority is the app's package name plus the suffix is used,
                // with read permission granted. That provider must be declared by the host app.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    uri = Uri.fromFile(file);
                }
                // 安装程序
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                if (receiver != null) {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which ends in the catch below and is only logged.
                    context.unregisterReceiver(receiver);
                }
            }
        } catch (Exception e) {
            SdkLogger.log("SDK", "安装错误------>" + e.getMessage());
        }
    }

    public ApkInstaller(Context context) {
        this.context = context;
    }

    /**
     * Enqueues the download, then writes two entries keyed by the id that enqueue returns. For id
     * 42, file "42" gets key path set to the target file, and file "ad42" gets key adName set to 1
     * for splash, 2 for interstitial, 3 for banner or 4 for infoAd. An unknown adName still
     * downloads, but records no kind and fires no tracking.
     */
    @SuppressLint("NewApi")
    @TargetApi(9)
    private void downloadApk(Context context, String url, String adName, String pvid) {
        long id = 0;
        try {
            String fileName = System.currentTimeMillis() + "";
            // Keeps the text after the last slash, so a URL ending in /files/game.apk is saved as
            // game.apk in DownloadConfig.downloadDir. A URL with no slash uses the whole string,
            // and equal names map to the same path.
            String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String installPath = DownloadConfig.downloadDir + "/" + apkName;
            File file = new File(installPath);

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置下载的路径
            request.setDestinationUri(Uri.fromFile(file));
            request.setMimeType("application/vnd.android.package-archive");
            // 将下载请求加入下载队列
            id = manager.enqueue(request);
            StorageUtils.putString(context, id + "", "path", installPath);
            AdData adData = null;
            switch (adName) {
                case "splash":
                    StorageUtils.putInt(context, "ad" + id, "adName", 1);
                    adData = Ad.getPopAdData(context, PopAd.PopAdType.FullScreen);
                    break;
                case "interstitial":
                    StorageUtils.putInt(context, "ad" + id, "adName", 2);
                    adData = Ad.getPopAdData(context, PopAd.PopAdType.FitSize);
                    break;
                case "banner":
                    StorageUtils.putInt(context, "ad" + id, "adName", 3);
                    adData = Ad.getBannerAdData(context);
                    break;
                case "infoAd":
                    StorageUtils.putInt(context, "ad" + id, "adName", 4);
                    StorageUtils.putString(context, "info_pvid", "pvid", pvid);
                    adData = Ad.getInfoAdData(context, pvid);
                    break;
                default:
                    break;
            }

            if (adData != null) {
                String trackUrls = adData.trackUrls;
                if (!TextUtils.isEmpty(trackUrls)) {
                    // trackUrls packs several URLs into one string, separated by the character
                    // passed to split.
                    AdTracker.track(context, trackUrls.split("～"));
                }
                SdkLogger.log("downloadAdnInstall", "+++++下载开始+++++");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ownerOnly false makes the file readable by everyone. The boolean result is ignored, so a
     * file whose permission cannot change stays as it was.
     */
    public static void setFilePermissions(String path) {
        File file = new File(path);
        try {
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the archive without installing it and returns an empty string when the file is
     * missing or cannot be parsed.
     */
    public String getApkPackageName(Context context, String path) {
        String pkgName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                pkgName = pi.applicationInfo.packageName;
                SdkLogger.log("SDK", "***************" + pkgName);
            } else {
                pkgName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    public void release() {

    }

    /**
     * 打开或下载广告地址
     */
    @SuppressLint("NewApi")
    public void openAd(final Context context, final String url, final int command, final String adType, final Object data) {
        // The SDK is initialized with this context before any mode runs, MODE_SKIP included.
        SdkInitializer.init(context);
        switch (command) {
            case MODE_ASYNC:
                try {
                    // Each call starts a new plain thread, so the caller returns at once. For
                    // infoAd, data must be an InfoAd.InfoItem, and for banner a BannerAdInfo;
                    // otherwise the cast fails, is printed, and nothing downloads. A null adType
                    // throws in the switch and is caught below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (adType) {
                                    case "interstitial":
                                        try {
                                            downloadApk(context, url, "interstitial", "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "infoAd":
                                        try {
                                            InfoAd.InfoItem infoItem = (InfoAd.InfoItem) data;
                                            downloadApk(context, url, "infoAd", infoItem.pvid);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "splash":
                                        try {
                                            downloadApk(context, url, "splash", "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "banner":
                                        try {
                                            BannerAdInfo bannerAdInfo = (BannerAdInfo) data;
                                            downloadApk(context, url, "banner", bannerAdInfo.getPvid());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {

                }
                break;
            case MODE_VIEW:
                try {
                    // The URL opens in whatever app handles ACTION_VIEW for it; if no app matches
                    // or the URL is bad, the exception is only printed.
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ignored) {

                    }
                }
                break;
            case MODE_SKIP:
                break;
        }
    }

    /**
     * Launches the installer like installApk, but sets the grant flag on every API level and then
     * finishes the caller. context must be an Activity; otherwise the cast throws after the
     * installer has started and the receiver is gone, and the error is only logged.
     */
    protected void installApkAndExit(Context context, String pkg, String path, BroadcastReceiver sdkDownloadObserver) {
        try {
            File installFile = new File(path);
            if (installFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M
                        ? FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", installFile)
                        : Uri.fromFile(installFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                if (sdkDownloadObserver != null) {
                    context.unregisterReceiver(sdkDownloadObserver);
                }
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            SdkLogger.log("SDK", "安装错误------>" + e.getMessage());
        }
    }
}
