/*
 * Login screen for a phone number plus password, with a link to code login. The login button
 * refuses an empty phone or password locally, then hands both to LoginApi.userPwdLogin and closes
 * only when its callback reports success; errors are toasted and the screen stays open. The
 * code-login link requires exactly 11 characters in the phone field, passes that text on as the
 * "login_phone" extra and closes this screen, so going back does not return here.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.utils.LoginApi;

import org.jetbrains.annotations.NotNull;

/**
 * 登录：手机号加密码登录，或去验证码登录
 */
public final class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findCachedViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are on raw length, so a phone field holding only spaces passes here;
                // the 11-character rule applies only on the code-login path.
                if (getPhone().length() == 0 || ((EditText) findCachedViewById(R.id.et_login_pwd)).getText().length() == 0) {
                    Toast.makeText(LoginActivity.this, "手机号和密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone and password are read again at the moment of the tap, so the request
                // carries whatever is in the fields at that time.
                LoginApi.userPwdLogin(getPhone(), ((EditText) findCachedViewById(R.id.et_login_pwd)).getText().toString(), new LoginApi.ResultCallback() {
                    @Override
                    public void onSuccess(@NotNull Object object) {
                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findCachedViewById(R.id.tv_login_vercode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VerCodeLoginActivity masks digits 3 to 6 of the number, so it needs a whole mobile number
                if (getPhone().length() != 11) {
                    Toast.makeText(LoginActivity.this, "请输入11位手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extra key "login_phone" is what the next screen must read; the number is
                // passed exactly as typed, with no trimming.
                startActivity(new Intent(LoginActivity.this, VerCodeLoginActivity.class).putExtra("login_phone", getPhone()));
                finish();
            }
        });
    }

    /**
     * Reads the field each time it is called instead of caching it, so every check sees the
     * current text; an empty field gives an empty string.
     */
    private String getPhone() {
        return ((EditText) findCachedViewById(R.id.et_login_phone)).getText().toString();
    }
}
