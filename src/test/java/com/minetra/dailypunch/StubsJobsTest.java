/*
 * Drives jobs that depend on outside libraries, under Robolectric. The countdown statistics pie
 * chart is fed from stored rows, the target report calendar is checked by reading pixels from its
 * drawn bitmap, and the ApkInstaller and HttpClient ad path runs against the shadow
 * DownloadManager and a local HTTP server. countDown seeds rows and slices turns chart data into
 * text. cell turns a day into a point that touch and colourAt both use, so taps and pixel checks
 * aim at the same spot. The calendar test needs real drawing, hence native graphics mode and a
 * fixed screen size.
 */
package com.minetra.dailypunch;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.jalbedor.sdk.download.DownloadConfig;
import com.jalbedor.sdk.util.ApkInstaller;
import com.jalbedor.sdk.util.HttpClient;
import com.jalbedor.sdk.util.StorageUtils;
import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.countdown.CountDownStatisticsActivity;
import com.minetra.dailypunch.ui.activity.target.CalendarActivity;
import com.minetra.dailypunch.utils.DateHelper;
import com.minetra.dailypunch.utils.DateUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import database.DBRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that run through the stand-ins: the statistics chart, the report calendar and the ad
 * download, post and install.
 */
@RunWith(RobolectricTestRunner.class)
public class StubsJobsTest {

