/*
 * Sets up a WebView with JavaScript and DOM storage on, shows load progress in a bar, takes the
 * toolbar title from the page and loads the address from the intent. The toolbar arrow and the
 * system back key both go through onBackPressed, so both walk back through the page history before
 * closing. The WebView is destroyed together with the screen.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

/**
 * Shows the H5 page named by the "url" extra (agreements, withdrawal rules, invitation page).
 * Callers pass a path such as "/rich-text?code=DriverAgreement&platform=0", which is loaded
 * from Api.baseHtmlUrl; a full http(s) address is loaded as it is.
 */
public class MyWebviewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar pbProgress;
    private MaterialToolbar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_webview;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        titleBar = findViewById(R.id.titleBar);
        pbProgress = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        // Calls onBackPressed rather than finish, so the arrow also steps back through the page
        // history.
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so that H5 pages that need scripts and localStorage
        // can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at each page start and hidden at each finish, so it appears
                // again for every link followed.
                pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbProgress.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Passes the WebView's progress, from 0 to 100, straight to the bar.
                pbProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title names the screen.
                titleBar.setTitle(title);
            }
        });

        String url = getIntent().getStringExtra("url");
        // startsWith("http") also matches "https", so both kinds of address pass unchanged. A null
        // url skips the prefixing.
        if (url != null && !url.startsWith("http")) {
            url = Api.baseHtmlUrl + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, then leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
