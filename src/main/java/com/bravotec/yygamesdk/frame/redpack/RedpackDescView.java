/*
 * Shows a fixed activity description page in an embedded WebView inside the floating container,
 * with a title-bar action that returns to the redpack screen. The constructor first binds the
 * views through init(), then attaches the WebView's page client, download handler and chrome
 * client, then sets the title listener and loads the page. The chrome client drives the progress
 * bar, downloads go to an external app, and onDestroy tears the WebView down and clears cookies.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.DingWebView;

/**
 * 描述界面
 *
 */
public class RedpackDescView extends BallBaseView {
    private CommonTitleBar titleBar;
    /**
     * Set to null in onDestroy, so the null check there makes any later call to onDestroy do
     * nothing.
     */
    protected DingWebView webView;
    protected ProgressBar progressBar;


    public RedpackDescView(Context context, FloatContainerView container) {
        super(context, container);
        // Runs here, not in init(): chromeClient is only set once the constructor of BallBaseView
        // has returned.
        initWebView();
        loadDescPage();
    }

    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_redpack_desc_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        webView = findViewById(ResUtils.getViewId(context, "webView"));
        progressBar = findViewById(ResUtils.getViewId(context, "webView_pb"));
        // WebChromeClient reports progress from 0 to 100, so this max lets its value be passed
        // through unchanged.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        webView.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // A blank page replaces the description page before the history is cleared and the
            // view is destroyed, so the page is no longer running at that point.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            // The WebView is detached from its parent before destroy() so the layout no longer
            // holds a destroyed view.
            if (webView.getParent() != null) {
                ((ViewGroup) (webView.getParent())).removeView(webView);
            }
            webView.destroy();
            webView = null;
            // CookieManager keeps one cookie store for every WebView in the app, so this removes
            // all app WebView cookies, not only those set by the description page.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }

    public void loadDescPage() {
        // Only action 2 is handled, by handing control back to container.showRedpack(); any other
        // action is ignored.
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                if (action == 2) {
                    container.showRedpack();
                }
            }
        });
        // The constructor calls initWebView() before this, so the SSL, download and progress
        // handlers already apply to this first load.
        webView.loadUrl("https://sdk.example/activity/activityDesc_az.html");
    }

    public void initWebView() {
        webView.setWebViewClient(getWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download link is opened by an external app as a browsable VIEW intent and is
                // not fetched by the WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // NEW_TASK allows startActivity to work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace(); // no installed app views the link
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            // 证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError err) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so the WebView follows links itself and they stay
                // inside the panel.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false); // no page gets the device's location
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // For example, progress 40 shows the bar at 40%, and 100 hides it; a later page load
            // shows it again on its first value below 100.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
            }
        }

    };
}
