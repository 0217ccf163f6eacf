/*
 * Lets the user enter a new password of 8 to 16 letters and digits and sends it to the server.
 * init limits which characters the field accepts from key input. onViewClicked toggles masking,
 * checks the length and calls loadSetPassword. The response to that request either closes the
 * screen on success or shows the server's message.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.google.gson.Gson;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.EvaluateSubmitBean;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

public class SetPassWordActivity extends BaseActivity {

    @BindView(R.id.set_pass_word_back)
    ImageView setPassWordBack;
    @BindView(R.id.input_pass_word)
    EditText inputPassWord;
    @BindView(R.id.set_pass_word)
    TextView setPassWord;
    @BindView(R.id.is_check_box)
    CheckBox isCheckBox;

    /**
     * Tracks which transformation the next checkbox click applies: while false a click masks the
     * text and sets it true, while true a click shows plain text and sets it false.
     */
    private boolean isChecked = false;
    private String TAG = "设置密码";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pass_word_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Key input is limited to the 62 letters and digits in the string below, and the reported
        // input type keeps the field a text password field for the keyboard.
        inputPassWord.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    @OnClick({R.id.is_check_box,R.id.set_pass_word, R.id.set_pass_word_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_check_box:
                if (isChecked) {
                    inputPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                } else {
                    inputPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                }
                break;
            case R.id.set_pass_word:
                // Taps that ToolsUtils.isFastClick reports as too quick are ignored. The length is
                // checked on the text as it stands, before the trim used when sending: 7
                // characters shows the hint, 8 to 16 go on to the request, 17 shows the hint
                // again.
                if (!ToolsUtils.isFastClick()) {
                    if (inputPassWord.getText().length() < 8 || inputPassWord.getText().length() > 16) {
                        toastMessage("请输入8-16位数字和字母");
                    } else {
                        loadSetPassword();
                    }

                }
                break;
            case R.id.set_pass_word_back:
                finish();
                break;
        }
    }

    private void loadSetPassword() {
        HttpParams httpParams = new HttpParams();
        // The request carries an empty "password" value and the trimmed input as "new_password".
        httpParams.put("password", "", new boolean[0]);
        httpParams.put("new_password", inputPassWord.getText().toString().trim(), new boolean[0]);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                // Only code 200 counts as success and closes the screen; any other code shows the
                // server's msg and leaves the screen open, as does a request error in _onError.
                EvaluateSubmitBean reply = new Gson().fromJson(s, EvaluateSubmitBean.class);
                if (reply.getCode() == 200) {
                    toastMessage("修改密码已成功");
                    finish();
                } else {
                    toastMessage(reply.getMsg());
                }
            }

            @Override
            protected void _onError(String s) {
                toastMessage("服务器开小差了");
            }
        }.loadDataConsumerNoDeal(httpParams, "mine/editPasswordSubmit", this);
    }
}
