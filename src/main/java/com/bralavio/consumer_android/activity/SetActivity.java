/*
 * Settings menu that opens the account, address, rule, policy and agreement screens and handles
 * logout. A logout click shows a confirmation dialog kept in mDialog. Its OK button calls
 * LoadLoginOut, which posts to welcome/logoutSubmit. On a response it blanks the stored user,
 * location and token values, sets isLogin to false, resets the app token, posts a "sign_out"
 * EventBus message, then dismisses the dialog and finishes. Cancel only dismisses the dialog.
 */
package com.bralavio.consumer_android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.ExitBean;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {
    @BindView(R.id.set_back)
    ImageView setBack;
    @BindView(R.id.set_account_layout)
    LinearLayout setAccountLayout;
    @BindView(R.id.set_address_layout)
    LinearLayout setAddressLayout;
    @BindView(R.id.set_rule_layout)
    LinearLayout setRuleLayout;
    @BindView(R.id.set_appraise_layout)
    LinearLayout setAppraiseLayout;
    @BindView(R.id.set_policy_layout)
    LinearLayout setPolicyLayout;
    @BindView(R.id.set_agreement_layout)
    LinearLayout setAgreementLayout;
    @BindView(R.id.set_out_layout)
    LinearLayout setOutLayout;
    /**
     * Replaced on each logout click. The dialog buttons and the logout response handler all read
     * this field, so each of them acts on the most recently created dialog.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_layout);
        // Binding follows setContentView so every annotated row is found before any click can
        // arrive.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.set_account_layout, R.id.set_address_layout, R.id.set_appraise_layout, R.id.set_back, R.id.set_out_layout,
            R.id.set_policy_layout, R.id.set_rule_layout, R.id.set_agreement_layout})
    public void onViewClicked(View view) {
        // Account, address, rule and logout are gated by ToolsUtils.isFastClick. Back, policy and
        // agreement act on every click.
        switch (view.getId()) {
            case R.id.set_account_layout:
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, SetAccountActivity.class));
                }
                break;
            case R.id.set_address_layout:
                // 这里加个防抖动
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, SetAddressActivity.class));
                }
                break;
            case R.id.set_appraise_layout:
                break;
            case R.id.set_back:
                finish();
                break;
            case R.id.set_out_layout:
                if (!ToolsUtils.isFastClick()) {
                    //退出登录
                    ExitDialog(this);
                }
                break;
            case R.id.set_policy_layout:
                //隐私政策
                Intent i = new Intent(this, AgreementActivity.class);
                // Policy and agreement both open AgreementActivity and differ only in the h5_url
                // and h5_title extras they pass.
                i.putExtra("h5_url", "#/pages/register/statement");
                i.putExtra("h5_title", "隐私政策");
                startActivity(i);
                break;
            case R.id.set_rule_layout:
                //使用规则
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, ClauseActivity.class));
                }
                break;
            case R.id.set_agreement_layout:
                //用户协议
                Intent jj = new Intent(this, AgreementActivity.class);
                jj.putExtra("h5_url", "#/pages/register/accept");
                jj.putExtra("h5_title", "用户协议");
                startActivity(jj);
                break;
        }
    }

    private void LoadLoginOut() {
        // Sends no parameters of its own. The outcome is handled by the anonymous OkGoUtil
        // callbacks below.
        HttpParams httpParams = new HttpParams();
        new OkGoUtil() {

            // Any response clears the saved session, whatever its code. Strings are overwritten
            // with empty values rather than removed.
            @Override
            protected void _onResponse(String s) {
                //清除缓存
                SPUtils.saveString(SetActivity.this, "user_id", "");
                SPUtils.saveString(SetActivity.this, "user_name", "");
                SPUtils.saveString(SetActivity.this, "user_phone", "");
                SPUtils.saveString(SetActivity.this, "user_alias", "");
                SPUtils.saveString(SetActivity.this, "user_val", "");
                SPUtils.saveString(SetActivity.this, "user_car_number", "");
                SPUtils.saveString(SetActivity.this, "consumer_code", "");
                SPUtils.saveString(SetActivity.this, "token", "");
                //地址
                SPUtils.saveString(SetActivity.this, "Home_Name", "");
                SPUtils.saveString(SetActivity.this, "Company_Name", "");
                //城市
                SPUtils.saveString(SetActivity.this, "city_name", "");
                //车型
                SPUtils.saveString(SetActivity.this, "orderModelCode", "");
                //城市Code
                SPUtils.saveString(SetActivity.this, "cityCode", "");
                // 推送参数
                SPUtils.saveString(SetActivity.this, "RegistrationID", "");


                // The login flag is stored as false, and then the application's token is reset
                // through BaseApplication.
                SPUtils.saveBoolean(SetActivity.this, "isLogin", false);
                //重置token
                ((BaseApplication) BaseApplication.getAppContext()).addToken();

                // Shows the server's msg, then notifies EventBus subscribers with a "sign_out"
                // MessageBean before closing the dialog and this screen.
                Gson gson = new Gson();
                ExitBean mExitBean = gson.fromJson(s, ExitBean.class);
                toastMessage("" + mExitBean.getMsg());
                EventBus.getDefault().post(new MessageBean("sign_out"));
                mDialog.dismiss();
                finish();
            }

            @Override
            protected void _onError(String s) {
                // On error nothing stored is cleared and the dialog stays open. Only the error
                // text is shown.
                toastMessage("" + s);
            }

        }.loadDataConsumerNoDeal(httpParams, "welcome/logoutSubmit", this);
    }


    private void ExitDialog(Context context) {
        // Builds a fresh untitled dialog with the WtDialog style, sizes and shows it, then wires
        // its two buttons.
        mDialog = new Dialog(this, R.style.WtDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.exit_dialog);

        Window dialogWindow = mDialog.getWindow();
        // If getWindow returns null, sizing is skipped and the dialog shows with its style's
        // default layout. Otherwise it is centred at full width and content height.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        mDialog.show();

        // findViewById on the dialog works because its content view was set above, so the buttons
        // can be wired after show.
        mDialog.findViewById(R.id.dialog_cancel)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // The isShowing check keeps a tap on an already-dismissed dialog
                                // from dismissing it again.
                                if ((mDialog != null) && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        });
        mDialog.findViewById(R.id.dialog_ok)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // OK only starts the request. The dialog stays open until a
                                // response arrives and the handler dismisses it. After an error it
                                // stays open, so the user can press OK again or cancel.
                                if ((mDialog != null) && mDialog.isShowing()) {
                                    // 这里加个防抖动
                                    if (!ToolsUtils.isFastClick()) {
                                        LoadLoginOut();
                                    }

                                }
                            }
                        });
    }
}
