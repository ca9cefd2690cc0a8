/*
 * Focus countdown page: a scale picks whole minutes, the start button runs a CountDownTimer that
 * ticks once a second, and when time runs out one CountDownBean is stored and a ring plays. The
 * target and the ring arrive as EventBus events from their pickers; the subscription is registered
 * in onCreate and removed in onDestroy. The handlers share state through minutes (the chosen
 * length), leftMillis (time remaining, 0 when idle) and timer (non-null only while running), so
 * pause keeps leftMillis and a later start resumes from it. Each control also logs an analytics
 * event.
 */
package com.minetra.dailypunch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.constant.AppConstants;
import database.DBRepository;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.RingSelectItem;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.countdown.CountDownStatisticsActivity;
import com.minetra.dailypunch.ui.activity.countdown.RingSelectActivity;
import com.minetra.dailypunch.ui.view.ScaleView;
import com.minetra.dailypunch.utils.DateUtil;
import com.minetra.dailypunch.utils.SoundVibratePlayer;
import com.minetra.dailypunch.utils.SpUtils;
import com.minetra.dailypunch.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 倒计时页：刻度尺选分钟，选目标和铃声，开始/暂停，到时记一条 CountDownBean 并响铃
 */
public class CountDownFragment extends Fragment {

    /**
     * The views are bound in onViewCreated and are null before that call.
     */
    TextView tvLight;
    TextView tvStatistics;
    TextView tvTarget;
    TextView tvTime;
    TextView tvRing;
    TextView tvStart;
    ScaleView scaleView;
    /**
     * Set only by onTargetSelected; start is never reached while it is null, so finishCountDown
     * can read the target's name.
     */
    private TargetBean target;
    /**
     * Reloaded from SpUtils "SELECT_RING_URL" on every resume and replaced by ring events in
     * between; an empty value or the default URL means the default sound.
     */
    private String ringUrl;
    /**
     * Whole minutes taken from the scale; used as the length of a fresh run and as the stored
     * duration.
     */
    private int minutes;
    /** 剩余毫秒，0 表示未开始 */
    private long leftMillis;
    /**
     * Non-null only while counting: start sets it and pause and finishCountDown clear it, so the
     * start button uses it to choose between pausing and starting.
     */
    private CountDownTimer timer;
    /**
     * Whether the screen is kept on; starts false and flips on each tap of tvLight.
     */
    private boolean lightOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so selections arrive even while MainActivity
        // keeps this page hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_count_down, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvLight = view.findViewById(R.id.tv_countdown_light);
        tvStatistics = view.findViewById(R.id.tv_countdown_statistics);
        tvTarget = view.findViewById(R.id.tv_countdown_target);
        tvTime = view.findViewById(R.id.tv_countdown_time);
        tvRing = view.findViewById(R.id.tv_countdown_ring);
        tvStart = view.findViewById(R.id.tv_countdown_start);
        scaleView = view.findViewById(R.id.scale_countdown);

