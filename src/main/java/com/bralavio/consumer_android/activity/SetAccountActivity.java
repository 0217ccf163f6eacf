/*
 * Account settings menu that opens the password screen or the change-phone screen, or closes
 * itself from the back image. Each of the two forward clicks is also gated by
 * ToolsUtils.isFastClick, on top of the debouncing done in the binding's listeners.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.utils.ToolsUtils;

public class SetAccountActivity extends BaseActivity {
    @BindView(R.id.set_account_back)
    ImageView setAccountBack;
    @BindView(R.id.set_pass_word_layout)
    LinearLayout setPassWordLayout;
    @BindView(R.id.set_phone_layout)
    LinearLayout setPhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_set_layout);
        // Binding follows setContentView so the three annotated views can be found.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.set_account_back, R.id.set_pass_word_layout, R.id.set_phone_layout})
    public void onViewClicked(View view) {
        // Back is never gated and always closes. The two navigation cases start a new activity
        // only when isFastClick returns false, so a rapid second tap opens nothing.
        switch (view.getId()) {
            case R.id.set_account_back:
                finish();
                break;
            case R.id.set_pass_word_layout:
                //这里加个防抖动
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, SetPassWordActivity.class));
                }
                break;
            case R.id.set_phone_layout:
                // 这里加个防抖动
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, SetChangePhoneNumActivity.class));
                }
                break;
        }
    }
}
