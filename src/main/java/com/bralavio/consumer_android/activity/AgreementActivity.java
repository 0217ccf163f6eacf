/*
 * Shows a web page inside the app. onCreate reads a path and a title from the launching intent,
 * shows the title, and init loads the path under a fixed base address into the WebView. The two
 * client objects drive the progress bar, turn page alerts into native dialogs and block one exact
 * address. The activity itself is exposed to page scripts as "android", so scripts can call
 * getClient. Back presses step through the WebView history before leaving, and onDestroy releases
 * the WebView.
 */
package com.bralavio.consumer_android.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;

/**
 * 协议相关
 */
public class AgreementActivity extends BaseActivity {


    @BindView(R.id.agreement_back)
    ImageView agreementBack;
    @BindView(R.id.agreement_title)
    TextView agreementTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_layout);
        ButterKnife.bind(this);

        String h5_url = getIntent().getStringExtra("h5_url");
        String h5_title = getIntent().getStringExtra("h5_title");

        // Prefixing "" means a missing extra is shown as the text "null" instead of passing null
        // to setText.
        agreementTitle.setText("" + h5_title);

        init(h5_url);

    }

    private void init(String h5_url) {
        // The address is the fixed base with the extra appended unchanged, so a null h5_url ends
        // in "null".
        webView.loadUrl("https://h5.v3.carapi.example/" + h5_url);
        // Registers this activity under the script name "android", so page scripts can reach its
        // @JavascriptInterface methods; getClient is the only one.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        //允许使用javascript
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only this exact string is intercepted: returning true stops the WebView from loading
            // it and shows a long toast. Every other URL falls through to the default handling.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(AgreementActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted and onPageFinished toggle the bar's visibility, while
            // onProgressChanged below sets its level.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

    };


    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the page's alert text in a dialog that cannot be cancelled and has one button
            // with a null listener, so tapping it only closes the dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            //在这里处理js弹窗之后的操作，这里我只是弹窗显示信息
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();//显示
            // The JS result is confirmed at once, before the user taps, so the page script goes on
            // without waiting for the dialog. Returning true tells the WebView the alert was
            // handled here.
            result.confirm();
            return true;
        }

        // 获取Web页中的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only delegates; the received title is not copied into agreementTitle.
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    };

    @OnClick(R.id.agreement_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history. Otherwise, and for every other key,
        // the default handling runs, which for back finishes the activity.
        if (webView.canGoBack()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //点击返回按钮的时候判断有没有上一页
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拦截 HTML 里的 JS
     */
    @JavascriptInterface
    public void getClient(String userInfo) {
        // Page scripts call this on a WebView background thread, not the UI thread; it only logs
        // the passed string.
        Log.i("ansen", "html调用客户端:" + userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保证webView的资源无论如何都能释放
        webView.destroy();
        webView = null;
    }
}
