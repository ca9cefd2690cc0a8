/*
 * Stand-in for utilcode 1.30.7's CacheDiskUtils (com.blankj:utilcode). The served AAR cannot run
 * beside the support library: once it has found the application it loads androidx.lifecycle on
 * every Activity.onCreate. Only the members LoginApi calls; each value is a serialized file under
 * the app's cache folder "cacheUtils", so it survives a restart of the app.
 */
package com.blankj.utilcode.util;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CacheDiskUtils {
    private static final CacheDiskUtils INSTANCE = new CacheDiskUtils();

    public static CacheDiskUtils getInstance() {
        return INSTANCE;
    }

    private static File file(String key) throws ReflectiveOperationException {
        Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        File dir = new File(app.getCacheDir(), "cacheUtils");
        dir.mkdirs();
        return new File(dir, key);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getSerializable(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
