/*
 * First step of phone login. The user must tick checkboxNiming and enter an 11-character number.
 * loadIsSet then asks "mine/passwordIsset" whether that number has a password and, if it does,
 * opens LonginPasswordActivity. Otherwise getYZM requests a login code from "msg/sendMsg" and, on
 * success, opens GetCodeActivity with the number. Either next screen replaces this one via
 * finish(), and requests tagged with this activity are cancelled in onDestroy.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.GetYzmBean;
import com.bralavio.consumer_android.bean.IsSetPasswordBean;
import com.bralavio.consumer_android.dialog.showBottomDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

public class LoginUserActivity extends BaseActivity {

    @BindView(R.id.login_back)
    ImageView loginBack;
    @BindView(R.id.login_phone_num_et)
    EditText loginPhoneNumEt;
    @BindView(R.id.login_not_used_tv)
    TextView loginNotUsedTv;
    @BindView(R.id.login_next_tv)
    TextView loginNextTv;
    @BindView(R.id.checkbox_niming)
    CheckBox checkboxNiming;
    @BindView(R.id.xie_yi)
    TextView xieYi;
    @BindView(R.id.login_agreement)
    TextView loginAgreement;
    @BindView(R.id.login_policy)
    TextView loginPolicy;
    /**
     * One dialog helper is reused for every tap on the not-used option.
     */
    private showBottomDialog show = new showBottomDialog();
    private String TAG = "登录界面: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        init();
    }


    private void init() {

        initView();
    }

    private void initView() {
        // Starting unchecked makes the next button start grey. The listener below then keeps its
        // background in step with the checkbox.
        checkboxNiming.setChecked(false);
        checkboxNiming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!checkboxNiming.isChecked()) {
                    loginNextTv.setBackgroundResource(R.drawable.cccccc_shape_50);
                } else {
                    loginNextTv.setBackgroundResource(R.drawable.gradients_50);
                }
            }
        });
        // The initial background is applied by hand because setChecked(false) ran before the
        // listener existed, so no change callback fired.
        if (!checkboxNiming.isChecked()) {
            loginNextTv.setBackgroundResource(R.drawable.cccccc_shape_50);
        } else {
            loginNextTv.setBackgroundResource(R.drawable.gradients_50);
        }
    }


    /**
     * Every listed id arrives here and is dispatched by view id. Ids with no case, such as the
     * checkbox, do nothing here, because its change listener already handles its state.
     */
    @OnClick({R.id.login_back, R.id.login_next_tv, R.id.login_not_used_tv, R.id.login_agreement, R.id.login_policy, R.id.xie_yi, R.id.checkbox_niming})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_next_tv:
                if (checkboxNiming.isChecked()) {
                    // Counts trimmed characters, not digits. "13800000000" passes, but "138 0000
                    // 0000" trims to 13 characters and is rejected.
                    if (loginPhoneNumEt.getText().toString().trim().length() == 11) {
                        loadIsSet(loginPhoneNumEt.getText().toString().trim());
                    } else {
                        ToastUtils.show("您输入手机号码格式错误!");
                    }
                }else {
                    ToastUtils.show("请阅读并同意《示例代驾服务协议与隐私政策》");
                }
                break;
            case R.id.login_not_used_tv:
                if (!ToolsUtils.isFastClick()) {
                    // 不使用手机号码登录
                    if (ToolsUtils.isNullString(SPUtils.getString(BaseApplication.getAppContext(),"service_phone",""))) {

                        show.BottomDialog(this,"055501230000");
                    } else {
                        show.BottomDialog(this);
                    }
                }
                break;
            case R.id.login_agreement:
                // The agreement and the policy both open AgreementActivity and differ only in the
                // hash route and the title passed in.
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("h5_url", "#/pages/register/accept");
                intent.putExtra("h5_title", "用户协议");
                startActivity(intent);
                break;
            case R.id.login_policy:
                Intent policy = new Intent(this, AgreementActivity.class);
                policy.putExtra("h5_url", "#/pages/register/statement");
                policy.putExtra("h5_title", "隐私政策");
                startActivity(policy);
                break;
        }
    }

    private void loadIsSet(String phoneNum) {
        HttpParams params = new HttpParams();
        params.put("phone", phoneNum);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    IsSetPasswordBean isSetPasswordBean = new Gson().fromJson(s, IsSetPasswordBean.class);
                    // Only code 200 is acted on. isset == 1 leads to the password screen, and any
                    // other value requests a login code.
                    if (isSetPasswordBean.getCode() == 200) {
                        if (isSetPasswordBean.getData().getIsset() == 1) {
                            Intent intent = new Intent(LoginUserActivity.this, LonginPasswordActivity.class);
                            intent.putExtra("user_phone", phoneNum);
                            startActivity(intent);
                            finish();
                        } else {
                            getYZM(phoneNum);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "passwordIsset_onResponse: ", e);
                    ToastUtils.show("请求失败,请稍后重试");
                }

            }

            @Override
            protected void _onError(String s) {

            }
        }.loadDataConsumerNoDeal(params, "mine/passwordIsset", this);
    }


    private void getYZM(String phoneNum) {
        HttpParams params = new HttpParams();
        params.put("phone", phoneNum);
        // code_mode marks the code as one for consumer login.
        params.put("code_mode", "login_consumer");
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                Log.e(TAG, "获取验证码_onResponse: " + s);
                try {
                    GetYzmBean getYzmBean = new Gson().fromJson(s, GetYzmBean.class);
                    if (getYzmBean.getCode() == 200) {
                        Intent intent = new Intent(LoginUserActivity.this, GetCodeActivity.class);
                        // The number passed to GetCodeActivity comes from the method parameter,
                        // not from re-reading the edit text.
                        intent.putExtra("phoneNum", phoneNum);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "获取验证码_onResponse: ", e);
                    ToastUtils.show("请求失败,请稍后重试");
                }
            }

            @Override
            protected void _onError(String s) {
                Log.e(TAG, "获取验证码_onError: " + s);
            }
        }.loadDataNormal(params, "msg/sendMsg", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Settings for BaseActivity: full-screen mode is on and the black status-bar font is off.
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }
}
