/*
 * Starts a phone-number change by showing the number stored under user_phone. When the change
 * button is tapped, it asks the server to send a verification code to that number. A reply with
 * code 200 opens GetCodeActivity with the number the server returned and is_modify set to yes; any
 * other code shows the server's message.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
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
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

public class SetChangePhoneNumActivity extends BaseActivity {

    @BindView(R.id.set_change_phone_back)
    ImageView setChangePhoneBack;
    @BindView(R.id.change_phone_num_tv)
    TextView changePhoneNumTv;
    @BindView(R.id.change_phone_num)
    TextView changePhoneNum;

    private String TAG = "修改手机: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_num_layout);
        ButterKnife.bind(this);
        // With nothing stored, the empty default leaves only the prompt text, with no number after
        // it.
        changePhoneNumTv.setText("您当前登录的手机为" + SPUtils.getString(this, "user_phone", ""));
    }

    @OnClick({R.id.change_phone_num, R.id.set_change_phone_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_phone_num:
                loadChangePhone();
                break;

            case R.id.set_change_phone_back:
                finish();
                break;
        }
    }

    /**
     * Posts to msg/sendMsg with code_mode login_consumer. Unlike the address screen, no loading
     * dialog is shown while the request runs.
     */
    private void loadChangePhone() {
        HttpParams params = new HttpParams();
        params.put("phone", SPUtils.getString(this, "user_phone", ""));
        params.put("code_mode", "login_consumer");
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Gson gson = new Gson();
                try {
                    // A reply that cannot be parsed throws into the catch, which logs it and
                    // tells the user the code could not be sent.
                    GetYzmBean yzmBean = gson.fromJson(response, GetYzmBean.class);
                    if (yzmBean.getCode() == 200) {
                        Intent intent = new Intent(SetChangePhoneNumActivity.this, GetCodeActivity.class);
                        // The number passed on is the reply's data, not the stored one; a null
                        // data value becomes the text "null".
                        intent.putExtra("phoneNum", "" + yzmBean.getData());
                        intent.putExtra("is_modify", "yes");
                        startActivity(intent);
                    } else {
                        ToastUtils.show(yzmBean.getMsg());
                    }

                } catch (Exception e) {
                    Log.e(TAG, "_onResponse: " + response, e);
                    ToastUtils.show("获取验证码失败，请稍后重试");
                }
            }

            @Override
            protected void _onError(String error) {
                // Failures are only logged, and the screen stays as it was.
                Log.e(TAG, "_onError: " + error);
            }
        }.loadDataNormal(params, "msg/sendMsg", this);
    }
}
