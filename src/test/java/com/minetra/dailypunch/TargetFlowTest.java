/*
 * Walks the target screens a new user meets, under Robolectric on a fixed 360x640 dp screen, and
 * checks results both in views and in stored rows. A click records a started intent on the
 * application shadow. follow builds the next activity from that intent, and idle drains posted
 * work so lists and fragments are filled before rows are read. Most tests begin with
 * openRunningForm or saveRunning, which go through the target choice screen, so a row exists
 * before the lists, the report or the person page open. CalendarProvider is an in-memory provider
 * under the calendar authority, from which the reminder test reads back the events the form
 * writes.
 */
package com.minetra.dailypunch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.SplashActivity;
import com.minetra.dailypunch.ui.activity.person.WeekDataActivity;
import com.minetra.dailypunch.ui.activity.target.AddTargetActivity;
import com.minetra.dailypunch.ui.activity.target.CalendarActivity;
import com.minetra.dailypunch.ui.activity.target.MainActivity;
import com.minetra.dailypunch.ui.activity.target.TargetDataActivity;
import com.minetra.dailypunch.ui.activity.target.TargetListActivity;
import com.minetra.dailypunch.ui.activity.target.TargetSelectActivity;
import com.minetra.dailypunch.ui.fragment.HomeFragment;
import com.minetra.dailypunch.ui.fragment.PersonFragment;
import com.minetra.dailypunch.ui.view.PickerView;
import com.minetra.dailypunch.ui.view.PunchDialog;
import com.minetra.dailypunch.ui.view.SwipeMenu;
import com.minetra.dailypunch.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import database.DBRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The target jobs as a new user meets them, from the app's start: choosing and saving a target,
 * punching it, the target list, its report, and the person page's data rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TargetFlowTest {

    /**
     * Screens post their list loads and clicks, so reading rows before this may find empty lists.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that was started last, which must be of the given class. */
    private static <T extends Activity> T follow(Class<T> cls) {
        // The next started intent comes off a queue on the application shadow, so one left unread
        // by an earlier step would be returned first; the class check catches that.
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The launcher's way in: the splash hands over to MainActivity. */
    private static ActivityController<MainActivity> startApp() {
        // The splash is built and given 600 ms of looper time to hand over; its intent is then
        // used to build MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main;
    }

    /** The home page's grid for "昨", "今" or "明". */
    private static RecyclerView dayGrid(MainActivity main, String day) {
        // Looks through the home fragment's child pages for the one whose query_date argument
        // matches, and throws when the pager has no such page.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (day.equals(page.getArguments().getString("query_date"))) {
                        return page.getView().findViewById(R.id.rv_target);
                    }
                }
            }
        }
        throw new AssertionError("no page " + day);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that has not been laid out, so callers idle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Reads every stored target straight from the DAO, whatever the screens show.
     */
    private static List<TargetBean> saved() {
        return DBRepository.getDaoSession().getTargetBeanDao().loadAll();
    }

    /** Target choice, tab 运动, card 跑步: the form it opens. */
    private static AddTargetActivity openRunningForm() {
        // Every category page is present after idling, and only the page whose target_category
        // matches is tapped; its first card must be the expected one.
        FragmentActivity select = Robolectric.buildActivity(TargetSelectActivity.class).setup().get();
        idle();
        for (Fragment page : select.getSupportFragmentManager().getFragments()) {
            if ("运动".equals(page.getArguments().getString("target_category"))) {
                View card = row((RecyclerView) page.getView(), 0);
                assertEquals("跑步", text(card, R.id.tv_category_name));
                card.findViewById(R.id.ll_item_target).performClick();
            }
        }
        return follow(AddTargetActivity.class);
    }

    private static void saveRunning() {
        // Saves the form as it opens from the chosen card, with the name filled in and every other
        // value at its default.
        openRunningForm().findViewById(R.id.tv_top_right).performClick();
    }

    private static ActivityController<TargetListActivity> targetList() {
        ActivityController<TargetListActivity> list = Robolectric.buildActivity(TargetListActivity.class).setup();
        idle();
        return list;
    }

    /** Drags a row of the list from right to left, as a finger does. */
    private static void swipe(RecyclerView list, int position) {
        // The touches go to the list, not the row, so the list's own touch handling passes them
        // on. x runs 300, 280, 100: a short first step begins the drag and the long second one,
        // 200 px to the left in all, opens the menu.
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 280, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        // A successful swipe leaves the static SwipeMenu.openedMenu pointing at this row's menu;
        // being static, it is shared across screens.
        assertTrue(SwipeMenu.openedMenu == row.findViewById(R.id.mSwpMenu));
    }

    @Test
    public void homeTodayTabOffersTargetChoice() {
        MainActivity main = startApp().get();
        RecyclerView today = dayGrid(main, "今");
        // Item 1 of the pager is today's page, between yesterday and tomorrow.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // With no targets, the empty view sits beside the grid in the same parent, and tapping it
        // leads to the choice screen.
        View empty = ((View) today.getParent()).findViewById(R.id.ll_no_data);
        assertTrue(empty.isShown());
        empty.performClick();
        follow(TargetSelectActivity.class);
    }

    @Test
    public void runningSavedWithDefaultsShowsInTodayGridAndListFirstTab() {
        ActivityController<MainActivity> main = startApp();
        AddTargetActivity form = openRunningForm();
        assertEquals("跑步", text(form, R.id.et_name));
        form.findViewById(R.id.tv_top_right).performClick();
        // A successful save closes the form.
        assertTrue(form.isFinishing());

        // Pausing and resuming the main screen makes it reload and show the new target.
        main.pause().resume();
        idle();
        assertEquals("跑步", text(row(dayGrid(main.get(), "今"), 0), R.id.tv_category_name));
        ActivityController<TargetListActivity> list = targetList();
        assertEquals("跑步", text(row((RecyclerView) list.get().findViewById(R.id.rv_target), 0), R.id.tv_category_name));
        list.destroy();
    }

    @Test
    public void formRefusesEmptyNameEndBeforeStartAndNoWeekday() {
        AddTargetActivity form = openRunningForm();
        EditText name = form.findViewById(R.id.et_name);
        View save = form.findViewById(R.id.tv_top_right);
        // Each case corrects the previous rule before the next save, so one rule fails at a time
        // and is read back from the latest toast.
        name.setText("");
        save.performClick();
        assertEquals("目标名称不能为空！", ShadowToast.getTextOfLatestToast());

        name.setText("跑步");
        PickerView endYear = form.findViewById(R.id.mPvYearEnd);
        // End-year position 0 lies before the start year; onScrolled is called by hand to apply
        // the choice as the end of a drag would.
        endYear.setChecked(0);
        endYear.scrollListener.onScrolled();
        save.performClick();
        assertEquals("开始日期不能大于结束日期！", ShadowToast.getTextOfLatestToast());

        // Position 2 puts the end year back after the start, so the date rule passes.
        endYear.setChecked(2);
        endYear.scrollListener.onScrolled();
        RecyclerView weekdays = form.findViewById(R.id.rv_weekday);
        // Tapping all seven weekday rows unchecks every one, which shows they all start checked.
        for (int i = 0; i < 7; i++) {
            row(weekdays, i).performClick();
        }
        save.performClick();
        assertEquals("至少选择一天！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // No refused save stored anything.
        assertTrue(saved().isEmpty());
    }

    @Test
    public void yearPickerStartsInCurrentYearAndFebruaryFollowsIt() {
        AddTargetActivity form = openRunningForm();
        PickerView month = form.findViewById(R.id.mPvMonthStart);
        ((PickerView) form.findViewById(R.id.mPvDayStart)).setChecked(30);
        month.setChecked(1);
        month.scrollListener.onScrolled();
        int year = DateUtil.getCurrentYear();
        assertEquals(year + "-02-" + (new GregorianCalendar().isLeapYear(year) ? 29 : 28), text(form, R.id.tv_date_start));
    }

    /** Turns a date picker of the form to position, as a drag that stops there does. */
    private static void pick(Activity form, int picker, int position) {
        // setChecked moves the wheel and onScrolled applies it, together acting like a drag that
        // stops on that position.
        PickerView view = form.findViewById(picker);
        view.setChecked(position);
        view.scrollListener.onScrolled();
    }

    /** The target list's sheet, 修改 on the first row: the form it opens. */
    private static AddTargetActivity editFirstTarget() {
        // A long press on the first row opens the dialog fragment tagged DF, whose update action
        // leads to the form. The list is destroyed before the form is followed.
        ActivityController<TargetListActivity> list = targetList();
        row((RecyclerView) list.get().findViewById(R.id.rv_target), 0).findViewById(R.id.ll_item_target).performLongClick();
        idle();
        list.get().getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.tv_update).performClick();
        list.destroy();
        return follow(AddTargetActivity.class);
    }

    @Test
    public void startMonthLeavesTheEndPickerItsOwnDays() {
        AddTargetActivity form = openRunningForm();
        // The end is set to January with day position 30, the 31st. Choosing February for the
        // start must leave the end picker its own 31 days, so the end still reads January 31 when
        // the 31st is picked again.
        pick(form, R.id.mPvMonthEnd, 0);
        pick(form, R.id.mPvDayEnd, 30);
        pick(form, R.id.mPvMonthStart, 1);
        pick(form, R.id.mPvDayEnd, 30);
        assertEquals(DateUtil.getCurrentYear() + "-01-31", text(form, R.id.tv_date_end));
    }

    @Test
    public void leftoverDaysCountOnlyUpToTheWeeklyAmount() {
        AddTargetActivity form = openRunningForm();
        // Start on January 1st and end on the 13th: 13 days, one full week plus 6 left over. After
        // the six taps only the first weekday stays checked, so one day a week. The full week
        // gives 1, and the leftover days add at most the weekly amount of 1, for 2 in all.
        pick(form, R.id.mPvMonthStart, 0);
        pick(form, R.id.mPvDayStart, 0);
        pick(form, R.id.mPvMonthEnd, 0);
        pick(form, R.id.mPvDayEnd, 12);
        RecyclerView weekdays = form.findViewById(R.id.rv_weekday);
        for (int i = 1; i < 7; i++) {
            row(weekdays, i).performClick();
        }
        form.findViewById(R.id.tv_top_right).performClick();
        assertEquals(2, saved().get(0).getPunchTotalAmount());
    }

    @Test
    public void weeklyTargetBackOnWeekdaysChecksTheDaysItShows() {
        AddTargetActivity form = openRunningForm();
        // bt_repeat_day switches the form to a weekly day count and bt_repeat_constant back to
        // chosen weekdays.
        form.findViewById(R.id.bt_repeat_day).performClick();
        form.findViewById(R.id.tv_top_right).performClick();
        // A target first saved in the weekly form has no chosen weekdays, so switching back shows
        // none checked and the save is refused.
        form = editFirstTarget();
        form.findViewById(R.id.bt_repeat_constant).performClick();
        form.findViewById(R.id.tv_top_right).performClick();
        assertEquals("至少选择一天！", ShadowToast.getTextOfLatestToast());
        // Clears the rows so the second half starts from a single target.
        DBRepository.getDaoSession().getTargetBeanDao().deleteAll();

        // Saved first with all seven weekdays, the target keeps them through a weekly save.
        // Switching back therefore shows seven checked, and the weekly amount stored is 7.
        saveRunning();
        form = editFirstTarget();
        form.findViewById(R.id.bt_repeat_day).performClick();
        form.findViewById(R.id.tv_top_right).performClick();
        form = editFirstTarget();
        form.findViewById(R.id.bt_repeat_constant).performClick();
        form.findViewById(R.id.tv_top_right).performClick();
        assertTrue(form.isFinishing());
        assertEquals(7, saved().get(0).getPunchWeekAmount());
    }

    /** The system calendar's provider, as far as the app uses it. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * A null path gives an in-memory database, so each built provider starts empty.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names match the calendar provider columns the app reads and writes;
            // untyped columns take any value.
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, account_name, account_type, calendar_displayName,"
                    + " visible, calendar_color, calendar_access_level, sync_events, calendar_timezone, ownerAccount, canOrganizerRespond)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, title, description, calendar_id INTEGER, dtstart, dtend, hasAlarm, rrule, eventTimezone)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The selection, its arguments and the order pass straight through, with no grouping
            // or having.
            return db.query(uri.getPathSegments().get(0), columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id added, which is -1 if the insert failed.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void reminderGoesToTheAppCalendarAndFollowsARename() {
        // Built under the com.android.calendar authority, so the app's calendar calls resolve to
        // this provider.
        CalendarProvider calendar = Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar").get();
        // One calendar and one event already exist under another account. The expected result
        // leaves that event unchanged and holds exactly one event of the app's, under its own
        // account and carrying the new name, so the rename neither touched the other calendar nor
        // left a second event.
        calendar.db.execSQL("INSERT INTO calendars(account_name) VALUES (?)", new Object[] {"me@mail.example"});
        calendar.db.execSQL("INSERT INTO events(calendar_id, title) VALUES (1, ?)", new Object[] {"跑步"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        saveRunning();
        AddTargetActivity form = editFirstTarget();
        ((EditText) form.findViewById(R.id.et_name)).setText("慢跑");
        form.findViewById(R.id.tv_top_right).performClick();

        // Pairs each event's calendar account with its title, in insertion order.
        Cursor events = calendar.db.rawQuery("SELECT account_name || ' ' || title FROM events JOIN calendars ON calendars._id = calendar_id ORDER BY events._id", null);
        List<String> rows = new ArrayList<>();
        while (events.moveToNext()) {
            rows.add(events.getString(0));
        }
        assertEquals(Arrays.asList("me@mail.example 跑步", "punch@account.example 慢跑"), rows);
    }

    @Test
    public void punchInWindowMarksCardDoneAndSecondTapOffersCancel() {
        // A new target's punch window covers the whole day, as the report test shows, so a tap
        // made now falls inside it.
        saveRunning();
        MainActivity main = startApp().get();
        View card = row(dayGrid(main, "今"), 0);
        card.findViewById(R.id.ll_item_target).performClick();
        assertEquals("打卡成功！", ShadowToast.getTextOfLatestToast());
        idle();
        // The card is fetched again because the grid rebinds after a punch.
        card = row(dayGrid(main, "今"), 0);
        assertTrue(card.findViewById(R.id.rl_punch_ok).isShown());
        String today = DateUtil.formatCurrentTime(DateUtil.FORMAT_DATE);
        assertTrue(saved().get(0).getPunchDates().contains(today));

        // A second tap on a punched card opens the cancel dialog, and its positive button removes
        // today's date.
        card.findViewById(R.id.ll_item_target).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PunchDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved().get(0).getPunchDates().contains(today));

        // Tomorrow's card cannot be punched today.
        row(dayGrid(main, "明"), 0).findViewById(R.id.ll_item_target).performClick();
        assertEquals("该时段不能打卡!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targetListSheetEditsAndDeletes() {
        saveRunning();
        ActivityController<TargetListActivity> list = targetList();
        RecyclerView rows = list.get().findViewById(R.id.rv_target);
        // A long press, not a tap, brings up the sheet.
        row(rows, 0).findViewById(R.id.ll_item_target).performLongClick();
        idle();
        list.get().getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.tv_update).performClick();
        AddTargetActivity form = follow(AddTargetActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("慢跑");
        form.findViewById(R.id.tv_top_right).performClick();
        assertEquals(1, saved().size());
        assertEquals("慢跑", saved().get(0).getName());

        // Resuming reloads the same adapter, so the RecyclerView held from before shows the
        // renamed row.
        list.pause().resume();
        idle();
        assertEquals("慢跑", text(row(rows, 0), R.id.tv_category_name));
        row(rows, 0).findViewById(R.id.ll_item_target).performLongClick();
        idle();
        // Delete removes the row from both the database and the adapter.
        list.get().getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.tv_delete).performClick();
        assertTrue(saved().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
        list.destroy();
    }

    @Test
    public void targetListSwipeEditsWeeklyCountAndDeletes() {
        AddTargetActivity form = openRunningForm();
        form.findViewById(R.id.bt_repeat_day).performClick();
        // The weekly count starts at 1, so two taps on plus give the 3 the form shows when
        // reopened.
        form.findViewById(R.id.iv_day_plus).performClick();
        form.findViewById(R.id.iv_day_plus).performClick();
        form.findViewById(R.id.tv_top_right).performClick();
        ActivityController<TargetListActivity> list = targetList();
        RecyclerView rows = list.get().findViewById(R.id.rv_target);
        // The swipe opens the row's menu, and its update action opens the form with the stored
        // values.
        swipe(rows, 0);
        row(rows, 0).findViewById(R.id.rl_swipe_update).performClick();
        form = follow(AddTargetActivity.class);
        assertEquals("跑步", text(form, R.id.et_name));
        assertEquals("3", text(form, R.id.bt_day_count));
        form.findViewById(R.id.iv_day_plus).performClick();
        assertEquals("4", text(form, R.id.bt_day_count));
        form.findViewById(R.id.tv_top_right).performClick();
        // The day count is stored as text.
        assertEquals("4", saved().get(0).getPunchRepeatDayCount());

        swipe(rows, 0);
        row(rows, 0).findViewById(R.id.rl_swipe_delete).performClick();
        assertTrue(saved().isEmpty());
        list.destroy();
    }

    @Test
    public void reportScreenShowsTargetFigures() {
        saveRunning();
        ActivityController<TargetListActivity> list = targetList();
        row((RecyclerView) list.get().findViewById(R.id.rv_target), 0).findViewById(R.id.ll_item_target).performClick();
        CalendarActivity report = follow(CalendarActivity.class);
        assertEquals("跑步", text(report, R.id.tv_top_center));
        // A new target with no punches shows a count of 0, a start date of today and the full-day
        // punch window.
        assertEquals("0", text(report, R.id.tv_punchCount));
        assertEquals(DateUtil.formatCurrentTime("yyyy-MM-dd"), text(report, R.id.tv_punch_start_date));
        assertEquals("00:00-23:59", text(report, R.id.tv_punch_time));
        list.destroy();
    }

    @Test
    public void personPageRowsOpenWeekDataAndTargetData() {
        saveRunning();
        MainActivity main = startApp().get();
        main.findViewById(R.id.tv_tab_person).performClick();
        idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // After its tab is tapped, only the person page is visible.
            assertEquals(page instanceof PersonFragment, page.isVisible());
        }

        main.findViewById(R.id.ll_person_week_data).performClick();
        ListView week = follow(WeekDataActivity.class).findViewById(R.id.lv_week_data);
        // The row reads the name and this week's punches out of the weekly amount: 0 of 7 for a
        // new target with every weekday.
        assertEquals("跑步：本周已打卡0/7天", week.getAdapter().getItem(0));

        main.findViewById(R.id.ll_person_target_data).performClick();
        RecyclerView rows = follow(TargetDataActivity.class).findViewById(R.id.rv_target);
        assertEquals("跑步", text(row(rows, 0), R.id.tv_category_name));
        row(rows, 0).findViewById(R.id.ll_item_target).performClick();
        assertEquals("跑步", text(follow(CalendarActivity.class), R.id.tv_top_center));
        // Target data rows use the same swipe delete as the target list.
        swipe(rows, 0);
        row(rows, 0).findViewById(R.id.rl_swipe_delete).performClick();
        assertTrue(saved().isEmpty());
    }

    @Test
    public void targetDataListsItsTypeHoldOpensSheetOnlyAndStaleDeleteIsIgnored() {
        saveRunning();
        // A second target with process type "1" borrows the first one's icon id; the target data
        // screen lists only one of the two.
        TargetBean done = new TargetBean("读书", saved().get(0).getIconId());
        done.setProcessType("1");
        DBRepository.getDaoSession().getTargetBeanDao().insert(done);
        RecyclerView data = Robolectric.buildActivity(TargetDataActivity.class).setup().get().findViewById(R.id.rv_target);
        idle();
        assertEquals(1, data.getAdapter().getItemCount());

        ActivityController<TargetListActivity> list = targetList();
        RecyclerView rows = list.get().findViewById(R.id.rv_target);
        // A press held for a second on the first row must open only the sheet, and the release
        // must not also count as a click that starts the report.
        float y = row(rows, 0).getTop() + row(rows, 0).getHeight() / 2f;
        // Clears queued intents, so the null check below sees only what this press started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
        assertTrue(list.get().getSupportFragmentManager().findFragmentByTag("DF") != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // rl_finish switches the list so the second target comes first.
        list.get().findViewById(R.id.rl_finish).performClick();
        idle();
        assertEquals("读书", text(row(rows, 0), R.id.tv_category_name));
        swipe(rows, 0);
        View delete = row(rows, 0).findViewById(R.id.rl_swipe_delete);
        // The second click hits a delete for a row already gone and must be ignored, leaving the
        // other target stored.
        delete.performClick();
        delete.performClick();
        assertEquals(1, saved().size());
        list.destroy();
    }

    @Test
    public void reportScreenKeepsOneCalendarWhenRecreated() {
        saveRunning();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("targetBean", saved().get(0));
        ActivityController<CalendarActivity> report = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
        // Recreating restores fragments from saved state, and the screen must not add a second
        // calendar fragment on top.
        report.recreate();
        idle();
        assertEquals(1, report.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void punchTimePickerBuiltInCodeOrAttachedAgainStillSettlesADrag() {
        AddTargetActivity form = openRunningForm();
        android.view.ViewGroup pickers = (android.view.ViewGroup) form.findViewById(R.id.mPvHourStart).getParent();
        // A PickerView made in code rather than inflated is drawn once while attached and then
        // removed, which must not throw.
        PickerView built = new PickerView(form);
        pickers.addView(built, 0);
        built.draw(new android.graphics.Canvas());
        pickers.removeView(built);

        // Opens the punch time pickers.
        form.findViewById(R.id.tv_time_punch).performClick();
        PickerView hour = form.findViewById(R.id.mPvHourStart);
        // The hour picker is detached and attached again before the drag, so its touch handling
        // must work after a new attach.
        pickers.removeView(hour);
        pickers.addView(hour, 0);
        idle();
        hour.draw(new android.graphics.Canvas());
        long t = SystemClock.uptimeMillis();
        // Drags up by 25 px, from y 70 to 45. On release the wheel must settle one step on at
        // position 1, so the punch window starts at hour 01.
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 70, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 45, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 45, 0));
        assertEquals(1, hour.getCurrentPosition());
        assertEquals("01:00-23:59", text(form, R.id.tv_time_punch));
        pickers.removeView(hour);
    }
}
