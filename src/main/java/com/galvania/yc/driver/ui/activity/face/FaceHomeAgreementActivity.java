/*
 * Loads the address from the "url" extra into a WebView and ties a progress bar to it. The
 * WebViewClient shows the bar when a page starts and hides it when the page finishes, and the
 * WebChromeClient moves it to the loading percentage in between. The back image closes the screen,
 * and onDestroy releases the WebView before the base class tears down.
 */
package com.galvania.yc.driver.ui.activity.face;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

/**
 * 人脸采集隐私协议: FaceHomeActivity passes the agreement page (a bundled asset) as the "url"
 * extra, and this screen shows it in a WebView.
 */
public class FaceHomeAgreementActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar pbProgress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_home_agreement;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        ImageView imgBack = findViewById(R.id.img_back);
        pbProgress = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
                // WebChromeClient reports newProgress from 0 to 100, matching the bar's default
                // maximum.
                pbProgress.setProgress(newProgress);
            }
        });
        // Loading starts only after both clients are set, so the first page's start, progress and
        // finish events all reach the progress bar.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // destroy() runs before super.onDestroy(), and the WebView must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * With no presenter, the base class attaches no view and detaches nothing on destroy.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
