/*
 * Handles the SMS verification-code screen in three modes chosen by the is_modify extra: verify
 * the old phone ("yes"), confirm a new phone ("no"), or log in (any other value). onCreate starts
 * a 60-second resend countdown. The confirm button checks that the code has six characters and
 * then calls the request for the current mode. A successful login stores the token and then
 * fetches the user profile into SPUtils before the screen closes. Changing the phone number saves
 * the new number and posts a CommonEvent.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.GetYzmBean;
import com.bralavio.consumer_android.bean.UserBean;
import com.bralavio.consumer_android.bean.UserMessageBean;
import com.bralavio.consumer_android.bean.ValidationOldPhoneBean;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;

public class GetCodeActivity extends BaseActivity {
    @BindView(R.id.get_code_back)
    ImageView getCodeBack;
    @BindView(R.id.get_phone_num)
    TextView getPhoneNum;
    @BindView(R.id.verify_code_view)
    EditText verifyCodeView;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.login_next_tv)
    TextView loginNextTv;
    private String TAG = "输入验证码：";
    /**
     * Replaced on each resend and cancelled in onDestroy so that no ticks reach a destroyed
     * screen.
     */
    private TimeCount mTimeCount;
    private String phoneNum;
    private String code = "";
    /**
     * Holds "yes", "no" or anything else (including null). This value picks the button label and
     * the request sent on confirm.
     */
    private String isModify;
    private UserMessageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_code_activity_layout);
        ButterKnife.bind(this);
        /*手机号*/
        phoneNum = getIntent().getStringExtra("phoneNum");
        /*从修改手机号那边过来*/
        isModify = getIntent().getStringExtra("is_modify");
        // Both modify modes show the same button text; the modes differ only in which request the
        // confirm button sends.
        if ("yes".equals(isModify)) {
            /*《验证原手机号  》界面*/
            loginNextTv.setText("下一步");
        } else if ("no".equals(isModify)) {
            /*《验证新手机号  》界面*/
            loginNextTv.setText("下一步");
        } else {
            loginNextTv.setText("登录");
        }
        /*调用CountDownTimer以提供重新获取时间*/
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    @OnClick({R.id.count_down, R.id.get_code_back, R.id.login_next_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //倒计时重新获取
            case R.id.count_down:
                /*调用CountDownTimer以提供重新获取时间*/
                mTimeCount = new TimeCount(60000, 1000);
                getYZM(phoneNum);
                mTimeCount.start();
                break;
            case R.id.get_code_back:
                finish();
                break;
            case R.id.login_next_tv:
                code = verifyCodeView.getText().toString();
                // Proceeds only when ToolsUtils.isFastClick returns false, which keeps repeated
                // taps from sending duplicate requests.
                if (!ToolsUtils.isFastClick()) {
                    if ("yes".equals(isModify)) {
                        // The text comes from getText().toString(), so it is never null. An empty
                        // code and any length other than exactly six characters both show the same
                        // error toast.
                        if (!"".equals("" + code)) {
                            if (code.length() == 6) {
                                validationOldPhone(code);
                            } else {
                                toastMessage("验证码不正确");
                            }
                        } else {
                            toastMessage("验证码不正确");
                        }
                    } else if ("no".equals(isModify)) {
                        if (!"".equals("" + code)) {
                            if (code.length() == 6) {
                                loadNewPhone(phoneNum, code);
                            } else {
                                toastMessage("验证码不正确");
                            }
                        } else {
                            toastMessage("验证码不正确");
                        }
                    } else {
                        if (!"".equals("" + code)) {
                            if (code.length() == 6) {
                                loadLogin("" + code);
                            } else {
                                toastMessage("验证码不正确");
                            }
                        } else {
                            toastMessage("验证码不正确");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /*原手机号验证的验证码验证*/
    private void validationOldPhone(String s) {//验证旧手机号
        HttpParams params = new HttpParams();
        params.put("v_code", s, new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    ValidationOldPhoneBean bean = gson.fromJson(s, ValidationOldPhoneBean.class);
                    if (bean.getCode() == 200) {
                        Intent intentDialog = new Intent(GetCodeActivity.this, ModifyPhoneActivity.class);
                        startActivity(intentDialog);
                        finish();
                    } else {
                        toastMessage(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String s) {
                Log.e(TAG, "_onError: " + s);

            }
        }.loadDataConsumerNoDeal(params, "mine/validationOldPhone", this);
    }

    private void loadLogin(String code) { //登录接口
        HttpParams params = new HttpParams();
        params.put("phone", phoneNum, new boolean[0]);/*手机号*/
        params.put("v_code", code, new boolean[0]);/*验证码*/
        // Sends an empty password with the phone and code, so this login relies on the SMS code.
        params.put("password", "", new boolean[0]);/*密码*/
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                Gson gson = new Gson();
                try {
                    UserBean bean = gson.fromJson(s, UserBean.class);
                    if (bean.getCode() == 200) {
                        String token = bean.getData().getAccess_token();
                        // The token and the login flag are stored and registered with the
                        // application before the profile request is made.
                        SPUtils.saveString(GetCodeActivity.this, "token", token);
                        Log.e(TAG, "登录返回token");
                        SPUtils.saveBoolean(GetCodeActivity.this, "isLogin", true);
                        ((BaseApplication) (BaseApplication.getAppContext())).addToken();
                        // Closing the screen and the success toast wait until this profile request
                        // has finished.
                        loadDetails();
                    } else {
                        toastMessage("" + bean.getMsg());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            protected void _onError(String s) {
                Log.e("登录_onError: ", s + "");
            }
        }.loadDataConsumerNoDeal(params, "welcome/loginMsgSubmit", this);
    }

    /**
     * On code 200 it stores v as the new user_phone and closes ModifyPhoneActivity and this
     * screen. It then posts a "loginSuccess" CommonEvent for subscribers.
     */
    private void loadNewPhone(String v, String code) { //保存新手机
        HttpParams params = new HttpParams();
        params.put("phone", "" + v, new boolean[0]);
        params.put("v_code", "" + code, new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    GetYzmBean bean = new Gson().fromJson(s, GetYzmBean.class);
                    if (bean.getCode() == 200) {
                        toastMessage("修改成功");
                        SPUtils.saveString(GetCodeActivity.this, "user_phone", v);
                        // ModifyPhoneActivity sits below this screen in the change-phone flow, so
                        // both are closed and the user returns to the screen that started it.
                        ActivityUtils.finishActivity(ModifyPhoneActivity.class);
                        finish();
                        EventBus.getDefault().post(new CommonEvent("loginSuccess"));
                    } else {
                        toastMessage("" + bean.getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String s) {
                Log.e(TAG, "_onError: " + s);
            }
        }.loadDataConsumerNoDeal(params, "mine/editPhoneSubmit", this);
    }

    private void loadDetails() { //查看用户信息
        HttpParams params = new HttpParams();
        // Sends no parameters of its own.
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(s, UserMessageBean.class);
                    // Copies the profile fields into SPUtils under fixed keys that other screens
                    // can read.
                    SPUtils.saveString(GetCodeActivity.this, "user_id", bean.getData().getId());
                    SPUtils.saveString(GetCodeActivity.this, "user_name", bean.getData().getName());
                    SPUtils.saveString(GetCodeActivity.this, "user_phone", bean.getData().getPhone());
                    // The sex value is parsed as an integer and used as an index into
                    // select_array; e.g. val "1" reads select_array.get(1). A non-numeric value or
                    // an index out of range throws, which the catch absorbs before anything
                    // further is saved.
                    SPUtils.saveString(GetCodeActivity.this, "user_alias", bean.getData().getSex().getSelect_array().get(Integer.parseInt(bean.getData().getSex().getVal())).getAlias());
                    SPUtils.saveString(GetCodeActivity.this, "user_val", String.valueOf(bean.getData().getSex().getSelect_array().get(Integer.parseInt(bean.getData().getSex().getVal())).getVal()));
                    SPUtils.saveString(GetCodeActivity.this, "user_car_number", bean.getData().getCar_number());
                    // Called before finish(). The response to the activation request is ignored.
                    consumerActive();
                    finish();
                    toastMessage("登录成功");
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String s) {
                Log.e(TAG + "获取用户信息", "_onError: " + s);
            }
        }.loadDataConsumerNoDeal(params, "mine/tokenDetails", this);
    }

    /**
     * Always sends code_mode "login_consumer", whatever the is_modify mode. It uses
     * loadDataNormal, unlike the other requests in this class.
     */
    private void getYZM(String v) { //获取验证码
        HttpParams params = new HttpParams();
        params.put("phone", v, new boolean[0]);/*手机号*/
        params.put("code_mode", "login_consumer", new boolean[0]);/*验证码模式*/
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    GetYzmBean bean = gson.fromJson(s, GetYzmBean.class);
                    if (bean.getCode() == 200) {
                        toastMessage("验证码已发送成功");
                    } else {
                        toastMessage("" + bean.getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String s) {
                Log.e(TAG, "获取验证码_onError: " + s);
            }
        }.loadDataNormal(params, "msg/sendMsg", this);
    }

    //倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the label unclickable for the whole countdown, so a resend cannot start a
            // second timer.
            countDown.setClickable(false);
            countDown.setText(millisUntilFinished / 1000 + "s");
            countDown.setBackgroundResource(R.drawable.dddddd_shape_6);
        }

        @Override
        public void onFinish() {
            // Makes the label clickable again, which is the only way back into the count_down
            // branch of onViewClicked.
            countDown.setClickable(true);
            countDown.setText("重新获取");
            countDown.setBackgroundResource(R.drawable.gradients_get_code_6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }


    /**
     * Fired after the profile is saved; both the success and error callbacks are empty, so the
     * result has no effect on this screen.
     */
    private void consumerActive() {//消费者是否激活

        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {

            }

            @Override
            protected void _onError(String s) {

            }
        }.loadDataConsumerNoDeal(params, "mine/consumerActive", this);
    }
}
