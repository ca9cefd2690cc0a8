/*
 * Logs a user in with an SMS verification code for a phone number passed in the intent. On
 * creation it reads the phone, masks it in the hint text, starts the resend button's timer and
 * requests an SMS. Clicking the timer button repeats that request. Submitting checks that the code
 * is six characters before calling LoginApi, and the screen closes only when that call reports
 * success.
 */
package com.minetra.dailypunch.ui.activity.person

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.minetra.dailypunch.R
import com.minetra.dailypunch.utils.LoginApi
import kotlinx.android.synthetic.main.activity_ver_code_login.*

class VerCodeLoginActivity : AppCompatActivity() {
    var login_phone: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ver_code_login)
        initView()
        // Runs after initView because the send request needs login_phone, which initView reads from
        // the intent.
        initData()
    }

    private fun initView() {
        login_phone = intent.getStringExtra("login_phone")
        iv_back_right.setOnClickListener { finish() }

        // replaceRange masks indexes 3 to 6, so 13812345678 shows as 138****5678. A phone shorter
        // than seven characters would make it throw.
        tv_vercode_login_top2.text = "已发送6位短信验证码至${login_phone.replaceRange(3, 7, "****")}"
        rl_verfy_code_submit.setOnClickListener {
            // Empty input is tested first so it gets its own message. The length test counts
            // characters, not digits.
            if (et_login_vercode.text.isEmpty()) {
                Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show()
            } else if (et_login_vercode.text.length != 6) {
                Toast.makeText(this, "验证码格式不正确！", Toast.LENGTH_SHORT).show()
            } else {

                LoginApi.userVerCodeLogin(
                    login_phone,
                    et_login_vercode.text.toString(),
                    object : LoginApi.ResultCallback {
                        override fun onSuccess(result: Any) {
                            Toast.makeText(this@VerCodeLoginActivity, "登录成功！", Toast.LENGTH_SHORT)
                                .show()
                            // On error the screen stays open, so the user can retry or request a
                            // new code.
                            finish()
                        }

                        override fun onError(msg: String) {
                            Toast.makeText(this@VerCodeLoginActivity, msg, Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
            }
        }

        tb_verify_code.setOnClickListener {
            initData()
        }
    }

    private fun initData() {
        // The timer starts before the request, whatever its result.
        tb_verify_code.startTiming()
        LoginApi.sendSms(login_phone, object : LoginApi.ResultCallback {
            //获取验证码
            override fun onSuccess(result: Any) {
                Toast.makeText(
                    this@VerCodeLoginActivity, "发送成功！",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onError(msg: String) {
                Toast.makeText(this@VerCodeLoginActivity, msg, Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
}
