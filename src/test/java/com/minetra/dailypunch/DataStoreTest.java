/*
 * Exercises the app's database through the session DBRepository hands out, under Robolectric. A
 * target is written, the database is closed and reopened, and the target is read back. Date
 * queries go through TargetQueryUtil, a countdown row is read by the statistics screen, and a
 * hand-built version 1 file is upgraded when it is opened. Every test relies on the session the
 * application opened at start. reopen and the upgrade test close that session's database before
 * initNewDataBase opens a new one, so later reads go to the file on disk.
 */
package com.minetra.dailypunch;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.minetra.dailypunch.app.MyApplication;
import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.RepeatListBean;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.bean.WeekDayBean;
import com.minetra.dailypunch.ui.activity.countdown.CountDownStatisticsActivity;
import com.minetra.dailypunch.utils.DateUtil;
import com.minetra.dailypunch.utils.TargetQueryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constant.AppConstants;
import database.DBRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database as MyApplication opens it at start: targets, countdown rows and the schema upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * Builds an unsaved target whose weekday list checks the first and third entries and leaves
     * the second unchecked, with repeat mode "0", a one-month range and two punch dates inside it.
     * Each call returns a new bean. The punch dates are copied into an ArrayList because the list
     * from Arrays.asList alone is fixed-size and an add on it would throw.
     */
    private static TargetBean mondayTarget() {
        List<WeekDayBean> days = new ArrayList<>();
        days.add(new WeekDayBean("周一", true));
        days.add(new WeekDayBean("周二", false));
        days.add(new WeekDayBean("周三", true));
        TargetBean target = new TargetBean("跑步", 7);
        target.setRepeatMode("0");
        target.setRepeatListBean(new RepeatListBean(days));
        target.setTargetStartDate("2024-03-01");
        target.setTargetEndDate("2024-03-31");
        target.setPunchDates(new ArrayList<>(Arrays.asList("2024-03-04", "2024-03-06")));
        target.setPunchWeekAmount(2);
        return target;
    }

    /**
     * Closing first and then initialising again makes every later DAO call go through a newly
     * opened database on the same file, so a read after this comes from what was stored.
     */
    private static void reopen() {
        DBRepository.getDaoSession().getDatabase().close();
        DBRepository.INSTANCE.initNewDataBase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void targetReadsBackEqualAfterReopen() {
        // The DAO calls below use the session MyApplication opened at start, so the test first
        // checks that Robolectric built that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TargetBean target = mondayTarget();
        // The insert gives the bean its id, which the load after the reopen uses as its key.
        DBRepository.getDaoSession().getTargetBeanDao().insert(target);
        reopen();

        TargetBean loaded = DBRepository.getDaoSession().getTargetBeanDao().load(target.getId());
        // Comparing toString output checks at once every field the bean prints, including the
        // converted repeat list and punch dates, without relying on equals.
        assertEquals(target.toString(), loaded.toString());
        // The process type was never set on the bean, so "0" is the value it takes by default or
        // on storage.
        assertEquals("0", loaded.getProcessType());
        // Index 2 is the third weekday, which mondayTarget checks, so the checked flag survives
        // the repeat list's conversion to a column and back.
        assertTrue(loaded.getRepeatListBean().getList().get(2).isChecked());
        // the punch grid adds to and removes from the list it reads
        loaded.getPunchDates().add("2024-03-11");
    }

    @Test
    public void targetListedOnCheckedWeekdayInsideItsRange() {
        // Only this one target is stored, so each query below returns it or nothing.
        DBRepository.getDaoSession().getTargetBeanDao().insert(mondayTarget());

        // The first stored punch date falls on the first weekday, which is checked, and lies
        // inside the range, so the target is listed and typed as punched.
        List<TargetBean> punched = TargetQueryUtil.getTargetsByDate("2024-03-04");
        assertEquals(1, punched.size());
        assertEquals(AppConstants.TYPE_PUNCHED, punched.get(0).getType());
        // The same weekday a week later has no punch, so the target is listed but typed as not
        // punched.
        List<TargetBean> open = TargetQueryUtil.getTargetsByDate("2024-03-11");
        assertEquals(1, open.size());
        assertEquals(AppConstants.TYPE_NO_PUNCHED, open.get(0).getType());

        // Three misses: the next day, whose weekday is unchecked; the same checked weekday a week
        // before the start date; and the same weekday just after the end date.
        assertEquals(0, TargetQueryUtil.getTargetsByDate("2024-03-05").size());
        assertEquals(0, TargetQueryUtil.getTargetsByDate("2024-02-26").size());
        assertEquals(0, TargetQueryUtil.getTargetsByDate("2024-04-01").size());
    }

    @Test
    public void countDownRowFoundByStatisticsAsToday() {
        // The row is stamped with the current minute and date so the statistics screen counts it
        // as today's.
        CountDownBean bean = new CountDownBean();
        bean.setName("阅读");
        bean.setDuration(25);
        bean.setCreateTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        bean.setCreateDate(DateUtil.formatCurrentTime("yyyy-MM-dd"));
        DBRepository.getDaoSession().getCountDownBeanDao().insert(bean);

        // setup runs create, start and resume, so the screen has loaded its figures before the
        // views are read.
        CountDownStatisticsActivity activity = Robolectric.buildActivity(CountDownStatisticsActivity.class).setup().get();
        // A single row of 25 minutes makes the total count and today's count both "1", and today's
        // duration is the row's 25.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count_time_today)).getText().toString());
        assertEquals("25", ((TextView) activity.findViewById(R.id.tv_duration_today)).getText().toString());
    }

    @Test
    public void previousSchemaKeepsItsTargets() {
        Application app = RuntimeEnvironment.getApplication();
        // The open database is closed before its file is deleted, so the old session holds nothing
        // on the file that is rebuilt below.
        DBRepository.getDaoSession().getDatabase().close();
        app.deleteDatabase(DBRepository.INSTANCE.getDB_NAME());
        // Version 1: TARGET_BEAN without the last four columns, no COUNT_DOWN_BEAN
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DBRepository.INSTANCE.getDB_NAME()), null);
        // Builds the older TARGET_BEAN layout by hand with the quoted column names the current
        // table shares with it, so the upgrade has matching columns to carry the row across.
        old.execSQL("CREATE TABLE \"TARGET_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,"
                + "\"CATEGORY\" TEXT,\"ICON_ID\" INTEGER NOT NULL ,\"CREATE_TIME\" TEXT,\"TYPE\" INTEGER NOT NULL ,"
                + "\"PUNCH_PROCESS\" TEXT,\"PERIOD\" TEXT,\"INFO\" TEXT,\"TARGET_START_DATE\" TEXT,\"TARGET_END_DATE\" TEXT,"
                + "\"REMIND_TIME\" TEXT,\"PUNCH_START_TIME\" TEXT,\"PUNCH_END_TIME\" TEXT,\"PROCESS_TYPE\" TEXT,"
                + "\"PUNCH_COUNT\" INTEGER NOT NULL ,\"PUNCH_COUNT_THIS_WEEK\" INTEGER NOT NULL ,"
                + "\"DISTANCE_TARGET_PUNCH_COUNT\" INTEGER NOT NULL ,\"SERIAL_PUNCH_COUNT\" INTEGER NOT NULL ,"
                + "\"BEST_SERIAL_PUNCH_COUNT\" INTEGER NOT NULL ,\"REPEAT_LIST_BEAN\" TEXT,"
                + "\"PUNCH_REPEAT_DAY_COUNT\" TEXT,\"REPEAT_MODE\" TEXT)");
        // Inserts one row with id 5, filling the NOT NULL counters and a few texts.
        // REPEAT_LIST_BEAN is encoded with the bean's own converter, so the upgraded read can
        // decode it.
        old.execSQL("INSERT INTO \"TARGET_BEAN\" (\"_id\",\"NAME\",\"ICON_ID\",\"TYPE\",\"PROCESS_TYPE\",\"PUNCH_COUNT\","
                        + "\"PUNCH_COUNT_THIS_WEEK\",\"DISTANCE_TARGET_PUNCH_COUNT\",\"SERIAL_PUNCH_COUNT\","
                        + "\"BEST_SERIAL_PUNCH_COUNT\",\"REPEAT_LIST_BEAN\",\"REPEAT_MODE\") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{5, "早起", 3, 0, "1", 4, 2, 0, 4, 4,
                        new TargetBean.PunchRepeatDays().convertToDatabaseValue(mondayTarget().getRepeatListBean()), "0"});
        // The user version 1 in the file makes the next open treat it as an older schema and
        // upgrade it, rather than create fresh tables.
        old.setVersion(1);
        old.close();

        // Opening through DBRepository upgrades the file in place.
        DBRepository.INSTANCE.initNewDataBase(app);
        List<TargetBean> targets = DBRepository.getDaoSession().getTargetBeanDao().loadAll();
        assertEquals(1, targets.size());
        TargetBean target = targets.get(0);
        // The row keeps id 5 and is not renumbered.
        assertEquals(Long.valueOf(5), target.getId());
        assertEquals("早起", target.getName());
        assertEquals("1", target.getProcessType());
        assertEquals(4, target.getPunchCount());
        assertEquals(mondayTarget().getRepeatListBean().toString(), target.getRepeatListBean().toString());
        // The old table has no column for the weekly amount, so after the upgrade it reads as 0.
        assertEquals(0, target.getPunchWeekAmount());
        // the new schema's tables are all there
        DBRepository.getDaoSession().getTargetBeanDao().insert(mondayTarget());
        DBRepository.getDaoSession().getCountDownBeanDao().insert(new CountDownBean());
        // The count is 2, the migrated row plus the new insert; the countdown insert only has to
        // succeed, which shows its table now exists.
        assertEquals(2, DBRepository.getDaoSession().getTargetBeanDao().count());
    }
}
