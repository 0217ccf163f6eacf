/*
 * First-launch consent screen. Agreeing stores "yes" under is_agreement and starts StartActivity
 * again, which then skips this screen. The two links open the user agreement and privacy policy in
 * AgreementActivity, each by route and title. Declining only shows a reminder and keeps the screen
 * open.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.tools.SPUtils;

public class StartAgreementActivity extends BaseActivity {
    @BindView(R.id.agreement_tv)
    TextView agreementTv;
    @BindView(R.id.privacy_tv)
    TextView privacyTv;
    @BindView(R.id.disagree_tv)
    TextView disagreeTv;
    @BindView(R.id.agree_tv)
    TextView agreeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_agreement_layout);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.agree_tv, R.id.agreement_tv,R.id.disagree_tv,R.id.privacy_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agree_tv:
                // Saved before StartActivity starts, because that screen reads the flag in
                // onCreate to choose between this page and the normal launch.
                SPUtils.saveString(StartAgreementActivity.this, "is_agreement", "yes");
                startActivity(new Intent(this, StartActivity.class));
                finish();
                break;
            case R.id.privacy_tv:
                // AgreementActivity gets the page route in h5_url and the title in h5_title; this
                // screen is not finished, so the user returns here.
                Intent privacy = new Intent(this, AgreementActivity.class);
                privacy.putExtra("h5_url", "#/pages/register/statement");
                privacy.putExtra("h5_title", "隐私政策");
                startActivity(privacy);
                break;
            case R.id.agreement_tv:
                Intent agreement = new Intent(this, AgreementActivity.class);
                agreement.putExtra("h5_url", "#/pages/register/accept");
                agreement.putExtra("h5_title", "用户协议");
                startActivity(agreement);
                break;
             case R.id.disagree_tv:
                // No flag is saved, so the next launch shows this screen again.
                ToastUtils.show("请同意后使用示例出行APP");
                break;

        }
    }
}
