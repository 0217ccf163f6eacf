/*
 * Lets a user set a new password from a verification code and the phone number passed in the
 * launching Intent. onCreate binds the views and reads user_phone. onViewClicked checks the code,
 * then the password length, then that both entries match. loadRestPassword then posts the code,
 * phone and new password to mine/resetPassword, and the screen closes when the JSON reply carries
 * code 200.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.GetYzmBean;
import com.bralavio.consumer_android.tools.ClearEditText;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.login_password_back)
    ImageView loginPasswordBack;
    private String TAG = "重置密码: ";
    /**
     * Read once in onCreate from the "user_phone" extra. It is null if the caller supplied none,
     * and it is sent unchanged as the phone parameter.
     */
    private String user_phone;
    @BindView(R.id.reset_yzm)
    ClearEditText resetYzm;
    @BindView(R.id.reset_new_password)
    ClearEditText resetNewPassword;
    @BindView(R.id.reset_confirm_password)
    ClearEditText resetConfirmPassword;
    @BindView(R.id.reset_password_ok)
    TextView resetPasswordOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_layout);
        // Binding must come after setContentView so the annotated views exist. Clicks on both
        // bound ids then arrive at onViewClicked.
        ButterKnife.bind(this);
        user_phone = getIntent().getStringExtra("user_phone");
    }

    @OnClick({R.id.login_password_back, R.id.reset_password_ok})
    public void onViewClicked(View view) {
        // Back closes the screen at once. The confirm branch runs its checks only when
        // ToolsUtils.isFastClick() returns false.
        switch (view.getId()) {
            case R.id.login_password_back:
                finish();
                break;
            case R.id.reset_password_ok:
                //加个防抖动
                if (!ToolsUtils.isFastClick()) {
                    // The checks run in order: code, then length, then match. Only the first
                    // failure shows a toast, and a code made only of spaces counts as empty.
                    if (!"".equals(resetYzm.getText().toString().trim())) {
                        // Length is checked on the trimmed text, the same text the comparison and
                        // the request use.
                        if (resetNewPassword.getText().toString().trim().length() < 6 || resetNewPassword.getText().toString().trim().length() > 20) {
                            // Reached for trimmed lengths 0 to 5 or 21 and up. For example,
                            // "abc12" with 5 characters stops here, while a 6- or 20-character
                            // password goes on to the match check.
                            toastMessage("请输入6-20位新密码");
                        } else if (
                                resetNewPassword.getText().toString().trim().equals(resetConfirmPassword.getText().toString().trim())
                        ) {
                            //提交网络请求
                            loadRestPassword(resetYzm.getText().toString().trim(),
                                    resetNewPassword.getText().toString().trim(),
                                    resetConfirmPassword.getText().toString().trim());
                        } else {
                            toastMessage("确认密码与新密码不符");
                        }
                    } else {
                        toastMessage("验证码不能为空");
                    }
                }
                break;
        }
    }

    private void loadRestPassword(String yzm, String newPassword, String confirmPassword) {
        // Sends three form fields, v_code, phone and password. An anonymous OkGoUtil receives the
        // reply through _onResponse or _onError.
        HttpParams httpParams = new HttpParams();
        httpParams.put("v_code", yzm);
        httpParams.put("phone", user_phone);
        httpParams.put("password", newPassword);
        new OkGoUtil() {

            @Override
            protected void _onResponse(String s) {
                Log.e(TAG, "重置密码_onResponse: " + s);
                try {
                    Gson gson = new Gson();
                    // The reply is parsed as GetYzmBean. Code 200 shows the server message and
                    // finishes the activity. Any other code shows the message and leaves the form
                    // filled for another try.
                    GetYzmBean mGetYzmBean = gson.fromJson(s, GetYzmBean.class);
                    if (mGetYzmBean.getCode() == 200) {
                        toastMessage("" + mGetYzmBean.getMsg());
                        finish();
                    } else {
                        toastMessage("" + mGetYzmBean.getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String s) {
                // On error the text is only logged. No toast is shown and the form stays as it
                // was.
                Log.e(TAG, "重置密码_onError: " + s);
            }

        }.loadDataConsumerNoDeal(httpParams, "mine/resetPassword", this);
    }


}
