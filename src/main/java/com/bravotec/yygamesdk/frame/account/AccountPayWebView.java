/*
 * Hosts a payment page in a WebView inside the floating container, shows its load progress, and
 * turns special URLs into actions. A return link closes or steps back, and wallet-app schemes are
 * handed to external apps. The base constructor calls init(), which inflates the layout and
 * installs the WebViewClient and download listener. Only after that does this constructor store
 * title, url, amount and mode and call initData(), which sets the title, the back listener and the
 * chrome client and starts loading. onDestroy() tears the WebView down and clears the app's
 * cookies.
 */
package com.bravotec.yygamesdk.frame.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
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
import android.widget.ProgressBar;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.frame.ball.BallBaseView;
import com.bravotec.yygamesdk.frame.ball.FloatContainerView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;
import com.bravotec.yygamesdk.view.DingWebView;

public class AccountPayWebView extends BallBaseView {

    private CommonTitleBar titleBar;
    protected DingWebView webView;
    protected ProgressBar progressBar;

    protected String title;
    protected String url;
    private String amount;
    /**
     * amount is kept as text and parsed only when an external payment app is launched.
     */
    private int mode;

    public AccountPayWebView(Context context, FloatContainerView container, String title, String url, String amount, int mode) {
        super(context, container);
        this.title = title;
        this.url = url;
        this.mode = mode;
        this.amount = amount;
        initData();
    }

    /**
     * The title bar and the return URL both use this. mode 2 closes the whole container, and any
     * other value steps back one view.
     */
    private void goBack() {
        if (mode == 2) {
            container.dismiss();
        } else {
            container.goBack();
        }
    }

    @Override
    public void init() {
        inflate(context, ResUtils.getLayoutId(context, "yy_account_pay_web_view"), this);
        titleBar = findViewById(ResUtils.getViewId(context, "title_bar"));
        webView = findViewById(ResUtils.getViewId(context, "webView"));
        progressBar = (ProgressBar) findViewById(ResUtils.getViewId(context, "webView_pb"));
        // 网页页面的进度条
        progressBar.setMax(100);
        // chromeClient updates this bar and shows or hides it as onProgressChanged reports values
        // from 0 to 100.
        progressBar.setProgress(0);

        webView.requestFocus(View.FOCUS_DOWN);

        bindWebView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading a blank page first stops the current page before the view is detached and
            // destroyed. Nulling the field makes a second onDestroy() call a no-op.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
            // CookieManager is shared by the whole process, so this removes cookies for every
            // WebView in the app, not only this payment page.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();// 删除cookie
        }
    }

    public void initData() {
        if (!TextUtils.isEmpty(title)) {
            titleBar.getCenterTextView().setText(title);
        }

        titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    goBack();
                }
            }
        });

        // Set here, not in init(): chromeClient is still null while BallBaseView's constructor runs.
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    public void bindWebView() {
        webView.setWebViewClient(getWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace(); // no installed app views the link
                }
            }
        });

    }

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false); // no page gets the device's location
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden. Any later lower value, such as a new page starting to
            // load, shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading this URL itself.
                if (url.startsWith("app://returnGame")) {
                    goBack();
                    return true;
                }
                if (url.startsWith("weixin:") //微信
                        || url.startsWith("alipays:") //支付宝
                        || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        showToast("请检查是否安装客户端");
                        // If no app handles the scheme, the user sees a toast and the count below
                        // is skipped.
                        return true;
                    }
                    // The amount is counted when the external app is launched, not when payment
                    // completes. It is counted only for a uid where isPayQueried holds; for
                    // example, "500" adds 500.0.
                    if (PrefsUtils.isPayQueried(context, AppConfig.getInstance().getUid())) {
                        PrefsUtils.addPayCount(context, AppConfig.getInstance().getUid(), NumberUtils.parseFloat(amount, 0.0F));
                    }
                    return true;
                }
                // All other URLs get the default handling, so the WebView loads them in place.
                return super.shouldOverrideUrlLoading(view, url);
            }


        };
    }

}
