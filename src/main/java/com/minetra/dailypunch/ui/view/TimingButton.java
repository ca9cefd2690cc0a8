/*
 * startTiming saves the current text before the first tick overwrites it, so when the count ends
 * the original label comes back rather than the last count shown.
 */
package com.minetra.dailypunch.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 获取验证码的按钮：startTiming 后不可点击，在自身文字上倒数 60 秒，结束后恢复原文字并可再点
 */
public class TimingButton extends AppCompatButton {

    private static final int SECONDS = 60;

    public TimingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTiming() {
        final CharSequence text = getText();
        // Disabled at the start, so a tap cannot start a second timer while this one runs.
        setEnabled(false);
        new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the first tick shows 60s and the last shows 1s, never 0s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}
