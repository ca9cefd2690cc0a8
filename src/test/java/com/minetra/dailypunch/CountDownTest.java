/*
 * Drives the countdown tab of MainActivity from a fresh app start. The ruler sets the minutes, a
 * chooser sets the target, and the start button starts, pauses and resumes. A finished run writes
 * a CountDownBean row, which the statistics page totals. All timing goes through idle(), which
 * moves the main Looper's clock, so minutes of countdown pass at once. The ring page fills its
 * list off the main thread and is polled, and each test destroys its MainActivity at the end.
 */
package com.minetra.dailypunch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.SplashActivity;
import com.minetra.dailypunch.ui.activity.countdown.CountDownStatisticsActivity;
import com.minetra.dailypunch.ui.activity.countdown.RingSelectActivity;
import com.minetra.dailypunch.ui.activity.target.MainActivity;
import com.minetra.dailypunch.ui.fragment.CountDownFragment;
import com.minetra.dailypunch.ui.view.ScaleView;
import com.minetra.dailypunch.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DBRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The countdown page of MainActivity as a new user meets it: minutes, target, start, pause, the
 * record it leaves, and the ring choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CountDownTest {

    /**
     * Advances the main Looper's clock by that many milliseconds and runs whatever falls due, so a
     * 25-minute run costs no real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the splash to MainActivity, then the countdown tab. */
    private static ActivityController<MainActivity> startApp() {
        // The splash is started first, as in the app, and MainActivity is built from the Intent it
        // starts after 600 ms.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(600);
        // Started activities are read from the application's queue rather than from the splash.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // idle(0) runs the work posted by the tab switch.
        main.get().findViewById(R.id.tv_tab_countdown).performClick();
        idle(0);
        return main;
    }

    private static CountDownFragment page(MainActivity main) {
        // Finds the countdown fragment among MainActivity's fragments and requires it to be
        // visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountDownFragment) {
                assertTrue(fragment.isVisible());
                return (CountDownFragment) fragment;
            }
        }
        throw new AssertionError("no countdown page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T follow(Class<T> cls) {
        idle(0);
        // Takes the next started activity from the application, requires the expected class, and
        // builds it from that Intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Drags the ruler to the right, as a finger does, by the given pixels. */
    private static void drag(ScaleView scale, int pixels) {
        // The view is first drawn once into an offscreen bitmap, as it would be on screen. Then
        // come a down at x=20, a move one second later to 20 + pixels, and an up there. With 200
        // px, the time goes from 25:00 to 05:00.
        scale.draw(new Canvas(Bitmap.createBitmap(scale.getWidth(), scale.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 20 + pixels, 10, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20 + pixels, 10, 0));
    }

    private static List<CountDownBean> records() {
        return DBRepository.getDaoSession().getCountDownBeanDao().loadAll();
    }

    @Test
    public void fiveMinutesOnSavedTargetWithPauseLeaveOneRecord() {
        ActivityController<MainActivity> main = startApp();
        // The target is inserted after startup, so it is in the database by the time the chooser
        // opens.
        DBRepository.getDaoSession().getTargetBeanDao().insert(new TargetBean("读书", R.mipmap.icon_cat_fuxi));
        CountDownFragment page = page(main.get());
        View root = page.getView();
        assertEquals("25:00", text(root, R.id.tv_countdown_time));
        drag((ScaleView) root.findViewById(R.id.scale_countdown), 200);
        assertEquals("05:00", text(root, R.id.tv_countdown_time));

        root.findViewById(R.id.tv_countdown_target).performClick();
        idle(0);
        // The chooser is a DialogFragment tagged "target" in the page's child fragment manager,
        // and its first row is the inserted target.
        DialogFragment choice = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("target");
        RecyclerView targets = choice.getView().findViewById(R.id.rv_target);
        targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_target).performClick();
        idle(0);
        assertEquals("读书", text(root, R.id.tv_countdown_target));

        View start = root.findViewById(R.id.tv_countdown_start);
        // The first click starts the run, and two minutes take 05:00 to 03:00. The second click
        // pauses: ten more minutes leave 03:00 and write no record. The third click resumes, and
        // the remaining three minutes finish the run.
        start.performClick();
        idle(120000);
        assertEquals("03:00", text(root, R.id.tv_countdown_time));
        start.performClick();
        idle(600000);
        assertEquals("03:00", text(root, R.id.tv_countdown_time));
        assertTrue(records().isEmpty());
        start.performClick();
        idle(180000);

        // The finished run writes one record with the target name, the chosen 5 minutes, today's
        // date and a time in yyyy-MM-dd HH:mm form. The page then resets to 05:00 and shows the
        // start label again.
        assertEquals(1, records().size());
        CountDownBean record = records().get(0);
        assertEquals("读书", record.getName());
        assertEquals(5, record.getDuration());
        assertEquals(DateUtil.formatCurrentTime("yyyy-MM-dd"), record.getCreateDate());
        assertTrue(record.getCreateTime().matches(record.getCreateDate() + " \\d\\d:\\d\\d"));
        assertEquals("05:00", text(root, R.id.tv_countdown_time));
        assertEquals("开始", text(root, R.id.tv_countdown_start));

        root.findViewById(R.id.tv_countdown_statistics).performClick();
        CountDownStatisticsActivity statistics = follow(CountDownStatisticsActivity.class);
        // Statistics show 5 minutes in total over one session.
        assertEquals("5", text(statistics.getWindow().getDecorView(), R.id.tv_total_duration));
        assertEquals("1", text(statistics.getWindow().getDecorView(), R.id.tv_total_time));
        main.destroy();
    }

    @Test
    public void startWithoutTargetAsksForOne() {
        ActivityController<MainActivity> main = startApp();
        CountDownFragment page = page(main.get());
        // Starting with no target shows a Toast and opens the chooser. Half an hour later the time
        // is unchanged and no record exists.
        page.getView().findViewById(R.id.tv_countdown_start).performClick();
        idle(0);
        assertEquals("请先选择目标", ShadowToast.getTextOfLatestToast());
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("target"));
        idle(30 * 60000);
        assertEquals("25:00", text(page.getView(), R.id.tv_countdown_time));
        assertTrue(records().isEmpty());
        main.destroy();
    }

    @Test
    public void lightKeepsScreenOnThenLetsItSleep() {
        ActivityController<MainActivity> main = startApp();
        View root = page(main.get()).getView();
        View light = root.findViewById(R.id.tv_countdown_light);
        // The toggle sets keepScreenOn on the page's root view, and a second tap clears it.
        light.performClick();
        assertTrue(root.getKeepScreenOn());
        assertEquals("常亮：开", text(root, R.id.tv_countdown_light));
        light.performClick();
        assertFalse(root.getKeepScreenOn());
        main.destroy();
    }

    private static ListView openRings(View root) throws InterruptedException {
        root.findViewById(R.id.tv_countdown_ring).performClick();
        RingSelectActivity rings = follow(RingSelectActivity.class);
        // Polls for up to 200 rounds of a 10 ms sleep plus 10 ms of Looper time, until the list
        // has rows.
        ListView list = rings.findViewById(R.id.lv_ring);
        // the sounds are loaded off the main thread
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return list;
    }

    private static ImageView mark(ListView list, int position) {
        return list.getChildAt(position).findViewById(R.id.ring_list_select_mark);
    }

    @Test
    public void ringChosenAndLeftWithBackIsShownKeptAndPlayedWhenTimeRunsOut() throws InterruptedException {
        ActivityController<MainActivity> main = startApp();
        View root = page(main.get()).getView();
        assertEquals("默认铃声", text(root, R.id.tv_countdown_ring));

        ListView list = openRings(root);
        // MainActivity is paused while the ring page is in front, then resumed after back, which
        // is when the countdown page is expected to show the new choice.
        main.pause();
        assertEquals("默认铃声", text(list.getChildAt(0), R.id.ring_list_display_name));
        assertEquals("无铃声", text(list.getChildAt(1), R.id.ring_list_display_name));
        assertNotNull(mark(list, 0).getDrawable());
        // Row 0 is the default ring and carries the mark, and row 1 is no ring. Choosing row 1 and
        // pressing back finishes the ring page.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ((Activity) list.getContext()).onBackPressed();
        assertTrue(((Activity) list.getContext()).isFinishing());
        main.resume();
        assertEquals("无铃声", text(root, R.id.tv_countdown_ring));

        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, to show that none is made when no ring
        // is chosen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Posting a TargetBean on EventBus sets the target without using the chooser.
        EventBus.getDefault().post(new TargetBean("读书", R.mipmap.icon_cat_fuxi));
        root.findViewById(R.id.tv_countdown_start).performClick();
        // A full 25 minutes leaves one record and creates no MediaPlayer.
        idle(25 * 60000);
        assertEquals(1, records().size());
        assertTrue(players.isEmpty());

        // Reopening the list shows the mark on row 1, so the choice was kept.
        list = openRings(root);
        assertNull(mark(list, 0).getDrawable());
        assertNotNull(mark(list, 1).getDrawable());
        main.destroy();
    }
}