        // The (int) cast drops any fraction: a scale value of 25.7 gives 25 minutes, shown as
        // 25:00.
        minutes = (int) scaleView.getValue();
        showTime(minutes * 60000L);
        scaleView.setValueChangeListener(new ScaleView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // 计时开始后分钟数不再变
                if (leftMillis == 0) {
                    // Again truncated, so 12.9 on the scale means 12 minutes.
                    minutes = (int) value;
                    showTime(minutes * 60000L);
                }
            }
        });

        tvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightOn = !lightOn;
                // setKeepScreenOn works through the root view, so it holds only while that view is
                // shown in a window.
                view.setKeepScreenOn(lightOn);
                tvLight.setText(lightOn ? R.string.countdown_light_on : R.string.countdown_light_off);
                MobclickAgent.onEvent(getActivity(), lightOn ? AppConstants.TIME_OPEN_LIGHT_EVENT : AppConstants.TIME_OFF_LIGHT_EVENT);
            }
        });
        tvStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CountDownStatisticsActivity.class));
                MobclickAgent.onEvent(getActivity(), AppConstants.TIME_STATISTICS_EVENT);
            }
        });
        tvTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTarget();
                MobclickAgent.onEvent(getActivity(), AppConstants.TIME_ADD_TARGET_EVENT);
            }
        });
        tvRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RingSelectActivity.class));
                MobclickAgent.onEvent(getActivity(), AppConstants.TIME_MUSIC_EVENT);
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timer decides the state: while running, a tap pauses; otherwise a target is
                // required first, and without one the picker opens instead of starting.
                if (timer != null) {
                    pause();
                    MobclickAgent.onEvent(getActivity(), AppConstants.TIME_PAUSE_EVENT);
                } else if (target == null) {
                    ToastUtil.instance.toast(getActivity(), getString(R.string.countdown_no_target));
                    selectTarget();
                } else {
                    start();
                    MobclickAgent.onEvent(getActivity(), AppConstants.TIME_START_EVENT);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ringUrl = SpUtils.getString("SELECT_RING_URL");
        showRingName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onEvent(getActivity(), AppConstants.HOME_TIME_EVENT);
        }
    }

    private void selectTarget() {
        new CountDownSelectTargetFragment().show(getChildFragmentManager(), "target");
    }

    private void start() {
        // leftMillis 0 means a fresh run of the chosen length, for example 25 minutes gives
        // 1,500,000 ms; any other value resumes from where pause left off.
        if (leftMillis == 0) {
            leftMillis = minutes * 60000L;
        }
        // A new timer is built on every start because a cancelled CountDownTimer does not resume;
        // leftMillis carries the remaining time over.
        timer = new CountDownTimer(leftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on each tick so that pause can resume from here; the saved value is the
                // last tick's, so a resume may repeat up to one second.
                leftMillis = millisUntilFinished;
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        }.start();
        tvStart.setText(R.string.countdown_pause);
    }

    private void pause() {
        // Called only while timer is non-null; leftMillis is left as it is for the next start.
        timer.cancel();
        timer = null;
        tvStart.setText(R.string.countdown_start);
    }

    private void finishCountDown() {
        // Return to idle first, so the button reads start again and the scale can change minutes.
        timer = null;
        leftMillis = 0;
        tvStart.setText(R.string.countdown_start);
        showTime(minutes * 60000L);

        CountDownBean bean = new CountDownBean();
        bean.setName(target.getName());
        // The stored duration is the chosen minutes, whatever pauses happened in between.
        bean.setDuration(minutes);
        // Two readings of the current clock: one to the minute and one as the date alone.
        bean.setCreateTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        bean.setCreateDate(DateUtil.formatCurrentTime("yyyy-MM-dd"));
        DBRepository.getDaoSession().getCountDownBeanDao().insert(bean);

        // 与铃声选择页试听相同：默认铃声、无、或文件
        if (TextUtils.isEmpty(ringUrl) || RingSelectActivity.defaultRingUrl.equals(ringUrl)) {
            SoundVibratePlayer.getInstance(getActivity()).playRaw(R.raw.ring_weac_alarm_clock_default, false, false);
        } else if (RingSelectActivity.noRingUrl.equals(ringUrl)) {
            // The none choice plays nothing, and stop also ends any sound the player still has
            // running.
            SoundVibratePlayer.getInstance(getActivity()).stop();
        } else {
            SoundVibratePlayer.getInstance(getActivity()).playUrl(ringUrl, false, false);
        }
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds so the display never shows 00:00 while time is left: 59,001
        // ms gives 60 s, shown as 01:00. Minutes are not capped at 59, so 90 minutes shows as
        // 90:00.
        long seconds = (millis + 999) / 1000;
        tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void showRingName() {
        String name = SpUtils.getString("SELECT_RING_NAME");
        // With no stored name, the label falls back to the default ring string.
        tvRing.setText(TextUtils.isEmpty(name) ? getString(R.string.default_ring) : name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetSelected(TargetBean event) {
        target = event;
        tvTarget.setText(event.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRingSelected(RingSelectItem event) {
        // The URL comes from the event, but showRingName reads the name from SpUtils, so the label
        // shows whatever name is stored there.
        ringUrl = event.getUrl();
        showRingName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so that the timer cannot call finishCountDown after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // Pairs with the register call in onCreate, so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
