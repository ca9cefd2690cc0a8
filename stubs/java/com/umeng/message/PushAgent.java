/*
 * Stand-in for Umeng push's PushAgent. The served push 6.0.1 AAR ships native code for phones only
 * and talks to Umeng's push service, so starting the app is only logged here.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start");
    }
}
