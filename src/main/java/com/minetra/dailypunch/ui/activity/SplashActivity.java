/*
 * Shows a full-screen launch screen and then opens MainActivity. A saved preference flag decides
 * whether a splash ad is requested; with the flag off, or when the SDK returns no ad, the screen
 * waits 600 ms and moves on. When an ad is returned, its locally stored image is shown, the
 * impression is reported, a 4-second countdown updates the skip label and a 4000 ms delayed jump
 * is posted. A touch on the image reports a click only if the finger moves less than 20 px.
 * Navigation comes from the skip label, the delayed runnable, an OK activity result, or any resume
 * after the first, and onStop cancels the pending jump.
 */
package com.minetra.dailypunch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbedor.sdk.SplashADInfo;
import com.jalbedor.sdk.SplashFullScreenAD;
import com.minetra.dailypunch.R;
import com.minetra.dailypunch.ui.activity.target.MainActivity;
import com.minetra.dailypunch.utils.SpUtils;

import app.constant.AdConstants;
import app.constant.AppKeys;

import java.lang.ref.WeakReference;

/**
 * 全屏的开屏广告
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Used only to post delayed navigation runnables; it is created in onCreate before either
     * branch, because both of them post jumpRunnable.
     */
    private WeakHandler handler;
    private boolean adOpen;
    /**
     * Stays null unless an ad is shown, which is why onDestroy checks for null before cancelling.
     */
    private SkipCountDownTimer countDownTimer;
    private RelativeLayout splashLayout;
    ImageView adImage;
    ImageView logoImage;
    TextView skipView;
    /**
     * The first onResume is the normal start. Any later one means the user came back, for example
     * from a page opened by an ad click, so it navigates straight on.
     */
    private int resumeCount=0;
    boolean adClicked=false;
    /**
     * Holds down x, down y, up x and up y as strings, in that order, and is passed whole to
     * clickSplashAD.
     */
    private String[] touchPositions=new String [4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initViews();
        handler=new WeakHandler(this);
        adOpen= SpUtils.getBoolean(AdConstants.AD_OPEN_KEY);
        if (adOpen){
            loadSplashAd();
        }else {
            skipView.setVisibility(View.GONE);
            handler.postDelayed(jumpRunnable,600);
        }

    }

    private void initViews(){
        splashLayout=findViewById(R.id.rl_splash);
        skipView=findViewById(R.id.tv_skip);
        adImage=findViewById(R.id.iv_splash);
        logoImage=findViewById(R.id.iv_logo);
        skipView.setOnClickListener(skipClickListener);
    }

    /**
     * 请求开屏广告
     */
    private void loadSplashAd() {
        final SplashFullScreenAD splashFullScreenAD = new SplashFullScreenAD(this);
        // A null result means there is no ad to show, and the activity falls back to the short 600
        // ms splash.
        final SplashADInfo splashADInfo = splashFullScreenAD.getSplashAD(AppKeys.apiKeyB);
        if (splashADInfo == null) {
            // This global flag is set false here and true in the ad branch, so it reflects the
            // most recent splash attempt.
            AppKeys.adOpened = false;//没有广告的时候，此配置要修改
            Log.e("mrs", "---------splash--------没有开屏广告--------------");
            skipView.setVisibility(View.GONE);
            handler.postDelayed(jumpRunnable,600);
        } else {
            Log.e("mrs", "---------splash--------有开屏广告--------------");
            skipView.setText("4s 跳过");
            countDownTimer = new SkipCountDownTimer(4 * 1000, 1000);
            countDownTimer.start();
            // The timer only updates the label; this runnable is what actually leaves the screen
            // after 4000 ms.
            handler.postDelayed(jumpRunnable, 4000);
            logoImage.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            AppKeys.adOpened = true;
            adImage.setImageBitmap(BitmapFactory.decodeFile(splashADInfo.picLocalPath));
            adImage.setClickable(true);
            // Reports that the ad was displayed, passing the layout that contains it.
            splashFullScreenAD.sendSplashADShowLog(splashADInfo,splashLayout);
            adImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN: // 按下
                            downX = event.getRawX();
                            downY = event.getRawY();
                            // The down coordinates are kept both in fields and in the array,
                            // because the UP event needs them for the movement check.
                            touchPositions[0]=""+downX;
                            touchPositions[1]=""+downY;
                            Log.e("TAG", "实时位置ACTION_DOWN：(" + event.getRawX()+ "," + event.getRawY());
                            break;
                        case MotionEvent.ACTION_UP: // 抬起
                            // Moving 20 px or more in any direction stops this from counting as a click.
                            if(Math.abs(event.getRawX()-downX)<20&&Math.abs(event.getRawY()-downY)<20){
                                touchPositions[2]=""+event.getRawX();
                                touchPositions[3]=""+event.getRawY();
                                // Action "2" does not mark adClicked, but the click is still
                                // reported to the SDK.
                                if (!(splashADInfo.action).equals("2")){
                                    adClicked=true;
                                }
                                Log.e("TAG", "实时位置ACTION_DOWN：(" + event.getRawX()+ "," + event.getRawY());
                                splashFullScreenAD.clickSplashAD(splashADInfo,touchPositions);
                            }
                            break;
                    }
                    // Returning true consumes ACTION_DOWN, which the view needs in order to
                    // receive the matching ACTION_UP.
                    return true;
                }
            });
        }
    }

    /**
     * 跳过的计时
     */
    class SkipCountDownTimer extends CountDownTimer {
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 2500 ms left shows "2s".
            skipView.setText(millisUntilFinished / 1000 + "s 跳过");
        }
        @Override
        public void onFinish() {
            skipView.setText("0s 跳过");
        }
    }
    /**
     * Touch-down coordinates that persist between the DOWN and UP events of one gesture.
     */
    private float downX;
    private float downY;
    /**
     * 关闭闪屏的点击事件
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goToMain();
        }
    };

    void goToMain(){
        startActivity(new Intent(this,MainActivity.class));
        // Finishing the activity keeps back navigation from returning to the splash screen.
        finish();
    }
    /**
     * Holds the activity only through a weak reference and adds no message handling; it just runs
     * posted runnables.
     */
    static class WeakHandler extends Handler {
        private WeakReference<Activity> activityRef;
        public WeakHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
    /**
     * Kept in a field so that onStop can remove exactly this callback.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            goToMain();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK){
            goToMain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCount>0){
            // Posting with a zero delay defers navigation until onResume has returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            },0);
        }
        resumeCount++;
    }

    @Override
    protected void onStop() {
        // Stops the timed jump from firing while the activity is in the background; navigation
        // then happens through onResume when the user returns.
        handler.removeCallbacks(jumpRunnable);
        Log.d("splash","onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
