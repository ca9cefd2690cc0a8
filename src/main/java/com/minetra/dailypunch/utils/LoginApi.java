/*
 * Wraps the account, feedback and switch-config endpoints of a remote user service and reports
 * each answer through ResultCallback. Every method builds a fresh Retrofit client for one of two
 * base URLs, turns a request object into JSON with Gson, and enqueues the call so the network work
 * runs off the caller's thread. A reply counts as success only when its body exists and, for most
 * calls, its code equals 1 and its data is present; anything else reaches onError with the server
 * message, an HTTP status text or the failure message. Successful logins, registration and profile
 * updates pass through saveLoginState, which writes the user to SpUtils preferences and to the
 * disk cache that getCachedUserInfo and getCachedLoginRequest read back.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.minetra.dailypunch.bean.AppSwitchConfigInfo;
import com.minetra.dailypunch.bean.CommonResponseBean;
import com.minetra.dailypunch.bean.FeedBackRequest;
import com.minetra.dailypunch.bean.LoginBean;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.bean.UserInfoBean;
import com.minetra.dailypunch.bean.WebRequest;

import app.api.UserApi;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginApi {

    LoginRequest loginRequest = new LoginRequest();

    /**
     * Both base URLs read the same system property, so when it is set they become identical; only
     * their defaults differ, by port. getAppSwitchConfig alone uses BASE_URL_95, and every other
     * call uses BASE_URL_96.
     */
    public static final String BASE_URL_96 = System.getProperty("dailypunch.api", "http://203.0.113.10:96/");

    public static final String BASE_URL_95 = System.getProperty("dailypunch.api", "http://203.0.113.10:95/");

    /**
     * 用于获取登录等请求返回值的接口
     */
    public interface ResultCallback {
        /**
         * The object given here depends on the method: the getIsOpenAD value or false from
         * getAppSwitchConfig, the user info from the login, register, getUserInfo and
         * updateUserInfo calls, the response code from sendSms and quickLogin, and the server
         * message from forgetPassword, submitFeedback and uploadFile. Callers must cast to match.
         * With Retrofit's Android defaults, both methods run on the main thread.
         */
        void onSuccess(Object object);

        /**
         * Receives either the server's msg, a status text from httpError, or a throwable's
         * message; the last is null when the exception carries no message.
         */
        void onError(String message);
    }

    /**
     * Sends the app and device identity with the requested switch type and reports the switch's
     * getIsOpenAD value. Unlike the other calls, the server code is not checked, and a reply
     * without data is reported as success with false rather than as an error, so missing config
     * reads as switched off.
     */
    public static void getAppSwitchConfig(final Context context, String channel, String switchType, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_95)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // The app version is the version name and code joined with a dot, so name "2.1" with code
        // 14 gives "2.1.14".
        WebRequest webRequest = new WebRequest.Builder()
                .setAppName(DeviceInfoUtils.getAppName(context))
                .setAppVersion(DeviceInfoUtils.getVersionName(context) + "." + DeviceInfoUtils.getVersionCode(context))
                .setChannel(channel)
                .setDeviceId(DeviceInfoUtils.getDeviceId(context))
                .setPackageName(DeviceInfoUtils.getPackageName(context))
                .setSwitchType(switchType)
                .build();

        Log.e("getAppSwitchConfig", "webRequest:" + webRequest.toString());

        api.getAppSwitchConfig(webRequest).enqueue(new Callback<AppSwitchConfigInfo>() {
            @Override
            public void onResponse(Call<AppSwitchConfigInfo> call, Response<AppSwitchConfigInfo> response) {
                // Retrofit leaves the body null for non-2xx replies, so this is where an HTTP
                // error status becomes onError text through httpError; the same check opens every
                // callback below.
                if (response == null || response.body() == null) {
                    resultCallback.onError(httpError(response));
                    return;
                }
                AppSwitchConfigInfo bean = response.body();
                Log.e("getAppSwitchConfig", "webResponse:" + bean.toString());
                // After the early return, only the data check can still fail here.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    resultCallback.onSuccess(bean.getData().getIsOpenAD());
                } else {
                    resultCallback.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Call<AppSwitchConfigInfo> call, Throwable t) {
                // Reached for transport problems such as no network or a timeout, and for a body
                // that cannot be parsed.
                Log.e("getAppSwitchConfig", "onFailure:" + t.getMessage());
                resultCallback.onError(t.getMessage());
            }

        });
    }

    /**
     * 密码登录
     */
    public static void userPwdLogin(String mobile, final String pwd, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setUserPwd(pwd);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "userPwdLogin Request");
        // The JSON is sent as a raw request body rather than through the converter, so its shape
        // is whatever a default Gson makes of LoginRequest.
        api.userPwdLogin(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        LoginBean bean = response.body();
                        Log.e("userPwdLogin", "onSuccess:" + bean.toString());
                        // Success needs both data and code 1. State is saved before onSuccess, so
                        // the callback already sees the stored user. The password is also kept
                        // under KEY_USER_PWD, which the verification-code login does not write.
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            saveLoginState(bean, mobile, true);
                            SpUtils.INSTANCE.put("KEY_USER_PWD", pwd);
                            resultCallback.onSuccess(bean.getData().getUserInfo());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        Log.e("userPwdLogin", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 验证码登录
     */
    public static void userVerCodeLogin(String mobile, String verCode, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // Carries the mobile and code but no password; on success only the login state is saved,
        // and KEY_USER_PWD keeps whatever an earlier password login or registration left.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setVerCode(verCode);

        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "userVerCodeLogin Request");
        api.userVerCodeLogin(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        LoginBean bean = response.body();
                        Log.e("userVerCodeLogin", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            saveLoginState(bean, mobile, true);
                            resultCallback.onSuccess(bean.getData().getUserInfo());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        Log.e("userVerCodeLogin", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 用户注册
     */
    public static void register(String mobile, String verCode, final String pwd, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // Sends mobile, password and code together; a successful registration logs the user in at
        // once, saving state and the password exactly as userPwdLogin does.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setUserPwd(pwd);
        loginRequest.setVerCode(verCode);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "regist Request");
        api.register(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        LoginBean bean = response.body();
                        Log.e("regist", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            saveLoginState(bean, mobile, true);
                            SpUtils.INSTANCE.put("KEY_USER_PWD", pwd);
                            resultCallback.onSuccess(bean.getData().getUserInfo());

                        } else {
                            resultCallback.onError(bean.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        Log.e("regist", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 获取验证码
     */
    public static void sendSms(String mobile, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "sendMsg Request:" + str);
        api.sendSms(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        CommonResponseBean bean = response.body();
                        Log.e("sendMsg", "onSuccess:" + bean.toString());
                        // Data is not required here, and since this branch runs only when the code
                        // is 1, onSuccess always receives 1.
                        if (response != null && response.body() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getCode());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Log.e("sendMsg", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 快速登录
     */
    public static void quickLogin(String mobile, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "quetLogin Request:" + str);
        api.quickLogin(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        CommonResponseBean bean = response.body();

                        Log.e("quetLogin", "quetLogin:" + bean.toString());
                        // Same contract as sendSms: onSuccess gets the code 1, and nothing is
                        // saved locally.
                        if (response != null && response.body() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getCode());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Log.e("sendMsg", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 找回密码
     */
    public static void forgetPassword(String mobile, String newPassword, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // The body holds only the mobile and the new password; no verification code goes with this
        // request.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setUserPwd(newPassword);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "findPassword Request");
        api.forgetPassword(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }

                        CommonResponseBean bean = response.body();
                        Log.e("findPassword", "onSuccess:" + bean.toString());
                        // Unlike sendSms, success here also needs non-null data, and onSuccess
                        // receives the server message.
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getMsg());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Log.e("findPassword", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 获取登录用户信息
     */
    public static void getUserInfo(String mobile, String pwd, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setUserPwd(pwd);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "getUserInfo Request");
        // Sends mobile and password to the quickLoginUser endpoint and returns the user info on
        // code 1 with data, but stores nothing, so preferences and the cache stay as they were.
        api.quickLoginUser(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        LoginBean bean = response.body();
                        Log.e("getUserInfo", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getData().getUserInfo());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        Log.e("getUserInfo", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(LoginRequest loginRequest, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // The caller's LoginRequest is serialised unchanged; which fields it carries is up to the
        // caller.
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "updateUserInfo Request");
        api.updateUserInfo(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<LoginBean>() {
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        LoginBean bean = response.body();
                        Log.e("updateUserInfo", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            // With isLogin false, name, avatar, id, mobile and the cached user are
                            // refreshed, but KEY_IS_LOGIN is not written, so a profile change
                            // never marks a user as logged in. The mobile comes from the request,
                            // not from the reply.
                            saveLoginState(bean, loginRequest.getUserMoblie(), false);
                            resultCallback.onSuccess(bean.getData().getUserInfo());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        Log.e("updateUserInfo", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * 意见反馈
     */
    public static void submitFeedback(String content, String tel, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // The body is a FeedBackRequest of the text and contact number; success needs only code 1,
        // not data, and passes back the server message.
        FeedBackRequest feedBackRequest = new FeedBackRequest(content, tel);
        String str = new Gson().toJson(feedBackRequest);
        Log.i(TAG, "feedBack Request:" + str);
        api.submitFeedback(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        CommonResponseBean bean = response.body();
                        Log.e("feedBack", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getMsg());
                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Log.e("feedBack", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    public static void uploadFile(String mobile, String userName, final ResultCallback resultCallback) {
        UserApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL_96)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(UserApi.class);

        // The request body is only JSON with the mobile number and user name; success requires
        // data and code 1 and passes back the server message.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserMoblie(mobile);
        loginRequest.setUserTname(userName);
        String str = new Gson().toJson(loginRequest);
        Log.i(TAG, "upload Request");
        api.uploadFile(RequestBody.create(MediaType.parse("application/json"), str))
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        if (response == null || response.body() == null) {
                            resultCallback.onError(httpError(response));
                            return;
                        }
                        CommonResponseBean bean = response.body();
                        Log.e("upload", "onSuccess:" + bean.toString());
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getCode() == 1) {
                            resultCallback.onSuccess(bean.getMsg());

                        } else {
                            resultCallback.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Log.e("upload", "onFailure:" + t.getMessage());
                        resultCallback.onError(t.getMessage());
                    }
                });
    }

    /**
     * Rebuilds a request from the user that saveLoginState cached, copying name, password, mobile,
     * avatar and unlock password. It dereferences the cached object directly, so it should only be
     * called after a login, registration or update has stored one. The avatar becomes text through
     * concatenation, whatever its type.
     */
    public static LoginRequest getCachedLoginRequest() {
        UserInfoBean userInfoBean = (UserInfoBean) CacheDiskUtils.getInstance().getSerializable("KEY_USERINFO");
        LoginRequest request = new LoginRequest();
        request.setUserTname(userInfoBean.getUserTname());
        request.setUserPwd(userInfoBean.getUserPwd());
        request.setUserMoblie(userInfoBean.getUserMobile());
        request.setUserImg(userInfoBean.getUserImg() + "");
        request.setUserUnlockPwd(userInfoBean.getUserUnlockPwd());
        return request;
    }

    /**
     * Returns the cached user cast back from the disk cache without touching it, so callers must
     * handle the case where nothing has been stored yet.
     */
    public static UserInfoBean getCachedUserInfo() {
        return (UserInfoBean) CacheDiskUtils.getInstance().getSerializable("KEY_USERINFO");
    }


    /**
     * Tag for the request-start messages that the call methods write with Log.i.
     */
    private final static String TAG = "a";

    /**
     * The message for an answer without a body, such as an HTTP error status.
     */
    static String httpError(Response<?> response) {
        // Joins status code and reason phrase, so code 404 with message "Not Found" gives "404 Not
        // Found"; a null response gives an empty string.
        return response == null ? "" : response.code() + " " + response.message();
    }


    /**
     * Expects bean.getData().getUserInfo() to be non-null; callers check data but not the user
     * info inside it. The login flag is only ever set to true here, never cleared.
     */
    static void saveLoginState(LoginBean bean, String mobile, boolean isLogin) {
        if (isLogin) {
            SpUtils.INSTANCE.put("KEY_IS_LOGIN", isLogin);
        }
        // A blank display name falls back to "用户" plus the user id, so an empty name with id 42 is
        // stored as "用户42".
        SpUtils.INSTANCE.put("KEY_USER_NAME", TextUtils.isEmpty(bean.getData().getUserInfo().getUserTname()) ? "用户" + bean.getData().getUserInfo().getUserId() : bean.getData().getUserInfo().getUserTname());
        SpUtils.INSTANCE.put("header_pos", bean.getData().getUserInfo().getUserImg());
        SpUtils.INSTANCE.put("KEY_USER_ID", bean.getData().getUserInfo().getUserId() + "");
        SpUtils.INSTANCE.put("KEY_USER_MOBILE", mobile);

        // The mobile passed in overwrites the one in the server's user info before caching, so the
        // cached copy always carries the number the caller supplied.
        bean.getData().getUserInfo().setUserMobile(mobile);
        CacheDiskUtils.getInstance().put("KEY_USERINFO", bean.getData().getUserInfo());
        // Reads the entry straight back and logs it, which shows the stored object survives the
        // cache's serialisation.
        Log.i("userPwdLogin", ((UserInfoBean) CacheDiskUtils.getInstance().getSerializable("KEY_USERINFO")).toString());
    }

}
