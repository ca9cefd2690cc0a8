package com.minetra.dailypunch;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.haibin.calendarview.CalendarView;
import com.jalbedor.sdk.download.DownloadConfig;
import com.jalbedor.sdk.util.ApkInstaller;
import com.jalbedor.sdk.util.StorageUtils;
import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.countdown.CountDownStatisticsActivity;
import com.minetra.dailypunch.ui.activity.target.CalendarActivity;
import com.minetra.dailypunch.utils.DateHelper;
import com.minetra.dailypunch.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import database.DBRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that run through the stand-ins: the statistics chart, the report calendar and the ad
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class StubsJobsTest {

    private static void countDown(String name, int minutes, int daysAgo) {
        String time = DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -daysAgo, Calendar.DAY_OF_YEAR, "yyyy-MM-dd HH:mm");
        DBRepository.getDaoSession().getCountDownBeanDao().insert(new CountDownBean(null, name, minutes, time, time.substring(0, 10), ""));
    }

    private static String slices(PieChart chart) {
        PieData data = chart.getData();
        StringBuilder text = new StringBuilder();
        List<Entry> entries = data.getDataSet().getYVals();
        for (int i = 0; i < entries.size(); i++) {
            text.append(data.getXVals().get(i)).append('=').append((int) entries.get(i).getVal()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void statisticsChartGetsOneSlicePerNameInTheChosenRange() {
        countDown("写字", 40, 60);
        countDown("跑步", 15, 2);
        countDown("阅读", 20, 1);
        countDown("阅读", 30, 0);

        CountDownStatisticsActivity activity = Robolectric.buildActivity(CountDownStatisticsActivity.class).setup().get();
        PieChart chart = activity.findViewById(R.id.chart);
        assertEquals("跑步=15 阅读=50", slices(chart));
        assertEquals("105分钟", chart.getCenterText());

        activity.findViewById(R.id.ll_yestoday).performClick();
        assertEquals("阅读=20", slices(chart));

        activity.findViewById(R.id.ll_yestoday_30).performClick();
        assertEquals("跑步=15 阅读=50", slices(chart));
    }

    @Test
    public void tapOnReportCalendarShowsTodayAndStoredFigures() throws InterruptedException {
        DBRepository.getDaoSession().getTargetBeanDao().insert(new TargetBean("读书", 1)); // stored first, not shown
        TargetBean target = new TargetBean("早起", 3);
        target.setRepeatMode("1");
        target.setPunchRepeatDayCount("5");
        target.setPunchDates(new ArrayList<>(Arrays.asList("2024-03-04")));
        DBRepository.getDaoSession().getTargetBeanDao().insert(target);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("targetBean", target);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        TextView punchCount = activity.findViewById(R.id.tv_punchCount);
        assertEquals("1", punchCount.getText().toString());

        target.setPunchDates(new ArrayList<>(Arrays.asList("2024-03-04", "2024-03-05", "2024-03-06")));
        DBRepository.getDaoSession().getTargetBeanDao().update(target);
        Thread.sleep(600); // ClickGuard drops a tap within 500 ms (real time) of an earlier one
        activity.findViewById(R.id.calendarView).performClick();

        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "   " + (today.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.tv_calendar_date_year_month)).getText().toString());
        assertEquals("3", punchCount.getText().toString());
        assertEquals("每周5天", ((TextView) activity.findViewById(R.id.tv_punch_repeat_count)).getText().toString());
    }

    @Test
    public void openAdDownloadsIntoDownloadDirAndViewOpensTheUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/ads/game.apk";
        new ApkInstaller(app).openAd(app, url, ApkInstaller.MODE_ASYNC, "splash", null);

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = -1;
        for (int i = 0; i < 100 && id < 0; i++) {
            Thread.sleep(50);
            Cursor cursor = manager.query(new DownloadManager.Query());
            if (cursor.moveToFirst()) {
                long enqueued = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                id = StorageUtils.getString2(app, enqueued + "", "path", null) != null ? enqueued : -1;
            }
            cursor.close();
        }
        File apk = new File(DownloadConfig.downloadDir, "game.apk");
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals(apk.getPath(), StorageUtils.getString2(app, id + "", "path", null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkInstaller(activity).openAd(activity, url, ApkInstaller.MODE_SKIP, "splash", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        new ApkInstaller(activity).openAd(activity, url, ApkInstaller.MODE_VIEW, "splash", null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getDataString());
    }
}
