/*
 * Lets the user change the login password. The old password is checked against the copy saved
 * under KEY_USER_PWD in SpUtils, and the new one must be typed twice identically. Only then is the
 * cached login request sent through LoginApi.updateUserInfo. On success the saved copy is
 * replaced, so the local check matches the next time the password is changed. Each of the three
 * fields also has an eye icon that flips a boolean flag and switches that field between hidden and
 * visible input types.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.bean.LoginRequest;
import com.minetra.dailypunch.utils.LoginApi;
import com.minetra.dailypunch.utils.SpUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 修改密码
 */
public final class ModifyPwdActivity extends BaseActivity {

    /**
     * Each flag records whether its field currently shows plain text. All three start false,
     * matching the hidden input type that initView gives each field.
     */
    private boolean confirmPwdVisible;
    private boolean pwdVisible;
    private boolean oldPwdVisible;
    /**
     * These accessors only set or read a flag, and the field itself changes only when its icon is
     * tapped. A tap first inverts the flag, so after setOldPwdVisible(true) the next tap sets the
     * hidden type on a field that was already hidden.
     */
    public void setConfirmPwdVisible(boolean visible){confirmPwdVisible = visible;}
    public boolean getConfirmPwdVisible(){return confirmPwdVisible; }
    public void setPwdVisible(boolean b){pwdVisible = b;}
    public boolean getPwdVisible(){return pwdVisible; }
    public void setOldPwdVisible(boolean visible){oldPwdVisible = visible;}
    public boolean getOldPwdVisible(){return oldPwdVisible; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private void initView() {
        ((TextView) findCachedViewById(R.id.tv_top_center)).setText(R.string.str_safe_modify_pwd);
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findCachedViewById(R.id.bt_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty, the handler stops here with one shared
                // message, before the match and old-password checks run.
                if (((EditText) findCachedViewById(R.id.et_modify_pwd_old)).getText().length() == 0||((EditText) findCachedViewById(R.id.et_modify_pwd_new)).getText().length() == 0||((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).getText().length() == 0){
                    Toast.makeText(ModifyPwdActivity.this,"输入密码不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison is exact and case sensitive, so "Abc1" and "abc1" count as
                // different and no request is sent.
                if (!((EditText) findCachedViewById(R.id.et_modify_pwd_new)).getText().toString().equals(((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).getText().toString())){
                    Toast.makeText(ModifyPwdActivity.this,"两次输入密码不一致！",Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginRequest request = LoginApi.getCachedLoginRequest();
                // The old password is checked only against the locally saved string, with no
                // server call, so a wrong old password is rejected before anything reaches the
                // network.
                if (!((EditText) findCachedViewById(R.id.et_modify_pwd_old)).getText().toString().equals(SpUtils.getString("KEY_USER_PWD"))){
                    Toast.makeText(ModifyPwdActivity.this,"原密码输入错误！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the password is changed on the fetched request, and its other fields are
                // sent as they are.
                request.setUserPwd(((EditText) findCachedViewById(R.id.et_modify_pwd_new)).getText().toString());
                LoginApi.updateUserInfo(request, new LoginApi.ResultCallback() {
                    @Override
                    public void onSuccess(@NotNull Object object) {
                        // The saved copy is updated only after the server reports success, so a
                        // failed update leaves the old password valid for the local check.
                        SpUtils.putString("KEY_USER_PWD", ((EditText) findCachedViewById(R.id.et_modify_pwd_new)).getText().toString());
                        Toast.makeText(ModifyPwdActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Toast.makeText(ModifyPwdActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        //隐藏密码的逻辑-->原密码
        ((EditText) findCachedViewById(R.id.et_modify_pwd_old)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        // The three eye-icon handlers follow one pattern: invert the flag, choose the visible or
        // hidden input type from the new value, then place the cursor after the last character.
        findCachedViewById(R.id.iv_modify_pwd_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwdVisible = !oldPwdVisible;
                // For example, the first tap turns false into true and shows the text, and a
                // second tap turns it back to false and hides it again.
                if (oldPwdVisible) {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_old)).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_old)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                }
                ((EditText) findCachedViewById(R.id.et_modify_pwd_old)).setSelection(((EditText) findCachedViewById(R.id.et_modify_pwd_old)).getText().toString().length());// 将光标移至文字末尾
            }
        });
        //隐藏密码的逻辑-->再确认一次新密码
        ((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        // This is the same toggle as the old-password icon, driven by confirmPwdVisible for the
        // confirmation field.
        findCachedViewById(R.id.iv_modify_pwd_new2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPwdVisible = !confirmPwdVisible;
                if (confirmPwdVisible) {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                }
                ((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).setSelection(((EditText) findCachedViewById(R.id.et_modify_pwd_new2)).getText().toString().length());// 将光标移至文字末尾
            }
        });
        //隐藏密码的逻辑-->请输入新密码
        ((EditText) findCachedViewById(R.id.et_modify_pwd_new)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        // This is the same toggle for the new-password field, driven by pwdVisible. The submit
        // handler reads this field's text whatever its visibility.
        findCachedViewById(R.id.iv_modify_pwd_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_new)).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ((EditText) findCachedViewById(R.id.et_modify_pwd_new)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                }
                ((EditText) findCachedViewById(R.id.et_modify_pwd_new)).setSelection(((EditText) findCachedViewById(R.id.et_modify_pwd_new)).getText().toString().length());// 将光标移至文字末尾
            }
        });
    }
}
