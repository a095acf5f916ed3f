/*
 * Web page used for payment, for example the WeChat flow started from PayLocalFragment. onLoadData
 * reads title, URL and amount from the arguments, and onRetry sets the title bar and loads the
 * URL. The WebViewClient catches a return-to-game scheme to close the screen, and hands wallet-app
 * schemes to an external activity while adding the amount to the stored pay count. Pages with SSL
 * errors are not loaded.
 */
package com.bravotec.yygamesdk.frame.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseWebFragment;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.view.CommonTitleBarBase;

public class PayWebFragment extends BaseWebFragment {

	public static PayWebFragment newInstance() {
		return new PayWebFragment();
	}

	public static String APPLY_URL_KEY = "APPLY_URL";
	public static String TITLE_NAME_KEY = "TITLE_NAME";
	public static String MONEY_KEY = "MONEY";

	private CommonTitleBarBase titleBar;

	protected String title;
	private String money;

	@Override
	public void onLoadData() {
		super.onLoadData();

		// Expects arguments to be set, as PayLocalFragment does; without them getArguments()
		// returns null and these reads throw.
		title = getArguments().getString(TITLE_NAME_KEY);
		// url is a field of BaseWebFragment, later passed to loadUrl in onRetry.
		url = getArguments().getString(APPLY_URL_KEY);
		money = getArguments().getString(MONEY_KEY);
	}

	@Override
	public void onRetry() {
		super.onRetry();

		if (!TextUtils.isEmpty(title)) {
			titleBar.getCenterTextView().setText(title);
		}
		titleBar.setListener(new CommonTitleBarBase.OnTitleBarListener() {
			@Override
			public void onClicked(final View v, final int action, final String extra) {
				if (action == 4) {
					activity.finish();
				}
			}
		});

		loadUrl(url);
	}

	@Override
	protected int getLayoutId() {
		return ResUtils.getLayoutId(activity, "yy_pay_web_frg");
	}

	@Override
	public WebViewClient createWebViewClient() {
		return new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The page signals it is done by going to this scheme, which closes the activity
				// instead of loading it.
				if (url.startsWith("app://returnGame")) {
					activity.finish();
					return true;
				}

				// The "alipay" prefix also covers "alipays:", so any URL starting with "alipay"
				// leaves the WebView.
				if (url.startsWith("weixin:") ||
						url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						// The count is added once the wallet app has been launched, before the
						// payment result is known; an amount that does not parse adds 0.
						if (PrefsUtils.isPayQueried(activity, AppConfig.getInstance().getUid())) {
							PrefsUtils.addPayCount(activity, AppConfig.getInstance().getUid(), NumberUtils.parseFloat(money, 0.f));
						}
					} catch (ActivityNotFoundException e) {
						showMessage("请检查是否安装客户端");
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the page from loading over a connection whose certificate
				// failed.
				handler.cancel();
			}
		};
	}

	@Override
	protected void initView(View parentView) {
		titleBar = parentView.findViewById(ResUtils.getViewId(activity, "title_bar"));

		initWebView(parentView);
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}
}
