/*
 * Signs a consumer in with phone and password, or sends an SMS code and moves to the
 * reset-password or code-login screen. The phone number comes from the starting intent in
 * onCreate, and every request reuses it. A successful login chains requests: login stores the
 * token and the login flag, loadDetails fetches and stores the profile and sets push tags, then
 * consumerActive is sent and the screen closes. Each click action except back is gated by
 * ToolsUtils.isFastClick, so rapid repeat taps do not send duplicate requests.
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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.GetYzmBean;
import com.bralavio.consumer_android.bean.UserBean;
import com.bralavio.consumer_android.bean.UserMessageBean;
import com.bralavio.consumer_android.tools.ClearEditText;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.HashSet;
import java.util.Set;

/**
 * Describe:密码登录
 */

public class LonginPasswordActivity extends BaseActivity {
    private String TAG = "密码登录";
    @BindView(R.id.login_password_back)
    ImageView loginPasswordBack;
    @BindView(R.id.login_password_et)
    ClearEditText loginPasswordEt;
    @BindView(R.id.reset_password)
    TextView resetPassword;
    @BindView(R.id.use_yzm)
    TextView useYzm;
    @BindView(R.id.login_password_ok)
    TextView loginPasswordOk;
    /**
     * Set only from the "user_phone" intent extra and sent unchanged by login and loadYzm, so it
     * is null when the extra is absent.
     */
    private String userPhone;
    /**
     * Shared by the login and loadDetails callbacks, while loadYzm parses with its own Gson
     * instance.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_password_layout);
        // Binding must follow setContentView, because the binding looks the views up in the
        // window's content.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userPhone = intent.getStringExtra("user_phone");
    }

    @OnClick({R.id.login_password_back, R.id.reset_password, R.id.use_yzm, R.id.login_password_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_password_back:
                finish();
                break;
            case R.id.reset_password:
                if (!ToolsUtils.isFastClick()) {
                    // The shared loadYzm callback picks the screen to open from the request's
                    // code_mode.
                    loadYzm(userPhone, "reset_password_consumer");
                }
                break;
            case R.id.use_yzm:
                if (!ToolsUtils.isFastClick()) {
                    loadYzm(userPhone, "login_consumer");
                }
                break;
            case R.id.login_password_ok:
                if (!ToolsUtils.isFastClick()) {
                    // The password is trimmed before sending, and an empty value is not rejected
                    // here, so it reaches the server as is.
                    login(loginPasswordEt.getText().toString().trim());
                }
                break;
        }
    }

    private void login(String password) {
        HttpParams params = new HttpParams();
        params.put("phone", userPhone);
        // The login endpoint also takes a code, so password login sends v_code as an empty string
        // alongside the password.
        params.put("v_code","");
        params.put("password", password);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                UserBean userBean = gson.fromJson(response, UserBean.class);
                // Only code 200 counts as success, and any other code shows the server's message
                // and leaves the screen open.
                if (userBean.getCode() == 200) {
                    UserBean.DataBean data = userBean.getData();
                    String token = data.getAccess_token();
                    // The token and the isLogin flag are saved, and addToken is called, before
                    // loadDetails is sent.
                    SPUtils.saveString(LonginPasswordActivity.this, "token", token);
                    SPUtils.saveBoolean(LonginPasswordActivity.this,"isLogin",true);
                    ((BaseApplication) BaseApplication.getAppContext()).addToken();
                    loadDetails();
                } else {
                    ToastUtils.show(userBean.getMsg());
                }
            }

            @Override
            protected void _onError(String msg) {
                // Network errors are only logged, so the user sees no message and stays on this
                // screen.
                Log.e("登录_onError: ", "" + msg);
            }
        }.loadDataConsumerNoDeal(params, "welcome/loginMsgSubmit", this);
    }
    //获取用户信息
    private void loadDetails() {
        // No fields are added, so the request body names no user.
        HttpParams httpParams = new HttpParams();
        new OkGoUtil() {

            @Override
            protected void _onResponse(String response) {
                // Any parse or index failure here is told, and the screen stays open with the
                // token already stored but no user fields.
                try {
                    UserMessageBean userMessage = gson.fromJson(response, UserMessageBean.class);
                    // A non-200 code here does nothing: no toast, and the screen stays open.
                    if (userMessage.getCode() == 200) {
                        //保存用户数据
                        SPUtils.saveString(LonginPasswordActivity.this, "user_id", userMessage.getData().getId());
                        SPUtils.saveString(LonginPasswordActivity.this, "consumer_code", userMessage.getData().getConsumer_code());
                        SPUtils.saveString(LonginPasswordActivity.this, "user_name", userMessage.getData().getName());
                        SPUtils.saveString(LonginPasswordActivity.this, "user_phone", userMessage.getData().getPhone());
                        // The sex value is parsed as an index into select_array, so a val of "1"
                        // stores the alias of entry 1 and the line below stores that entry's val.
                        // A non-numeric val or an out-of-range index throws and is caught below.
                        SPUtils.saveString(LonginPasswordActivity.this, "user_alias", userMessage.getData().getSex().getSelect_array().get(Integer.parseInt(userMessage.getData().getSex().getVal())).getAlias());
                        SPUtils.saveString(LonginPasswordActivity.this, "user_val", String.valueOf(userMessage.getData().getSex().getSelect_array().get(Integer.parseInt(userMessage.getData().getSex().getVal())).getVal()));
                        SPUtils.saveString(LonginPasswordActivity.this, "user_car_number", userMessage.getData().getCar_number());
                        SPUtils.saveString(LonginPasswordActivity.this, "app_version", userMessage.getData().getApp_version());
                        // A HashSet holds the tags, so a repeated tag is set only once.
                        Set<String> set = new HashSet<>();
                        set.add("consumer");
                        set.add("consumer_code_" + userMessage.getData().getConsumer_code());
                        set.add("phone_" + userMessage.getData().getPhone());
                        set.add("city_code_" + SPUtils.getString(BaseApplication.getAppContext(), "city_code", ""));
                        JPushInterface.setTags(BaseApplication.getAppContext(), Constants.RESULT_CODE_109, set);
                        // consumerActive is started just before finish, and its result is never
                        // read.
                        consumerActive();
                        finish();
                        ToastUtils.show("登录成功");
                    }

                } catch (Exception e) {
                    Log.e("tokenDetails_onResponse: ", "", e);
                    ToastUtils.show("请求失败,请稍后重试");
                }
            }

            @Override
            protected void _onError(String msg) {

            }
        }.loadDataConsumerNoDeal(httpParams, "mine/tokenDetails", this);
    }

    //消费者激活
    private void consumerActive() {
        // Sent with no fields, and both callbacks are empty, so failures pass silently.
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onError(String msg) {

            }

            @Override
            protected void _onResponse(String response) {

            }
        }.loadDataConsumerNoDeal(params, "mine/consumerActive", this);
    }

    //发送验证码，成功后跳转对应页面
    private void loadYzm(String phone, String code_mode) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code_mode", code_mode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                // Only code 200 moves on, and any other code shows the server's message.
                GetYzmBean getYzmBean = new Gson().fromJson(response, GetYzmBean.class);
                if (getYzmBean.getCode()==200){
                    // The screen to open follows the code_mode this request was sent with.
                    if ("reset_password_consumer".equals(code_mode)){
                        Intent resetIntent = new Intent(LonginPasswordActivity.this, ResetPasswordActivity.class);
                        // The two target screens read the phone under different extra keys,
                        // "user_phone" here and "phoneNum" below.
                        resetIntent.putExtra("user_phone", phone);
                        startActivity(resetIntent);
                        // Finishing after startActivity takes this screen off the back stack.
                        finish();
                    }else {
                        Intent intent = new Intent(LonginPasswordActivity.this, GetCodeActivity.class);
                        intent.putExtra("phoneNum", phone);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    ToastUtils.show(getYzmBean.getMsg());
                }
            }

            @Override
            protected void _onError(String msg) {

            }
        }.loadDataNormal(params, "msg/sendMsg", this);
    }
}
