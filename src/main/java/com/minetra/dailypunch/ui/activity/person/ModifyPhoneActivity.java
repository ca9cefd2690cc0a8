/*
 * Lets the user change the account phone number in two steps: request an SMS code for the typed
 * number, then submit the number and the code together. initView is called once from onCreate,
 * after setContentView, because the title and every handler look up their views in that layout
 * through findCachedViewById. Both network calls report through LoginApi.ResultCallback, and the
 * result is only shown as a toast, except that a successful update also closes the screen.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.ui.view.TimingButton;
import com.minetra.dailypunch.utils.LoginApi;

import org.jetbrains.annotations.NotNull;

/**
 * 修改手机号
 */
public final class ModifyPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
    }

    private void initView() {
        ((TextView) findCachedViewById(R.id.tv_top_center)).setText(R.string.str_safe_modify_phone2);
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findCachedViewById(R.id.tb_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone field returns before startTiming, so no countdown starts and no
                // SMS is requested. Only emptiness is checked, so a number of any length or format
                // is sent as typed.
                if (((EditText) findCachedViewById(R.id.et_phone)).getText().length() == 0){
                    Toast.makeText(ModifyPhoneActivity.this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                ((TimingButton) findCachedViewById(R.id.tb_verify_code)).startTiming();
                // The number is read from the field again at click time rather than kept anywhere.
                // Success and failure only show a toast, and nothing else on the screen changes.
                LoginApi.sendSms(((EditText) findCachedViewById(R.id.et_phone)).getText().toString(), new LoginApi.ResultCallback() {
                    @Override
                    public void onSuccess(@NotNull Object object) {
                        Toast.makeText(ModifyPhoneActivity.this,"发送成功！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(ModifyPhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findCachedViewById(R.id.bt_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) findCachedViewById(R.id.et_phone)).getText().length() == 0){
                    Toast.makeText(ModifyPhoneActivity.this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone check runs first, so when both fields are empty the user sees only the
                // phone message.
                if (((EditText) findCachedViewById(R.id.et_code)).getText().length() == 0){
                    Toast.makeText(ModifyPhoneActivity.this,"验证码不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new number and code are written into the request object that LoginApi
                // returns, so its other fields go into the update unchanged.
                LoginRequest request = LoginApi.getCachedLoginRequest();
                request.setUserMoblie(((EditText) findCachedViewById(R.id.et_phone)).getText().toString());
                request.setVerCode(((EditText) findCachedViewById(R.id.et_code)).getText().toString());
                LoginApi.updateUserInfo(request, new LoginApi.ResultCallback() {
                    @Override
                    public void onSuccess(@NotNull Object object) {
                        Toast.makeText(ModifyPhoneActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // On failure the activity stays open with both inputs intact, so the user can
                    // correct them and submit again.
                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(ModifyPhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
