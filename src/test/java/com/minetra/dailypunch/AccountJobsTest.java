/*
 * Runs the account features through the real activities and LoginApi against an in-process
 * ApiServer: code login, password login and changes, nickname, header, phone change, feedback and
 * error reporting. startServer sets the dailypunch.api property if it is unset, then tees
 * System.out into a buffer so the helpers can read the six-digit codes from the server's printed
 * lines. The server and the buffer are static and outlive each test, so each test uses its own
 * mobile number and counts the codes already printed before waiting for a new one. Waiting means
 * idling the main Looper and sleeping in short rounds, because answers arrive on other threads.
 */
package com.minetra.dailypunch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minetra.dailypunch.ui.activity.SplashActivity;
import com.minetra.dailypunch.ui.activity.person.AboutActivity;
import com.minetra.dailypunch.ui.activity.person.FeedbackActivity;
import com.minetra.dailypunch.ui.activity.person.LoginActivity;
import com.minetra.dailypunch.ui.activity.person.ModifyPhoneActivity;
import com.minetra.dailypunch.ui.activity.person.ModifyPwdActivity;
import com.minetra.dailypunch.ui.activity.person.PersonInfoActivity;
import com.minetra.dailypunch.ui.activity.person.UpdateUserNameActivity;
import com.minetra.dailypunch.ui.activity.person.VerCodeLoginActivity;
import com.minetra.dailypunch.ui.activity.target.MainActivity;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.ui.view.TimingButton;
import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, tried as a new user would against the API stand-in, which runs in-process on
 * the address of the dailypunch.api setting with its ad switch on. The codes are read from its
 * output, as the SMS it stands in for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.ToastOnAnyThread.class)
public class AccountJobsTest {

    /**
     * In the app Retrofit answers on the main thread; under Robolectric it answers on OkHttp's
     * threads, which have no Looper for a Toast. The Toast is recorded as on the main thread.
     */
    @Implements(android.widget.Toast.class)
    public static class ToastOnAnyThread extends ShadowToast {
        /**
         * The empty body replaces the real constructor, so no Looper is needed for a Toast made on
         * a callback thread. The text still reaches getTextOfLatestToast, which the tests read
         * after network answers.
         */
        @Implementation
        protected void __constructor__(Context context, Looper looper) {
        }
    }

