/*
 * Robolectric tests that pin down what the app's small helpers must do: parse, shift, compare and
 * count dates, collect missing permissions, keep preferences, debounce clicks, lay out and click
 * the swipe row, and stop vibration when a sound ends. Expected dates come either from fixed days
 * with known calendar facts or from today's date run through the same Calendar arithmetic, so the
 * tests hold on any day. Some tests change process-wide state such as the default time zone,
 * granted permissions, the preferences cache or the media info provider.
 */
package com.minetra.dailypunch;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minetra.dailypunch.utils.DateHelper;
import com.minetra.dailypunch.utils.DateUtil;
import com.minetra.dailypunch.ui.view.SwipeMenu;
import com.minetra.dailypunch.utils.LogUtil;
import com.minetra.dailypunch.utils.SoundVibratePlayer;
import com.minetra.dailypunch.utils.SpUtils;
import com.minetra.dailypunch.utils.TargetQueryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import helper.ClickGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date, permission, preference, click and sound rules that the target, countdown and account
 * jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * Builds the expected string for a day relative to today with plain Calendar arithmetic, so
     * the relative-day checks do not depend on the run date.
     */
    private static String dayFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return DateUtil.formatDate(calendar.getTime(), DateUtil.FORMAT_DATE);
    }

    @Test
    public void shiftDateMovesAcrossMonthAndYearEnds() {
        // The assertions require 昨 to give yesterday and 明 to give tomorrow, both in the
        // FORMAT_DATE form.
        assertEquals(dayFromToday(-1), TargetQueryUtil.getDateByDay("昨"));
        assertEquals(dayFromToday(1), TargetQueryUtil.getDateByDay("明"));
        // Adding one day to the last day of 2023 must roll the year as well as the month; the
        // output pattern drops the time of day.
        assertEquals("2024-01-01", DateHelper.shiftDate("2023-12-31 23:30", 1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"));
        // 2024 is a leap year, so one minute past 23:59 on 28 February must carry into 29
        // February, not 1 March.
        assertEquals("2024-02-29 00:00", DateHelper.shiftDate("2024-02-28 23:59", 1, Calendar.MINUTE, "yyyy-MM-dd HH:mm"));
        // A new target ends 365 days after it starts.
        assertEquals("2025-03-01", DateHelper.shiftDate("2024-03-01 10:00", 365, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"));
        // The pickers' texts become the stored forms.
        assertEquals("2020-02-09", DateUtil.formatDate(DateUtil.stringToDate("2020年2月9日", "yyyy年MM月dd日"), "yyyy-MM-dd"));
        // The single-digit hour and minute must parse, and FORMAT_TIME must pad both to two
        // digits.
        assertEquals("08:05", DateUtil.formatDate(DateUtil.stringToDate("8时5分", "HH时mm分"), DateUtil.FORMAT_TIME));
    }

    @Test
    public void weekRunsFromMondayToSunday() {
        // 2024-01-01 was a Monday, so these three days fix where the week's names start and end.
        assertEquals("周一", DateHelper.getWeekDayName("2024-01-01"));
        assertEquals("周六", DateHelper.getWeekDayName("2024-01-06"));
        assertEquals("周日", DateHelper.getWeekDayName("2024-01-07"));

        Calendar monday = Calendar.getInstance();
        // The first day of the week must be set before picking Monday; with a Sunday-first week,
        // running on a Sunday would pick the next day instead of the Monday six days earlier.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<String> punchDates = new ArrayList<>();
        // Offsets from this Monday: -1 is last Sunday, 0 is Monday, 6 is this Sunday and 7 is next
        // Monday, so only two of the four dates fall in this week.
        for (int days : new int[]{-1, 0, 6, 7}) {
            // Each offset is applied to a clone, so it counts from Monday and not from the
            // previous date.
            Calendar day = (Calendar) monday.clone();
            day.add(Calendar.DAY_OF_MONTH, days);
            punchDates.add(DateUtil.formatDate(day.getTime(), DateUtil.FORMAT_DATE));
        }
        // Only this week's Monday and Sunday count.
        assertEquals(2, TargetQueryUtil.countInWeek(punchDates));
    }

    @Test
    public void daysBetweenCountsWholeDaysEvenAcrossSummerTime() {
        // Counting runs across 29 February 2024, and swapping the arguments flips the sign.
        assertEquals(2, DateHelper.daysBetween("2024-02-28", "2024-03-01"));
        assertEquals(-2, DateHelper.daysBetween("2024-03-01", "2024-02-28"));
        assertEquals(0, DateHelper.daysBetween("2024-05-05", "2024-05-05"));
        // The default zone is saved and put back in finally, so later tests do not run on New York
        // time even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // In New York, 2024-03-10 lasts 23 hours and 2024-11-03 lasts 25, yet each pair must
            // still count as one whole day.
            assertEquals(1, DateHelper.daysBetween("2024-03-10", "2024-03-11"));
            assertEquals(1, DateHelper.daysBetween("2024-11-03", "2024-11-04"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void startMayNotComeAfterEnd() {
        assertTrue(DateHelper.isDateNotAfter("2024-01-31", "2024-02-01"));
        // Equal dates and equal times count as not after, so a start on the end day or at the end
        // minute is allowed.
        assertTrue(DateHelper.isDateNotAfter("2024-02-01", "2024-02-01"));
        assertFalse(DateHelper.isDateNotAfter("2024-02-02", "2024-02-01"));
        assertTrue(DateHelper.isTimeNotAfter("00:00", "23:59"));
        assertTrue(DateHelper.isTimeNotAfter("09:45", "09:45"));
        assertFalse(DateHelper.isTimeNotAfter("10:30", "09:45"));
    }

    @Test
    public void removeDuplicatesKeepsFirstSeenOrder() {
        // The first occurrence of each entry keeps its place and later repeats are dropped: five
        // entries become three.
        assertEquals(Arrays.asList("读书", "跑步", "喝水"),
                LogUtil.removeDuplicates(Arrays.asList("读书", "跑步", "读书", "喝水", "跑步")));
    }

    @Test
    public void lacksPermissionsCollectsOnlyTheMissingOnes() {
        Application app = RuntimeEnvironment.getApplication();
        String[] calendarPermissions = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        // The list starts with an entry that is already granted, which shows that the call
        // rewrites the list to hold only the missing permissions.
        List<String> missing = new ArrayList<>(Arrays.asList(Manifest.permission.READ_CALENDAR));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // It returns true while any permission is still missing.
        assertTrue(LogUtil.lacksPermissions(app, missing, calendarPermissions));
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR), missing);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // With both permissions granted, the same list is emptied and the call returns false.
        assertFalse(LogUtil.lacksPermissions(app, missing, calendarPermissions));
        assertTrue(missing.isEmpty());
    }

    @Test
    public void spUtilsValuesSurviveANewPreferencesInstance() throws Exception {
        // On a fresh application, unset keys read as an empty string, false and 0.
        assertEquals("", SpUtils.getString("KEY_USER_NAME"));
        assertFalse(SpUtils.getBoolean("KEY_IS_LOGIN"));
        assertEquals(0, SpUtils.getInt("header_pos"));

        // Both the instance put overloads for String, boolean and int and the static putString are
        // covered.
        SpUtils.INSTANCE.put("KEY_USER_NAME", "用户7");
        SpUtils.INSTANCE.put("KEY_IS_LOGIN", true);
        SpUtils.INSTANCE.put("header_pos", 3);
        SpUtils.putString("SELECT_RING_NAME", "默认铃声");

        // Drop the process's cached preferences so that the next read loads the file again.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        // The cache is a private static field of the framework class, so it needs setAccessible
        // and is read with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        assertEquals("用户7", SpUtils.getString("KEY_USER_NAME"));
        assertTrue(SpUtils.getBoolean("KEY_IS_LOGIN"));
        assertEquals(3, SpUtils.getInt("header_pos"));
        assertEquals("默认铃声", SpUtils.getString("SELECT_RING_NAME"));
    }

    @Test
    public void clickGuardDropsOnlyASecondQuickClick() throws InterruptedException {
        // The first call only records a click, so its result is ignored.
        ClickGuard.isFastClick();
        assertTrue(ClickGuard.isFastClick());
        // After 600 ms the next click must count as slow again, so the guard's window is shorter
        // than that.
        Thread.sleep(600);
        assertFalse(ClickGuard.isFastClick());
    }

    private static void touch(View view, int action, float x) {
        // Every event carries time 0 and y 36, the middle of the 72-pixel row; only the action and
        // x change.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 36, 0));
    }

    @Test
    public void swipeRowLaysOutFromItsOwnCornerAndATapAfterASwipeClicks() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout list = new LinearLayout(app);
        list.setOrientation(LinearLayout.VERTICAL);
        // A 72-pixel view above the row pushes the row to top 72, which shows that its children
        // are placed from the row's own corner and not the list's.
        list.addView(new View(app), 360, 72);
        SwipeMenu row = new SwipeMenu(app);
        row.addView(new View(app), new ViewGroup.MarginLayoutParams(360, 72));
        // The 140-wide menu child starts at x 360, just past the row's right edge, so it stays
        // hidden until a swipe.
        row.addView(new View(app), new ViewGroup.MarginLayoutParams(140, 72));
        list.addView(row, 360, 72);
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        assertEquals(72, row.getTop());
        assertEquals(0, row.getChildAt(0).getTop());
        assertEquals(360, row.getChildAt(1).getLeft());
        assertEquals(72, row.getChildAt(1).getBottom());

        // The counter is an array so that the lambda can change it.
        int[] clicks = {0};
        row.setOnItemClickListener(() -> clicks[0]++);
        // Dragging 30 pixels left and releasing is a swipe, and it must not count as a click.
        touch(row, MotionEvent.ACTION_DOWN, 300);
        touch(row, MotionEvent.ACTION_MOVE, 270);
        touch(row, MotionEvent.ACTION_UP, 270);
        assertEquals(0, clicks[0]);
        // Nothing draws here, so the scroll started on release only advances by letting 200 ms of
        // main-looper time pass and calling computeScroll by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        row.computeScroll();
        // A tap with no move after that swipe must fire the listener exactly once.
        touch(row, MotionEvent.ACTION_DOWN, 300);
        touch(row, MotionEvent.ACTION_UP, 300);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void soundPlayedOnceEndsItsVibrationWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Every source reports a 1000 ms duration and no preparation delay, so playback finishes
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundVibratePlayer.getInstance(app).playRaw(R.raw.ring_weac_alarm_clock_default, false, true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration must start together with the sound.
        assertTrue(shadowOf(vibrator).isVibrating());
        // Two seconds pass the 1000 ms duration, so completion has fired and the vibration must
        // end with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