    /**
     * Stores a countdown stamped daysAgo days before the current minute, for example 2 giving the
     * same time two days back. The date column is the first ten characters of that stamp, its
     * yyyy-MM-dd part, and the null id lets the insert assign one.
     */
    private static void countDown(String name, int minutes, int daysAgo) {
        String time = DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -daysAgo, Calendar.DAY_OF_YEAR, "yyyy-MM-dd HH:mm");
        DBRepository.getDaoSession().getCountDownBeanDao().insert(new CountDownBean(null, name, minutes, time, time.substring(0, 10), ""));
    }

    /**
     * Writes the chart's data as space-separated "label=value" pairs in data-set order, pairing
     * each entry with the x label at the same index. Values are cut to int, so 15.0 prints as 15.
     */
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
    public void statisticsChartGetsOneSlicePerNameInTheChosenRange() throws Exception {
        // Rows made sixty, two, one and zero days ago. The oldest lies outside both ranges checked
        // below, and the last two share a name so they should merge into one slice.
        countDown("写字", 40, 60);
        countDown("跑步", 15, 2);
        countDown("阅读", 20, 1);
        countDown("阅读", 30, 0);

        CountDownStatisticsActivity activity = Robolectric.buildActivity(CountDownStatisticsActivity.class).setup().get();
        PieChart chart = activity.findViewById(R.id.chart);
        // The opening range drops the sixty-day row and merges the two rows sharing a name into 20
        // + 30 = 50. The centre text is 40 + 15 + 20 + 30 = 105, the sum of all four rows, so it
        // does not follow the range.
        assertEquals("跑步=15 阅读=50", slices(chart));
        assertEquals("105分钟", chart.getCenterText());

        // The yesterday tab keeps only the one-day-old row.
        activity.findViewById(R.id.ll_yestoday).performClick();
        assertEquals("阅读=20", slices(chart));

        // The thirty-day tab brings back both recent names but still leaves out the sixty-day row.
        activity.findViewById(R.id.ll_yestoday_30).performClick();
        assertEquals("跑步=15 阅读=50", slices(chart));
        // The formatter is read by reflection from the chart data's valueFormatter field. It must
        // group thousands and add the minutes suffix, so 1234 becomes "1,234" followed by the
        // suffix.
        java.lang.reflect.Field formatter = PieData.class.getDeclaredField("valueFormatter");
        formatter.setAccessible(true);
        assertEquals("1,234分钟", ((com.github.mikephil.charting.formatter.ValueFormatter) formatter.get(chart.getData())).getFormattedValue(1234, null, 0, null));
    }

    /** Taps (or drags from y to toY) at local (x, y) of the view, as a finger would. */
    private static void touch(View view, float x, float y, float toY) {
        // Down, one move and up at 0, 10 and 20 ms of event time, all at the same x; idling the
        // main looper afterwards runs anything the gesture posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A point left of day's number in the calendar: its month grid (Sunday first, six rows) or week row. */
    private static int[] cell(View calendar, Calendar day, int rows) {
        // The day is cloned so the caller's Calendar is not changed.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // In week mode the index is the weekday, with Sunday as 0. In month mode it counts from
        // the grid's first cell: a month whose 1st is a Wednesday (DAY_OF_WEEK 4) puts day 10 at 4
        // - 2 + 10 = 12, which is column 5 of row 1.
        int index = rows == 1 ? day.get(Calendar.DAY_OF_WEEK) - 1 : first.get(Calendar.DAY_OF_WEEK) - 2 + day.get(Calendar.DAY_OF_MONTH);
        int width = calendar.getWidth() / 7, height = calendar.getHeight() / rows;
        // x lies a fifth of the way into the column, left of the centred number, and y is the
        // middle of the row.
        return new int[]{index % 7 * width + width / 5, index / 7 * height + height / 2};
    }

    /**
     * Draws the view in its current state into an ARGB bitmap of its size. The view must be laid
     * out first, because createBitmap rejects a width or height of zero.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The whole calendar is redrawn for every probe, so each reading shows the latest state.
     */
    private static int colourAt(View calendar, int[] point) {
        return drawn(calendar).getPixel(point[0], point[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void reportCalendarShowsMonthSelectsTappedDayFoldsToWeekAndStepsMonths() throws Exception {
        // The first stored row is not the one passed in the intent, so the screen's figures must
        // come from the target it was given and not from the first row.
        DBRepository.getDaoSession().getTargetBeanDao().insert(new TargetBean("读书", 1)); // stored first, not shown
        TargetBean target = new TargetBean("早起", 3);
        // Repeat mode "1" with a day count of "5" is the weekly form, which the screen later
        // prints as five days each week.
        target.setRepeatMode("1");
        target.setPunchRepeatDayCount("5");
        target.setPunchDates(new ArrayList<>(Arrays.asList("2024-03-04")));
        DBRepository.getDaoSession().getTargetBeanDao().insert(target);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("targetBean", target);
        // visible attaches the window, so the views are laid out with real sizes, which cell and
        // drawn depend on.
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().visible().get();
        TextView punchCount = activity.findViewById(R.id.tv_punchCount);
        View calendar = activity.findViewById(R.id.calendarView);
        Calendar today = Calendar.getInstance();
        // Exact ARGB values for the selected day and for today's disc once another day is
        // selected. Pixels are compared exactly, so any change to the calendar's paint changes
        // them.
        int selected = 0xffc77700, todayDisc = 0xffeaeaea;
        // One punch date gives a count of 1, and with nothing tapped today is the selected day.
        assertEquals("1", punchCount.getText().toString());
        assertEquals(selected, colourAt(calendar, cell(calendar, today, 6)));

        // The screen holds its own copy of the bean from the intent, so the "3" checked after the
        // tap can only come from the stored row this update changes.
        target.setPunchDates(new ArrayList<>(Arrays.asList("2024-03-04", "2024-03-05", "2024-03-06")));
        DBRepository.getDaoSession().getTargetBeanDao().update(target);
        Thread.sleep(600); // ClickGuard drops a tap within 500 ms (real time) of an earlier one
        Calendar other = (Calendar) today.clone();
        // Uses day 10, or day 20 when today is the 10th, so the tapped cell is never today's.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 10 ? 20 : 10);
        View layout = activity.findViewById(R.id.calendarLayout);
        // Each grid row is a sixth of the month height, which is saved before folding so unfolding
        // can be checked against it.
        int width = calendar.getWidth() / 7, monthHeight = calendar.getHeight(), height = monthHeight / 6;
        int[] tap = cell(calendar, other, 6);
        // A drag whose end point equals its start point counts as a tap.
        touch(layout, tap[0], tap[1], tap[1]);

        assertEquals(selected, colourAt(calendar, cell(calendar, other, 6)));
        // Today keeps its disc but loses the selected colour.
        assertEquals(todayDisc, colourAt(calendar, cell(calendar, today, 6)));
        assertEquals(today.get(Calendar.YEAR) + "   " + (today.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.tv_calendar_date_year_month)).getText().toString());
        assertEquals("3", punchCount.getText().toString());
        assertEquals("每周5天", ((TextView) activity.findViewById(R.id.tv_punch_repeat_count)).getText().toString());

        // Dragging up from row 4 to row 1 folds the month into one week row, leaving the calendar
        // one row high.
        touch(layout, width, height * 4, height);
        assertEquals(height, calendar.getHeight());
        // The chosen day stays selected and is now found by week-row coordinates.
        assertEquals(selected, colourAt(calendar, cell(calendar, other, 1)));
        // Dragging down from inside the single row unfolds the calendar back to its full six-row
        // height.
        touch(layout, width, height / 2, height * 4);
        assertEquals(monthHeight, calendar.getHeight());
        assertEquals(selected, colourAt(calendar, cell(calendar, other, 6)));

        // Steps back two months. The sleep keeps the tap that follows clear of the click guard,
        // and a tap inside the grid must leave the header on that month.
        activity.findViewById(R.id.tv_calendar_left).performClick();
        activity.findViewById(R.id.tv_calendar_left).performClick();
        Thread.sleep(600);
        touch(layout, width * 3, height * 2 + height / 2, height * 2 + height / 2);
        Calendar back = (Calendar) today.clone();
        back.add(Calendar.MONTH, -2);
        assertEquals(back.get(Calendar.YEAR) + "   " + (back.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.tv_calendar_date_year_month)).getText().toString());

        // Saves a PNG of the whole window to a path relative to the working directory;
        // FileOutputStream throws if that directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/report.png")) {
            drawn(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void openAdDownloadsIntoDownloadDirAndViewOpensTheUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/ads/game.apk";
        // The async mode is expected to queue a download rather than start a screen, so its result
        // is polled for below.
        new ApkInstaller(app).openAd(app, url, ApkInstaller.MODE_ASYNC, "splash", null);

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = -1;
        // Polls up to 100 times at 50 ms, about five seconds, for a queued download that also has
        // its path saved under its id in StorageUtils. Requiring both means the test waits until
        // the download is queued and its path recorded.
        for (int i = 0; i < 100 && id < 0; i++) {
            Thread.sleep(50);
            Cursor cursor = manager.query(new DownloadManager.Query());
            if (cursor.moveToFirst()) {
                long enqueued = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                id = StorageUtils.getString(app, enqueued + "", "path", null) != null ? enqueued : -1;
            }
            cursor.close();
        }
        // The expected file is named after the last URL segment and placed in
        // DownloadConfig.downloadDir.
        File apk = new File(DownloadConfig.downloadDir, "game.apk");
        // If the poll ran out, id is still -1 and this lookup fails the test.
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertEquals(apk.getPath(), StorageUtils.getString(app, id + "", "path", null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MODE_SKIP starts nothing, while MODE_VIEW hands the URL to a VIEW intent.
        new ApkInstaller(activity).openAd(activity, url, ApkInstaller.MODE_SKIP, "splash", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        new ApkInstaller(activity).openAd(activity, url, ApkInstaller.MODE_VIEW, "splash", null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getDataString());
    }

    @Test
    public void adFormPostKeepsItsFieldsAndInstallHandsTheApkAsContentUri() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] body = new String[1];
        // The handler keeps the raw request body and answers 200 with no body, which is what the
        // length -1 means.
        server.createContext("/log", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // LinkedHashMap keeps insertion order, so the encoded fields come out as pvid then title.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("pvid", "7");
        fields.put("title", "run");
        HttpClient client = HttpClient.getInstance();
        // The body is checked right after httpPost returns and the server stops, so the post must
        // have finished within the call.
        client.httpPost("http://127.0.0.1:" + server.getAddress().getPort() + "/log", client.toQueryString(fields));
        server.stop(0);
        assertEquals("pvid=7&title=run", body[0]);

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty file in the cache directory is enough for the install path.
        final File apk = new File(activity.getCacheDir(), "game.apk");
        apk.createNewFile();
        new ApkInstaller(activity) {{
            installApkAndExit(activity, "game", apk.getPath(), null);
        }};
        // The install intent carries a content URI rather than a file URI, and the activity is
        // finishing afterwards.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue(activity.isFinishing());
    }
}
