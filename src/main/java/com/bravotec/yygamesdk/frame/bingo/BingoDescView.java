/*
 * Shows the game rules page in a WebView inside the floating container, with a progress bar that
 * the chrome client fills as the page loads. init() inflates the layout, sets the progress range,
 * installs the web view client and download handling, then wires the title bar back to the bingo
 * page and starts loading the page. The chrome client is attached in the constructor after init()
 * has run. onDestroy blanks, detaches and destroys the web view and clears every cookie held by
 * the app's WebViews.
 */
package com.bravotec.yygamesdk.frame.bingo;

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

import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.DingWebView;

/**
 * 描述： 玩法说明
 *
 */

public class BingoDescView extends BallBaseView {
    private CommonTitleBar titleBar;
    protected DingWebView webView;
    protected ProgressBar progressBar;
    /**
     * Public field so the same client instance is attached in the constructor; it refuses location
     * requests and drives the progress bar.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false); // no page gets the device's location
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // Web加载进度变化时被调用。
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden only at 100 and shown for every other value, so a new navigation
            // makes it visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };
    public BingoDescView(Context context, FloatContainerView container) {
        super(context, container);
        // Set here, not in init(): chromeClient is still null while BallBaseView's constructor runs.
        webView.setWebChromeClient(chromeClient);
    }
    /**
     * Returns a new client on each call; certificate errors stop the load and URL handling is left
     * to the default behaviour.
     */
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown at all.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }
    @Override
    public void init() {
        FrameLayout.inflate(context, ResUtils.getLayoutId(context, "yy_bingo_desc_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        webView = findViewById(ResUtils.getViewId(context, "webView"));
        progressBar = (ProgressBar) findViewById(ResUtils.getViewId(context, "webView_pb"));
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        webView.requestFocus(View.FOCUS_DOWN);

        configWebView();
        initListeners();
    }
    @Override
    public void onDestroy() {
        // webView is set to null at the end, so a second onDestroy does nothing.
        if (webView != null) {
            // Loading a blank page and clearing history stops the current page before the view is
            // torn down.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            //移除wb
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Destroyed only after removal from its parent, as WebView requires it to be detached
            // first.
            webView.destroy();
            webView = null;
            // CookieManager is process-wide, so this removes cookies for every WebView in the app,
            // not only this page.
            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
        }
    }
    public void initListeners() {
        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    container.showBingo();
                }
            }
        });

        // Started from init() through initListeners, after configWebView has installed the
        // clients.
        webView.loadUrl("https://rules.example/coinRedPack/ruleInfo.html");
    }
    public void configWebView() {
        webView.setWebViewClient(getWebViewClient());
        // Downloads are not handled in-app; the URL is handed to any browsable activity.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                // Needed because the context may not be an Activity and would otherwise be unable
                // to start one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace(); // no installed app views the link
                }
            }
        });
    }
}
