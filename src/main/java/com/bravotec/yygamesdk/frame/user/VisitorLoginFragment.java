/*
 * Creates a guest account as soon as the page loads, shows its name and password, saves a
 * screenshot of them, and closes after a countdown. onRetry starts the visitor login through
 * VisitorLoginPresenter. On success the result is kept in loginResult and storage permission is
 * checked or requested. Whether permission is granted or not, ScreenshotTask then captures
 * rootLayout in the background and, when done, starts the five-second countdown whose finish
 * reports loginResult to the game.
 */
package com.bravotec.yygamesdk.frame.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.base.BaseFragment;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.common.GameFlow;
import com.bravotec.yygamesdk.frame.user.account.VisitorLoginPresenter;
import com.bravotec.yygamesdk.frame.user.account.VisitorLoginView;
import com.bravotec.yygamesdk.request.CallbackListener;
import com.bravotec.yygamesdk.util.BitmapSaver;
import com.bravotec.yygamesdk.util.ResUtils;

/**
 * 游客登录Fragment
 */
public class VisitorLoginFragment extends BaseFragment implements VisitorLoginView {
    public static VisitorLoginFragment newInstance() {
        return new VisitorLoginFragment();
    }

    private LinearLayout rootLayout;
    private TextView accountText;
    private TextView pwdText;
    private TextView customerQqText;
    private TextView tipsText;

    private VisitorLoginPresenter presenter;
    /**
     * Held from onLoginSuccess until the end of the countdown, which reads it for the game
     * callback and the bind-phone check.
     */
    private ResultLoginBody loginResult;

    @Override
    protected int getLayoutId() {
        return ResUtils.getLayoutId(activity, "yy_visitor_login_frg");
    }

    @Override
    protected void initView(View view) {
        rootLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(activity, "root_layout"));
        accountText = (TextView) view.findViewById(ResUtils.getViewId(activity, "account_tv"));
        pwdText = (TextView) view.findViewById(ResUtils.getViewId(activity, "pwd_tv"));
        customerQqText = (TextView) view.findViewById(ResUtils.getViewId(activity, "customer_qq_tv"));
        tipsText = (TextView) view.findViewById(ResUtils.getViewId(activity, "tips_tv"));
        countDownText = (TextView) view.findViewById(ResUtils.getViewId(activity, "count_down_tv"));
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        customerQqText.setText(AppConfig.customerQq);
        presenter = new VisitorLoginPresenter(this);
        // The login starts as soon as the views are wired, with no user action.
        presenter.visitorLogin();
    }

    private TextView countDownText;

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void onLoginSuccess(ResultLoginBody resultLoginBody) {
        accountText.setText(resultLoginBody.getUserName());
        pwdText.setText(resultLoginBody.getPwd());
        loginResult = resultLoginBody;
        // The permission step only decides whether a dialog comes first; every path it takes ends
        // in saveScreenshot.
        requestStoragePermission();
    }

    @Override
    public Context getCxt() {
        return activity;
    }

    @Override
    public void dismissLoading() {
        // Closing the loading state here means leaving the page through goBack.
        goBack();
    }

    private void saveScreenshot() {
        new ScreenshotTask().execute();
    }

    class ScreenshotTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Waits 500 ms before capturing; an interrupt just ends the wait early, and the
                // capture still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            rootLayout.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is switched off, because turning it off
            // discards the cached image.
            Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
            rootLayout.setDrawingCacheEnabled(false);
            return BitmapSaver.saveBitmap(activity, bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // A failed save keeps the current tip, and the countdown starts either way.
            if (saved) {
                tipsText.setText("账号信息截图已经保存到本地");
            }
            startCloseCountdown();
            super.onPostExecute(saved);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // an empty result means the request was interrupted
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                tipsText.setText("无法保存账号截图到图库,请授予访问权限…");
            }
            // The save is tried even after a denial; a failed save then leaves the permission tip
            // in place.
            saveScreenshot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static final int REQUEST_STORAGE_PERMISSION = 1;

    /**
     * 请求保存信息截图权限
     */
    public void requestStoragePermission() {
        // With permission already granted, the screenshot is saved at once without a dialog;
        // otherwise the answer arrives in onRequestPermissionsResult under
        // REQUEST_STORAGE_PERMISSION.
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION
            );
        } else {
            saveScreenshot();
        }
    }

    public void startCloseCountdown() {
        // Five one-second ticks. The division truncates, so 4,999 ms shows "4". On finish, the stored
        // result goes to the game callback and its phone to showBindPhoneOrFinish.
        CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                CallbackListener<ResultLoginBody> loginCallback = GameFlow.loginCallback;
                if (loginCallback != null) {
                    loginCallback.onSuccess(loginResult);
                }
                showBindPhoneOrFinish(loginResult.getPhone());
            }
        };
        timer.start();
    }
}
