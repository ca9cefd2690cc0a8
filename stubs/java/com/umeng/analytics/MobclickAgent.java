/*
 * Stand-in for Umeng analytics' MobclickAgent. The served analytics 8.0.0 jar fails bytecode
 * verification on this JVM (and needs Umeng's collection service), so events are only logged here.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
