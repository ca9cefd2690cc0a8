/*
 * Runs once per process before any screen opens. It keeps the application context in a static
 * field, opens the database, then fetches the "ad" switch and stores the answer.
 */
package com.minetra.dailypunch.app;

import android.app.Application;
import android.content.Context;

import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;

import app.constant.AdConstants;
import database.DBRepository;

/**
 * 应用入口：保存全局 context，启动时打开数据库
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DBRepository.INSTANCE.initNewDataBase(this);
        // 开屏广告开关，SplashActivity 读 AdConstants.AD_OPEN_KEY
        LoginApi.getAppSwitchConfig(this, "default", "ad", new LoginApi.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast needs the callback to deliver a Boolean. On error nothing is written,
                // so any switch value saved earlier stays.
                SpUtils.INSTANCE.put(AdConstants.AD_OPEN_KEY, (Boolean) object);
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
