/*
 * Stand-in for the app's HTTP API server (UserApi through LoginApi), which cannot be had.
 * A plain JDK HTTP server speaking the JSON of the app's beans; it keeps users, issued codes,
 * feedback and uploads in memory while it runs. Each code it issues is printed, standing in
 * for the SMS. The ad switch (isOpenAD) is off unless -Dapiserver.openAd=true is given.
 * Start: mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.args=18096
 * The app reaches it through the system property dailypunch.api=http://127.0.0.1:18096/ (LoginApi).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class ApiServer {

    /** One account, in the JSON shape of UserInfoBean. */
    static class User {
        int userId;
        String userTname;
        String userPwd;
        String userMobile;
        int userImg;
        String userUnlockPwd;
    }

    /** A refusal: its message goes back with code 0. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final HttpServer server;
    private final boolean openAd;
    private int lastUserId;

    public ApiServer(int port, boolean openAd) throws IOException {
        this.openAd = openAd;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("ApiServer on http://127.0.0.1:" + server.getAddress().getPort() + "/, isOpenAD=" + openAd);
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18096, Boolean.getBoolean("apiserver.openAd"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = path.substring(path.lastIndexOf("/api/") + 1);
        JsonObject request;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = gson.fromJson(reader, JsonObject.class);
        } catch (RuntimeException e) {
            request = null;
        }
        Map<String, Object> response = new HashMap<>();
        try {
            response.put("data", answer(route, request == null ? new JsonObject() : request));
            response.put("code", 1);
            response.put("msg", "成功");
        } catch (Refusal refusal) {
            response.put("code", 0);
            response.put("msg", refusal.getMessage());
        } catch (RuntimeException e) {
            response.put("code", 0);
            response.put("msg", "请求格式不正确");
        }
        byte[] body = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Does the work of one route and returns its data; a refusal throws. */
    private Object answer(String route, JsonObject request) throws Refusal {
        String mobile = text(request, "userMoblie");
        switch (route) {
            case "api/User/SendMsg": {
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Refusal("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return Collections.singletonMap("mobile", mobile);
            }
            case "api/User/Reigst": {
                if (users.containsKey(mobile)) {
                    throw new Refusal("该手机号已注册");
                }
                if (text(request, "userPwd") == null) {
                    throw new Refusal("密码不能为空");
                }
                checkCode(mobile, request);
                User user = newUser(mobile);
                user.userPwd = text(request, "userPwd");
                return userInfo(user);
            }
            case "api/User/UserPwdLogin": {
                User user = registered(mobile);
                if (user.userPwd == null || !user.userPwd.equals(text(request, "userPwd"))) {
                    throw new Refusal("密码错误");
                }
                return userInfo(user);
            }
            case "api/User/UserVerCodeLogin": {
                checkCode(mobile, request);
                User user = users.get(mobile);
                return userInfo(user != null ? user : newUser(mobile));
            }
            case "api/User/quetLogin": {
                if (mobile == null) {
                    throw new Refusal("手机号不能为空");
                }
                User user = users.get(mobile);
                return userInfo(user != null ? user : newUser(mobile));
            }
            case "api/User/ForgetPwd": {
                User user = registered(mobile);
                if (text(request, "userPwd") == null) {
                    throw new Refusal("密码不能为空");
                }
                user.userPwd = text(request, "userPwd");
                return userInfo(user);
            }
            case "api/User/UpdateUserInfo":
                return userInfo(update(mobile, request));
            case "api/User/Feedback": {
                String content = text(request, "content");
                if (content == null) {
                    throw new Refusal("反馈内容不能为空");
                }
                feedbacks.add(content);
                System.out.println("Feedback " + feedbacks.size() + ": " + content + " (" + text(request, "tel") + ")");
                return feedbacks.size();
            }
            case "api/User/upload": {
                registered(mobile);
                uploads.put(mobile, text(request, "userTname"));
                System.out.println("Upload from " + mobile + ": " + text(request, "userTname"));
                return Collections.singletonMap("mobile", mobile);
            }
            case "api/wifiTask/getAppSwtichConfig":
                return Collections.singletonMap("isOpenAD", openAd);
            default:
                throw new Refusal("没有这个接口：" + route);
        }
    }

    /**
     * Without a code the request changes the account of its mobile. With a code it moves an
     * account to that new mobile, confirmed by the code sent there; the account is the one whose
     * other fields the request carries, as the app sends its whole cached user.
     */
    private User update(String mobile, JsonObject request) throws Refusal {
        User user;
        if (text(request, "verCode") == null) {
            user = registered(mobile);
        } else {
            if (users.containsKey(mobile)) {
                throw new Refusal("该手机号已注册");
            }
            checkCode(mobile, request);
            user = null;
            for (User candidate : users.values()) {
                if (Objects.equals(candidate.userTname, text(request, "userTname"))
                        && Objects.equals(candidate.userPwd, text(request, "userPwd"))
                        && Objects.equals(String.valueOf(candidate.userImg), text(request, "userImg"))
                        && Objects.equals(candidate.userUnlockPwd, text(request, "userUnlockPwd"))) {
                    if (user != null) {
                        throw new Refusal("无法确定要修改的用户");
                    }
                    user = candidate;
                }
            }
            if (user == null) {
                throw new Refusal("用户不存在");
            }
            users.remove(user.userMobile);
            user.userMobile = mobile;
            users.put(mobile, user);
        }
        if (text(request, "userTname") != null) {
            user.userTname = text(request, "userTname");
        }
        if (text(request, "userPwd") != null) {
            user.userPwd = text(request, "userPwd");
        }
        if (text(request, "userImg") != null) {
            try {
                user.userImg = Integer.parseInt(text(request, "userImg"));
            } catch (NumberFormatException e) {
                throw new Refusal("头像序号不正确");
            }
        }
        if (text(request, "userUnlockPwd") != null) {
            user.userUnlockPwd = text(request, "userUnlockPwd");
        }
        return user;
    }

    /** The code last sent to the mobile must be given; it is used up. */
    private void checkCode(String mobile, JsonObject request) throws Refusal {
        String code = text(request, "verCode");
        if (code == null) {
            throw new Refusal("验证码不能为空");
        }
        if (mobile == null || !code.equals(codes.get(mobile))) {
            throw new Refusal("验证码错误");
        }
        codes.remove(mobile);
    }

    private User registered(String mobile) throws Refusal {
        User user = mobile == null ? null : users.get(mobile);
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        return user;
    }

    private User newUser(String mobile) {
        User user = new User();
        user.userId = ++lastUserId;
        user.userTname = "用户" + user.userId;
        user.userMobile = mobile;
        users.put(mobile, user);
        return user;
    }

    private static Map<String, User> userInfo(User user) {
        return Collections.singletonMap("userInfo", user);
    }

    /** A string field of the request; empty counts as absent. */
    private static String text(JsonObject request, String name) {
        if (!request.has(name) || request.get(name).isJsonNull()) {
            return null;
        }
        String value = request.get(name).getAsString();
        return value.isEmpty() ? null : value;
    }
}
