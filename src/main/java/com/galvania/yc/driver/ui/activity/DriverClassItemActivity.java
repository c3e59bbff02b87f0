/*
 * Shows one driver course page in an AgentWeb-hosted WebView and routes the page's links out to
 * other apps when needed. init reads the title, times and content extras, URL-encodes them into a
 * course URL under Api.baseHtmlUrl and loads it. If the launching intent carries a data URI whose
 * scheme and host match the base URL, that address is loaded instead. The WebViewClient sends each
 * navigation through handleThirdApp, and after every page finishes it attaches the "$Android"
 * bridge only on matching pages. The chrome client copies page titles into the toolbar, and
 * long-pressing an image opens a popup image viewer.
 */
package com.galvania.yc.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.AndroidInterface;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;

public class DriverClassItemActivity extends BaseActivity {

    private MaterialToolbar mTitleToolBar;
    private AgentWeb mAgentWeb;
    private String mUrl;
    private String title;
    private String times;
    private String content;
    private String strUTF8;

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL itself;
     * returning false lets it load normally.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.e(request.getUrl().toString());
            // handleThirdApp returns false only for http(s) URLs without ".apk", so only those
            // pages open inside this WebView.
            return handleThirdApp(DriverClassItemActivity.this,request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.e(url);
            // Posting defers the bridge change and the script call to the view's message queue,
            // after this callback has returned.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The check matches scheme and host only, so every path on the base host gets
                    // the bridge, and the bridge is removed again when the WebView leaves for
                    // another host.
                    if (isOwnPage(url)) {
                        view.addJavascriptInterface(new AndroidInterface(mAgentWeb,DriverClassItemActivity.this),"$Android") ;
                    } else {
                        view.removeJavascriptInterface("$Android");
                    }
                    view.evaluateJavascript("javascript:navigateBack()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtils.e("js返回的结果： " + value);
                        }
                    });
                }
            });

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a bad certificate is not shown.
            handler.cancel();
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitleToolBar != null && (!TextUtils.isEmpty(title))) {
                String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                if (!url.contains(title)) { // 标题只是URL的一部分时不更新标题
                    mTitleToolBar.setSelected(true);
                    mTitleToolBar.setTitle(title);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_class_item;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        times = getIntent().getStringExtra("times");
        content = getIntent().getStringExtra("content");
        ImmersionBarUtil.setWhiteBar(this);
        initToolBar();
        // Uri.encode escapes reserved characters, so a title such as "A&B" is sent as "A%26B" and
        // cannot split into an extra query parameter.
        mUrl = Api.baseHtmlUrl + "/course?title=" + Uri.encode(title) + "&time=" + Uri.encode(times) + "&content=" + Uri.encode(content);
        LogUtils.e(mUrl);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 禁止横屏
        initWebview();
        // This must run after initWebview because it uses mAgentWeb. The course URL has already
        // started loading, so a matching deep link replaces it.
        getDataFromBrowser(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 若通过外部链接打开，则加载链接中的地址
     */
    private void getDataFromBrowser(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            try {
                String scheme = data.getScheme();
                String host = data.getHost();
                String path = data.getPath();
                String text = "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path;
                LogUtils.e("data:" + text);
                String mUrl = scheme + "://" + host + path;
                // A link to any other host is ignored and the course page stays.
                if (isOwnPage(mUrl)) {
                    mAgentWeb.getWebCreator().getWebView().loadUrl(mUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isOwnPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(String.valueOf(Api.baseHtmlUrl));
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private void initToolBar() {
        mTitleToolBar = findViewById(R.id.titleBars);
        setSupportActionBar(mTitleToolBar);
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() reports false when there is no web history left to go back through, and
                // only then is the activity closed.
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
        });
    }

    private void initWebview() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        // The builder also starts loading through go(mUrl), so mUrl has to be assigned before this
        // call.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(mUrl);

        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for a non-image hit lets the default long-press handling
                // continue.
                return handleLongImage();
            }
        });

        mAgentWeb.getWebCreator().getWebView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hit test describes the element under the last touch; only image hits show
                // the hint.
                WebView.HitTestResult hitTestResult = mAgentWeb.getWebCreator().getWebView().getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //如果是图片
                    Toaster.showLong("长按可查看图片");
                }
            }
        });
    }

    private boolean handleLongImage() {
        final WebView.HitTestResult hitTestResult = mAgentWeb.getWebCreator().getWebView().getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // For both image hit types, getExtra holds the image's URL, which the viewer loads with
        // Glide and no source view.
        String picUrl = hitTestResult.getExtra();
        new XPopup.Builder(this)
                .asImageViewer(null, picUrl, new SmartGlideImageLoader())
                .show();
        return true;
    }

    private boolean handleThirdApp(Activity context, String url) {
        LogUtils.e(url);
        if (url.startsWith("http")){
            if (url.contains(".apk")){
                startActivity(context, url);
                return true;
            }
            return false;

        }else if(url.startsWith("intent://") && url.contains("com.youku.phone")){
            return true;
        }else if (url.contains("alipays")){
            if (hasPackage(context, "com.eg.android.AlipayGphone")){
                startActivity(context, url);
            }
        }else if (url.contains("weixin://wap/pay")){
            if (hasPackage(context, "com.tencent.mm")){
                startActivity(context, url);
            }
        }else {
            startActivity(context, url);
        }
        // Returning true keeps the WebView from trying to load a non-http scheme itself, even when
        // nothing was launched.
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the assignment means the app is present.
     */
    private boolean hasPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean hasPackage = false;
        try {
            PackageManager manager = context.getPackageManager();
            manager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            hasPackage = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasPackage;
    }

    private void startActivity(Activity context, String url){
        try{
            if(url.startsWith("will://")){
                Uri uri = Uri.parse(url);
                LogUtils.e("---------scheme:"+uri.getScheme()+"；host: "+uri.getHost()+"；Id: "+uri.getPathSegments().get(0));
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception  ex){
        }
    }

}
