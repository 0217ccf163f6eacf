/*
 * Lets the user enter a new phone number and request a verification code for it. onCreate inflates
 * the layout and binds the views. A click on the back view closes the screen, and a click on the
 * next view validates the number and calls loadNewPhoneYzm. That method posts the number to
 * msg/sendMsg and, on a 200 reply code, opens GetCodeActivity with the number.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.GetYzmBean;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

public class ModifyPhoneActivity extends BaseActivity {
    private String TAG = "修改手机号";
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.modify_back)
    ImageView modifyBack;
    @BindView(R.id.new_phone_et)
    EditText newPhoneEt;
    @BindView(R.id.modify_next_tv)
    TextView modifyNextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_layout);
        // Must follow setContentView, since binding looks the ids up in the inflated layout and
        // throws if one is missing.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.modify_back, R.id.modify_next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_back:
                finish();
                break;
            case R.id.modify_next_tv:
                // The rest of the branch runs only when ToolsUtils.isFastClick() returns false;
                // otherwise the tap does nothing.
                if (!ToolsUtils.isFastClick()) {
                    // The empty check uses the raw text, but the length check uses the trimmed
                    // text. Input of only spaces passes the first test and then fails the second:
                    // "   " trims to length 0, which shows the format message. Only the length is
                    // compared, so any 11 characters pass.
                    if (!"".equals(newPhoneEt.getText().toString())) {
                        if (newPhoneEt.getText().toString().trim().length() == 11) {
                            loadNewPhoneYzm(newPhoneEt.getText().toString().trim());
                        } else {
                            ToastUtils.show("您输入手机号码格式错误!");
                        }
                    }else {
                        ToastUtils.show("手机号码不能为空");
                    }
                }
                break;
        }
    }

    // Requests a verification code for the new number, then opens the code entry screen
    private void loadNewPhoneYzm(final String phone) {
        HttpParams params = new HttpParams();
        params.put("phone", phone + "", new boolean[0]);
        params.put("code_mode", "login_consumer", new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                try {
                    // A body that does not parse, or that parses to null, throws inside this try.
                    // The screen then stays as it is and a failure message is shown.
                    GetYzmBean getYzmBean = new Gson().fromJson(result, GetYzmBean.class);
                    // Any code other than 200 shows the server's own msg and leaves the user on
                    // this screen.
                    if (getYzmBean.getCode() == 200) {
                        ToastUtils.show("验证码已发送成功");
                        Intent intent = new Intent(ModifyPhoneActivity.this, GetCodeActivity.class);
                        // The number travels as phoneNum, and is_modify is set to "no". finish()
                        // is not called, so this screen stays underneath.
                        intent.putExtra("phoneNum", phone);
                        intent.putExtra("is_modify","no");
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getYzmBean.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtils.show("验证码发送失败");
                }
            }

            @Override
            protected void _onError(String error) {

            }
        }.loadDataNormal(params, "msg/sendMsg", this);
    }
}
