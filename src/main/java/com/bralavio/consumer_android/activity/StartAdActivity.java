/*
 * Shows a start-page advert with a five-second skip countdown, then opens the main screen. loadAd
 * fetches the advert and starts the countdown. The handler then ticks once a second through
 * getCount, which navigates when the count reaches zero. Tapping the image opens the advert
 * details. The skip button, and any empty, failed or unparsable response, go straight to the main
 * screen.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity;
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.StartAbBean;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

public class StartAdActivity extends BaseActivity {
    @BindView(R.id.ad_layout)
    ImageView adLayout;
    @BindView(R.id.btn_skip)
    Button btnSkip;

    /**
     * Kept for the image tap, which reads the first advert's code from it; null until a response
     * has parsed.
     */
    private StartAbBean aDBean;

    /**
     * getCount decrements before it checks, so starting at 5 the first four ticks show 4, 3, 2, 1
     * and the fifth tick, about five seconds after loading, opens the main screen.
     */
    private int count = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_ad_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        loadAd();
    }


    public int getCount() {
        count--;
        if (count == 0) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
        return count;
    }

    /**
     * Each message with what 0 updates the label and schedules the next tick one second later; the
     * chain runs until the skip button or onDestroy removes the pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                btnSkip.setText("跳过 (" + getCount() + ")");
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private void loadAd() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("advert_key", "consumer_start_page", new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                Gson gson = new Gson();
                try {
                    aDBean = gson.fromJson(s, StartAbBean.class);
                    if (aDBean.getCode() == 200) {
                        if (aDBean.getData().size() > 0) {
                            // Only the first advert's cover image is shown, loaded with the
                            // application context.
                            String imgUrl = aDBean.getData().get(0).getCover_img().getUrl();
                            Glide.with(BaseApplication.getAppContext()).load(imgUrl).into(adLayout);
                        } else {
                            startActivity(new Intent(StartAdActivity.this, NewMainActivity.class));
                            finish();
                        }

                        handler.sendEmptyMessageDelayed(0, 1000);

                    } else {
                        // A non-200 code goes to the main screen and shows the server message; ""
                        // + turns a null msg into the text "null".
                        startActivity(new Intent(StartAdActivity.this, NewMainActivity.class));
                        finish();
                        toastMessage("" + aDBean.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception, such as a null data list or cover image, falls back to the
                    // main screen.
                    startActivity(new Intent(StartAdActivity.this, NewMainActivity.class));
                    finish();
                }
            }

            @Override
            protected void _onError(String s) {
                startActivity(new Intent(StartAdActivity.this, NewMainActivity.class));
                finish();

            }
        }.loadDataConsumerNoDeal(httpParams, "advert/getAdvertAppointDetails", this);
    }

    @OnClick({R.id.ad_layout, R.id.btn_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_layout:
                // The tap acts only after a response with at least one advert. It passes that
                // advert's code and is_start "yes" to NoticeDetailsActivity, then closes this
                // page.
                if (aDBean != null) {
                    if (aDBean.getData() != null) {
                        if (aDBean.getData().size() > 0) {
                            Intent intent = new Intent(this, NoticeDetailsActivity.class);
                            intent.putExtra("advert_code", aDBean.getData().get(0).getAdvert_code());
                            intent.putExtra("is_start", "yes");

                            startActivity(intent);
                            finish();
                        }
                    }

                }

                break;
            case R.id.btn_skip:
                startActivity(new Intent(this, NewMainActivity.class));
                // The pending tick is removed so the countdown does not start the main screen a
                // second time.
                handler.removeMessages(0);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message and callback of this handler, so no tick runs
        // getCount after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }
}
