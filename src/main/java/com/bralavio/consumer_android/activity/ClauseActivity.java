/*
 * Shows a terms page in a WebView. onCreate inflates the layout, binds the views and gets the
 * loading dialog before init configures the WebView and starts the load. The back image simply
 * finishes the activity.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.tools.LoadingDialog;

public class ClauseActivity extends BaseActivity {

    @BindView(R.id.clause_back)
    ImageView clauseBack;
    @BindView(R.id.clause_web_view)
    WebView clauseWebView;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clause_layout);
        ButterKnife.bind(this);
        // The dialog must exist before init runs, because init shows it and its page callback dismisses it.
        dialog = LoadingDialog.getInstance(this);
        init();
    }

    private void init() {
        dialog.show();
        WebSettings webSetting = clauseWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setSupportZoom(true);//缩放开关
        //使页面自适应屏幕大小
        webSetting.setUseWideViewPort(true);
        // Together with the wide viewport, SINGLE_COLUMN reflows the page content to fit the
        // screen width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDisplayZoomControls(true);//显示缩放按钮
        webSetting.setDefaultFontSize(12);//默认字体大小
        clauseWebView.getSettings().setJavaScriptEnabled(true);
        clauseWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        clauseWebView.loadUrl("https://h5.v2.consumer-app.example/#/pages/register/statement");
    }

    /**
     * Bound to the back image. Finishing the activity returns the user to the screen below it.
     */
    @OnClick(R.id.clause_back)
    public void onViewClicked() {
        finish();
    }
}
