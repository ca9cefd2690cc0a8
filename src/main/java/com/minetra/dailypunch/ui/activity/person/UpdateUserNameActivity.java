/*
 * Nickname editing screen: the field starts filled with the value stored under "KEY_USER_NAME" in
 * SpUtils, and submit sends the new name to the server. Submission takes the cached login request
 * from LoginApi, overwrites only its user name and passes the whole request to
 * LoginApi.updateUserInfo. The screen closes only on success; on error the message is toasted and
 * the edit stays in the field.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 修改昵称
 */
public final class UpdateUserNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);
        initView();
    }

    private void initView() {
        ((EditText) findCachedViewById(R.id.et_user_name)).setText(SpUtils.getString("KEY_USER_NAME"));
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findCachedViewById(R.id.bt_user_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refused before any request is built; a name of spaces still
                // passes, because the length is not trimmed.
                if (((EditText) findCachedViewById(R.id.et_user_name)).getText().length() == 0) {
                    Toast.makeText(UpdateUserNameActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginRequest request = LoginApi.getCachedLoginRequest();
                // Only the name is set here; every other field of the request is sent exactly as
                // LoginApi holds it.
                request.setUserTname(((EditText) findCachedViewById(R.id.et_user_name)).getText().toString());
                LoginApi.updateUserInfo(request, new LoginApi.ResultCallback() {
                    @Override
                    public void onSuccess(@NotNull Object object) {
                        Toast.makeText(UpdateUserNameActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(UpdateUserNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