    /**
     * Shared by all tests. The error test stops it and later starts a new one on the same port.
     */
    private static ApiServer server;
    private static PrintStream stdout;
    /**
     * Collects every byte written to System.out since startServer, across all tests, so printed()
     * also sees lines from earlier tests.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("dailypunch.api") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("dailypunch.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        stdout = System.out;
        // Each byte goes both to the real stdout and to the buffer. The lock pairs with printed(),
        // since server threads write while the test thread reads.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                synchronized (output) {
                    output.write(b);
                }
            }
        }, true, "UTF-8"));
        // Only the port is taken from the address. The true argument is the ad switch that
        // splashReadsTheStandInsAdSwitch waits for.
        server = new ApiServer(URI.create(System.getProperty("dailypunch.api")).getPort(), true);
    }

    @AfterClass
    public static void stopServer() {
        // stdout is restored only after the server has stopped, so later output no longer reaches
        // the buffer.
        server.stop();
        System.setOut(stdout);
    }

    /**
     * Polls for up to 1000 rounds, each running due main-Looper tasks and then sleeping 5 ms, so
     * about five seconds of waiting in all. The final check fails the test if the condition never
     * held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** What the stand-in printed, group 1 of each match. */
    private static List<String> printed(String regex) {
        // Copies the buffer under the lock, then collects group 1 of every match in order, so the
        // regex must have at least one group.
        String text;
        synchronized (output) {
            text = new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        List<String> found = new ArrayList<>();
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    private static int codeCount(String mobile) {
        // The mobile goes into the regex unescaped, which works because it holds only digits.
        return printed("SMS code for " + mobile + ": (\\d{6})").size();
    }

    /** The code the stand-in sends to the mobile after the given count of codes, waited for. */
    private static String newCode(final String mobile, final int before) throws Exception {
        // Waits until there are more than before codes and returns the one at index before, which
        // is the first new code: with two earlier codes for the number, it returns the third.
        await(() -> codeCount(mobile) > before);
        return printed("SMS code for " + mobile + ": (\\d{6})").get(before);
    }

    private static void awaitToast(final String text) throws Exception {
        // Compares against the most recent Toast only.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Checks that the page asked for the expected activity, then builds that activity from the
        // same Intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The name on the person page of a freshly started main screen. */
    private static String personName() {
        // Builds a new MainActivity instead of reusing one, opens the person tab and idles the
        // main Looper so posted work runs before the name is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /** Records what LoginApi hands its callback: "ok" or the refusal's message. */
    private static class Answer implements LoginApi.ResultCallback {
        /**
         * Volatile because the callbacks may run on OkHttp threads while the test thread polls the
         * field. Null means no answer yet.
         */
        volatile String text;

        @Override
        public void onSuccess(Object object) {
            text = "ok";
        }

        @Override
        public void onError(String msg) {
            text = msg;
        }

        String await() throws Exception {
            AccountJobsTest.await(() -> text != null);
            return text;
        }
    }

    /**
     * Counting codes before the request makes newCode return this request's code, not one printed
     * earlier for the same number.
     */
    private static String sendCode(String mobile) throws Exception {
        int before = codeCount(mobile);
        LoginApi.sendSms(mobile, new Answer());
        return newCode(mobile, before);
    }

    private static void logInByCode(String mobile) throws Exception {
        Answer login = new Answer();
        // sendCode runs first, as an argument, so the code already exists when the login request
        // is made.
        LoginApi.userVerCodeLogin(mobile, sendCode(mobile), login);
        assertEquals("ok", login.await());
    }

    @Test
    public void newMobileLogsInByCodeAndThePersonPageShowsItsName() throws Exception {
        // Starts logged out: the person tab shows the not-logged-in label, and tapping the info
        // row opens LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_person).performClick();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        main.findViewById(R.id.ll_person_info).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.et_login_phone, "13800000001");
        login.findViewById(R.id.tv_login_vercode).performClick();
        VerCodeLoginActivity verCode = next(login, VerCodeLoginActivity.class);
        // Index 0 is correct because no other test sends a code to this number.
        String code = newCode("13800000001", 0);

        // Five digits fail the local format check, so the Toast is already there without waiting
        // for the server.
        type(verCode, R.id.et_login_vercode, code.substring(1));
        verCode.findViewById(R.id.rl_verfy_code_submit).performClick();
        assertEquals("验证码格式不正确！", ShadowToast.getTextOfLatestToast());
        // Picks six digits that surely differ from the real code: if the real code is 000000, it
        // uses 111111.
        type(verCode, R.id.et_login_vercode, code.equals("000000") ? "111111" : "000000");
        verCode.findViewById(R.id.rl_verfy_code_submit).performClick();
        // The server's refusal leaves the page open and the login flag unset.
        awaitToast("验证码错误");
        assertFalse(verCode.isFinishing());
        assertFalse(SpUtils.getBoolean("KEY_IS_LOGIN"));

        type(verCode, R.id.et_login_vercode, code);
        verCode.findViewById(R.id.rl_verfy_code_submit).performClick();
        // Success finishes the page. The default nickname starts with 用户, and the person page
        // shows the same name as the cached user info.
        await(verCode::isFinishing);
        String name = LoginApi.getCachedUserInfo().getUserTname();
        assertTrue(name, name.startsWith("用户"));
        assertEquals(name, personName());
    }

    @Test
    public void registeredMobileLogsInByPasswordAndChangesItTwice() throws Exception {
        // Registers through LoginApi directly, then uses the login page for password login.
        Answer register = new Answer();
        LoginApi.register("13800000002", sendCode("13800000002"), "pass1", register);
        assertEquals("ok", register.await());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000002");
        login.findViewById(R.id.bt_login).performClick();
        // An empty password is refused locally, so the Toast is checked without waiting.
        assertEquals("手机号和密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_pwd, "pass0");
        login.findViewById(R.id.bt_login).performClick();
        awaitToast("密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_login_pwd, "pass1");
        login.findViewById(R.id.bt_login).performClick();
        await(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_person_info_pwd).performClick();
        ModifyPwdActivity modify = next(info, ModifyPwdActivity.class);
        type(modify, R.id.et_modify_pwd_old, "pass0");
        type(modify, R.id.et_modify_pwd_new, "pass2");
        type(modify, R.id.et_modify_pwd_new2, "pass2");
        modify.findViewById(R.id.bt_pwd_submit).performClick();
        // The wrong old password is asserted right after the click, with no wait, so it is
        // rejected before any network answer could arrive.
        assertEquals("原密码输入错误！", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_modify_pwd_old, "pass1");
        modify.findViewById(R.id.bt_pwd_submit).performClick();
        await(modify::isFinishing);
        // A second change, from pass2 to pass3, shows that the first change took effect, since
        // pass2 is now accepted as the old password.
        info.findViewById(R.id.ll_person_info_pwd).performClick();
        modify = next(info, ModifyPwdActivity.class);
        type(modify, R.id.et_modify_pwd_old, "pass2");
        type(modify, R.id.et_modify_pwd_new, "pass3");
        type(modify, R.id.et_modify_pwd_new2, "pass3");
        modify.findViewById(R.id.bt_pwd_submit).performClick();
        await(modify::isFinishing);

        // Logging in with both passwords through the server confirms that only the latest one
        // works there.
        Answer oldPassword = new Answer();
        LoginApi.userPwdLogin("13800000002", "pass2", oldPassword);
        assertEquals("密码错误", oldPassword.await());
        Answer newPassword = new Answer();
        LoginApi.userPwdLogin("13800000002", "pass3", newPassword);
        assertEquals("ok", newPassword.await());
    }

    @Test
    public void nicknameAndHeaderChangesShowOnThePersonPage() throws Exception {
        logInByCode("13800000003");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_person_info_username).performClick();
        UpdateUserNameActivity rename = next(info, UpdateUserNameActivity.class);
        // An empty nickname is refused locally, with no wait.
        type(rename, R.id.et_user_name, "");
        rename.findViewById(R.id.bt_user_name_submit).performClick();
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        type(rename, R.id.et_user_name, "小明");
        rename.findViewById(R.id.bt_user_name_submit).performClick();
        await(rename::isFinishing);

        // Tapping the header row shows a picker dialog. The child at index 3 of its layout, the
        // fourth, is tapped, and that closes the dialog.
        info.findViewById(R.id.ll_person_info_header).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(3).performClick();
        assertFalse(dialog.isShowing());
        // header_pos is polled rather than checked at once. Afterwards both the person page and
        // the cached user info show the new choice, 3.
        await(() -> SpUtils.getInt("header_pos") == 3);

        assertEquals("小明", personName());
        assertEquals(3, LoginApi.getCachedUserInfo().getUserImg());
    }

    @Test
    public void changingThePhoneNeedsTheCodeSentToTheNewNumber() throws Exception {
        logInByCode("13800000004");
        // The user id is kept for comparison after logging in with the new number.
        int userId = LoginApi.getCachedUserInfo().getUserId();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_person_info_phone).performClick();
        ModifyPhoneActivity modify = next(info, ModifyPhoneActivity.class);
        type(modify, R.id.et_phone, "13900000004");
        TimingButton timing = modify.findViewById(R.id.tb_verify_code);
        // The button's original label, to check that it comes back after the countdown ends.
        String label = timing.getText().toString();
        timing.performClick();
        // The code goes to the new number, so it is index 0 among that number's codes.
        String code = newCode("13900000004", 0);
        // Right after sending, the button is disabled and shows 60s.
        assertFalse(timing.isEnabled());
        assertEquals("60s", timing.getText().toString());
        type(modify, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        modify.findViewById(R.id.bt_pwd_submit).performClick();
        awaitToast("验证码错误");
        type(modify, R.id.et_code, code);
        modify.findViewById(R.id.bt_pwd_submit).performClick();
        await(modify::isFinishing);
        assertEquals("13900000004", SpUtils.getString("KEY_USER_MOBILE"));
        // Advancing the main Looper's clock by 60 s ends the countdown without real waiting, and
        // the button is enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(timing.isEnabled());
        assertEquals(label, timing.getText().toString());

        // A code login with the new number gives back the same user id, so the number was moved
        // onto the existing account rather than creating a new one.
        logInByCode("13900000004");
        assertEquals(userId, LoginApi.getCachedUserInfo().getUserId());
    }

    @Test
    public void feedbackReachesTheStandIn() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty content is refused locally, with no wait.
        feedback.findViewById(R.id.bt_feedback_submit).performClick();
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback_content, "希望能导出数据");
        type(feedback, R.id.et_feedback_tel, "13800000005");
        feedback.findViewById(R.id.bt_feedback_submit).performClick();
        await(feedback::isFinishing);
        // The server prints the content with the contact number in parentheses, and exactly one
        // match means one feedback arrived. askEach submits the same content, but only while
        // ApiServer is stopped, so it never adds a line.
        assertEquals(Arrays.asList("13800000005"), printed("Feedback \\d+: 希望能导出数据 \\((\\d+)\\)"));
    }

    /** Every request of LoginApi, each with its own Answer. */
    private static List<Answer> askEach() {
        // Eleven answers, one for each LoginApi call below. The calls are all made without
        // waiting, so their answers can come back in any order.
        List<Answer> answers = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            answers.add(new Answer());
        }
        LoginApi.userPwdLogin("13800000006", "pass1", answers.get(0));
        LoginApi.userVerCodeLogin("13800000006", "000000", answers.get(1));
        LoginApi.register("13800000006", "000000", "pass1", answers.get(2));
        LoginApi.sendSms("13800000006", answers.get(3));
        LoginApi.quickLogin("13800000006", answers.get(4));
        LoginApi.forgetPassword("13800000006", "pass1", answers.get(5));
        LoginApi.getUserInfo("13800000006", "pass1", answers.get(6));
        LoginApi.updateUserInfo(new LoginRequest(), answers.get(7));
        LoginApi.submitFeedback("希望能导出数据", "13800000006", answers.get(8));
        LoginApi.uploadFile("13800000006", "小明", answers.get(9));
        LoginApi.getAppSwitchConfig(RuntimeEnvironment.getApplication(), "default", "ad", answers.get(10));
        return answers;
    }

    @Test
    public void everyRequestReportsARefusalAFailedNetworkAndAnHttpError() throws Exception {
        Answer quick = new Answer();
        LoginApi.quickLogin("", quick);
        assertEquals("手机号不能为空", quick.await());

        // The port is kept so that the failing server, and later the new ApiServer, can reuse it.
        int port = server.getPort();
        server.stop();
        try {
            // With nothing listening, every request must still reach its callback with some
            // message; only that a message arrives is checked.
            for (Answer answer : askEach()) {
                assertNotNull(answer.await());
            }
            // A bare HttpServer on the same port answers every path with status 500 and no body
            // (length -1). Each callback is expected to report the status line as its message.
            HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                for (Answer answer : askEach()) {
                    assertEquals("500 Internal Server Error", answer.await());
                }
            } finally {
                failing.stop(0);
            }
        } finally {
            // Restarted in finally, so the remaining tests have a server even when an assertion
            // here fails.
            server = new ApiServer(port, true);
        }
    }

    /** What Glide was last asked to load into the view. */
    private static Object loaded(View view) throws Exception {
        // Reads a private field named model from the request stored as the view's tag.
        // getDeclaredField looks only at that exact class, not its superclasses.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void ownPhotoShowsInsteadOfTheBundledHeader() throws Exception {
        // Preferences are written before the activity is built, so it starts with a logged-in user
        // that has both a bundled header position and a photo path. The path is expected to win.
        SpUtils.INSTANCE.put("KEY_IS_LOGIN", true);
        SpUtils.INSTANCE.put("header_pos", 3);
        SpUtils.putString("KEY_USER_HEADER", "/sdcard/freeNote/1.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/freeNote/1.jpg", loaded(main.findViewById(R.id.iv_header)));
    }

    @Test
    public void cameraPhotoShowsWhenTheInfoPageWasRecreatedMeanwhile() throws Exception {
        SpUtils.INSTANCE.put("header_pos", 3);
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity info = controller.get();
        // Request code 2 with a content Uri still leaves the bundled header in place,
        // R.mipmap.header4 for header_pos 3.
        info.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        assertEquals(R.mipmap.header4, loaded(info.findViewById(R.id.iv_person_info_header)));

        // Item 1 of the picker dialog starts the camera capture intent.
        info.showDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(info).getNextStartedActivity().getAction());
        Bundle state = new Bundle();
        // The page is saved, destroyed and rebuilt from the saved Bundle, as when the system
        // reclaims it while the camera is open. The result with request code 1 then reaches the
        // new instance before it resumes.
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(PersonInfoActivity.class).create(state).start().restoreInstanceState(state);
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        controller.resume();
        // The photo path stored under KEY_USER_HEADER lies under /freeNote/ and is what the
        // rebuilt page loads.
        String path = SpUtils.getString("KEY_USER_HEADER");
        assertTrue(path, path.contains("/freeNote/"));
        assertEquals(path, loaded(controller.get().findViewById(R.id.iv_person_info_header)));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("打卡", ((TextView) about.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void splashReadsTheStandInsAdSwitch() throws Exception {
        // The flag is polled because this test never sets it, and it must be true before the
        // splash is built. The splash then logs its line under the tag mrs.
        await(() -> SpUtils.getBoolean("is_open_ad"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("mrs").toString().contains("没有开屏广告"));
    }
}
