package com.minetra.dailypunch;

import android.os.Looper;
import android.widget.Toast;

import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountProbeTest {
    @Test
    public void probe() throws Exception {
        ApiServer server = new ApiServer(18096, true);
        final String[] result = new String[1];
        LoginApi.sendSms("13800000001", new LoginApi.ResultCallback() {
            public void onSuccess(Object o) {
                result[0] = "ok " + Thread.currentThread().getName();
                try {
                    Toast.makeText(RuntimeEnvironment.getApplication(), "bg toast", Toast.LENGTH_SHORT).show();
                    result[0] += " toast ok";
                } catch (Throwable t) {
                    result[0] += " toast " + t;
                }
            }
            public void onError(String s) { result[0] = "err " + s; }
        });
        for (int i = 0; i < 300 && result[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("PROBE " + result[0] + " latest=" + ShadowToast.getTextOfLatestToast());
        System.out.println("PROBE is_open_ad=" + SpUtils.getBoolean("is_open_ad"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE is_open_ad later=" + SpUtils.getBoolean("is_open_ad"));
        server.stop();
    }
}
