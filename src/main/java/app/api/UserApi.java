/*
 * Declares a Retrofit service in which each method maps to a POST on a path relative to the
 * Retrofit base URL. Each method returns an unexecuted Call, so nothing is sent until the caller
 * executes or enqueues it. All but one method take a prebuilt OkHttp RequestBody, which leaves
 * encoding to the caller. Replies are converted into LoginBean, CommonResponseBean or
 * AppSwitchConfigInfo.
 */
package app.api;

import com.minetra.dailypunch.bean.AppSwitchConfigInfo;
import com.minetra.dailypunch.bean.CommonResponseBean;
import com.minetra.dailypunch.bean.LoginBean;
import com.minetra.dailypunch.bean.WebRequest;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("api/User/Reigst")
    Call<LoginBean> register(@Body RequestBody body);

    @POST("api/User/UserPwdLogin")
    Call<LoginBean> userPwdLogin(@Body RequestBody body);

    @POST("api/User/UserVerCodeLogin")
    Call<LoginBean> userVerCodeLogin(@Body RequestBody body);

    @POST("api/User/SendMsg")
    Call<CommonResponseBean> sendSms(@Body RequestBody body);

    /**
     * Uses the same path as quickLoginUser; the two differ only in whether the reply is parsed as
     * CommonResponseBean or LoginBean.
     */
    @POST("api/User/quetLogin")
    Call<CommonResponseBean> quickLogin(@Body RequestBody body);

    @POST("api/User/ForgetPwd")
    Call<CommonResponseBean> forgetPassword(@Body RequestBody body);

    @POST("api/User/quetLogin")
    Call<LoginBean> quickLoginUser(@Body RequestBody body);

    @POST("api/User/UpdateUserInfo")
    Call<LoginBean> updateUserInfo(@Body RequestBody body);

    @POST("api/User/Feedback")
    Call<CommonResponseBean> submitFeedback(@Body RequestBody body);

    @POST("api/User/upload")
    Call<CommonResponseBean> uploadFile(@Body RequestBody body);


    /**
     * Uses the wifiTask route and takes a WebRequest body instead of a RequestBody.
     */
    @POST("api/wifiTask/getAppSwtichConfig")
    Call<AppSwitchConfigInfo> getAppSwitchConfig(@Body WebRequest webRequest);
}
