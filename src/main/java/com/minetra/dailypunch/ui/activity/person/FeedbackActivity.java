/*
 * Feedback screen: the back button closes it, and submit sends the content and contact text
 * through LoginApi.submitFeedback. An empty content field is refused locally with a toast before
 * any request is made. The contact field is not checked, so an empty one is sent as an empty
 * string. The screen closes only when the callback reports success.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.utils.LoginApi;

import org.jetbrains.annotations.NotNull;

/**
 * 意见反馈
 */
public final class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findCachedViewById(R.id.bt_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the content field is checked, and only for length 0, so text made of spaces
                // passes because nothing trims it.
                if (((EditText) findCachedViewById(R.id.et_feedback_content)).getText().length() == 0) {
                    Toast.makeText(FeedbackActivity.this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginApi.submitFeedback(((EditText) findCachedViewById(R.id.et_feedback_content)).getText().toString(),
                        ((EditText) findCachedViewById(R.id.et_feedback_tel)).getText().toString(), new LoginApi.ResultCallback() {
                            @Override
                            public void onSuccess(@NotNull Object object) {
                                Toast.makeText(FeedbackActivity.this, "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
                                // finish runs only on success; onError shows the message as given
                                // and leaves the screen open with the typed text, so the user can
                                // submit again.
                                finish();
                            }

                            @Override
                            public void onError(@NotNull String msg) {
                                Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
