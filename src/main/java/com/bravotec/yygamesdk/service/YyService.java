/*
 * Runs in the background to enforce a daily play-time limit and to cache each user's recharge
 * total, reacting to "auth" events posted on RxBus. A login event starts a server auth check.
 * Users with no ID card, or whose ID card gives an age under 18, get a CountDownTimer that adds
 * three minutes to a per-user counter in prefs on each tick. When the two-hour daily cap is used
 * up, the timer opens the auth page. The counter is stored under the user name as "date:millis"
 * and starts again from zero when the date changes.
 */
package com.bravotec.yygamesdk.service;

import com.google.gson.internal.LinkedTreeMap;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultAuthBody;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.ResultCallback;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.IdCardUtils;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.TimeUtils;
import com.bravotec.yygamesdk.page.YyLoginActivity;
import com.bravotec.yygamesdk.rxbus.RxBus;

public class YyService extends Service {

  /**
   * Only one timer is held at a time. Each shown path that starts a new one cancels the old one
   * first; otherwise two timers would both add time to the same stored counter.
   */
  private CountDownTimer playTimer;

  /**
   * Does nothing if no timer has been created yet. A cancelled timer stays in the field, and
   * cancelling it again does no harm.
   */
  private void cancelTimer() {
    if (playTimer != null) {
      playTimer.cancel();
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    // Login success stops the last user's play timer, checks auth and syncs the recharge total.
    // Logout or auth success only stops the play timer.
    RxBus.getDefault().subscribe(this, "auth", new RxBus.Callback<String>() {
      @Override public void onEvent(String type) {
        // Events with an empty type, or a type not listed below, are ignored.
        if (TextUtils.isEmpty(type)) return;
        switch (type) {
          case "type_login_succ":
            cancelTimer();
            checkAuth();
            syncTotalAmount();
            break;
          case "type_logout":
            cancelTimer();
            break;
          case "type_auth_succ":
            cancelTimer();
            break;
        }
      }
    });
  }

  /**
   * Returns the platform default, so the service's restart behaviour is whatever Service provides.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Fetches the user's total recharge amount once per uid. The queried flag is set only in
   * onSuccess, so after a failed request the flag stays unset and the next login tries again.
   */
  private void syncTotalAmount() {
    //同步充值总额，只同步一次
    if (PrefsUtils.isPayQueried(getApplicationContext(),
        AppConfig.getInstance().getUid())) {
      return;
    }
    RequestManager.getInstance().getUserTotalAmount(new ResultCallback() {
      @Override public void onSuccess(ResultContent resultContent) {
        PrefsUtils.markPayQueried(getApplicationContext(),
            AppConfig.getInstance().getUid());
        // The body arrives as a Gson LinkedTreeMap. A missing total_amount key leaves the stored
        // pay count untouched, and a value that cannot be parsed is stored as 0.
        LinkedTreeMap body = (LinkedTreeMap) resultContent.getBody();
        if (body.containsKey("total_amount")) {
          String totalAmount = (String) body.get("total_amount");
          PrefsUtils.setPayCount(getApplicationContext(),
              AppConfig.getInstance().getUid(), NumberUtils.parseFloat(totalAmount, 0f));
        }
      }

      @Override public void onFail(String code, String msg, boolean isNetworkError) {

      }
    });
  }

  //开始计算当天的游戏时长
  private void startPlayTimer() {

    String userName = AppConfig.getInstance().getUserName();
    // Without a user name there is no key to store played time under, so no timer starts.
    if (TextUtils.isEmpty(userName)) return;

    String today = TimeUtils.formatNow("yyyy-MM-dd");
    // 2 × 60 × 60 × 1000 = 7,200,000 ms is the two-hour daily cap. remainMillis starts at the full
    // cap for a new user or a new day.
    long dailyCapMillis = 2 * 60 * 60 * 1000;
    long remainMillis = dailyCapMillis;
    String timeInfo = PrefsUtils.getString(getApplicationContext(), userName);
    if (TextUtils.isEmpty(timeInfo)) {
      PrefsUtils.putString(getApplicationContext(), userName, today + ":" + 0);
    } else {
      // The stored value has the form date:millis, so split[0] is the date and split[1] is the
      // milliseconds played that day. Example: 5,400,000 played today gives remainMillis =
      // 7,200,000 − 5,400,000 = 1,800,000, a 30-minute timer.
      String[] split = timeInfo.split(":");
      String date = split[0];
      if (date.equalsIgnoreCase(today)) {//同一天
        long playedMillis = Long.parseLong(split[1]);
        //判断当天还可以游戏多久
        if (playedMillis >= dailyCapMillis) {
          //已经到达了最大时长，跳转认证界面
          startAuthActivity(false);
          return;
        } else {
          remainMillis = dailyCapMillis - playedMillis;
        }
      } else {//不是同一天，重置时间
        PrefsUtils.putString(getApplicationContext(), userName, today + ":" + 0);
      }
    }

    // Ticks every 180,000 ms (three minutes), and each tick adds three minutes to the stored
    // total. onFinish opens the auth page with closing disabled.
    playTimer = new CountDownTimer(remainMillis, 3 * 60 * 1000) {

      @Override public void onTick(long millisUntilFinished) {
        addPlayTime(3 * 60 * 1000);
      }

      @Override public void onFinish() {
        startAuthActivity(false);
      }
    };
    playTimer.start();
  }

  //检查实名认证信息，未实名提醒认证，未实名及未成年限制游戏时长
  public void checkAuth() {
    // Skipped entirely when auth is switched off in AppConfig, so no timer starts either. A failed
    // request is ignored and also leaves the user untimed.
    if (!AppConfig.authEnabled) return;

    RequestManager.getInstance().getAuth(new ResultCallback() {
      @Override public void onSuccess(ResultContent resultContent) {
        // The result is dropped when no activity is current.
        if (AppConfig.currentActivity == null) return;
        // The body is cast to ResultAuthBody; an empty ID card means the user is not verified.
        ResultAuthBody authBody = (ResultAuthBody) resultContent.getBody();
        if (TextUtils.isEmpty(authBody.getIdCard())) {
          //未实名认证
          startAuthActivity(true);
          // The auth page opens closable (true) and the play timer still runs, so an unverified
          // user can keep playing until the daily cap brings up the page that cannot be closed.
          startPlayTimer();
        } else {
          //已实名认证，判断是不是未成年人
          int age = IdCardUtils.getAge(authBody.getIdCard());
          // Only users under 18 are timed; adults with an ID card play without a limit.
          if (age < 18) startPlayTimer();
        }
      }

      @Override public void onFail(String code, String msg, boolean isNetworkError) {

      }
    });
  }

  /**
   * Adds millis to today's stored total. If the stored date is from an earlier day, this tick's
   * time is not recorded. Instead the timer is cancelled, and startPlayTimer resets the counter to
   * today:0 and starts a fresh full-cap timer.
   */
  private void addPlayTime(long millis) {
    String userName = AppConfig.getInstance().getUserName();
    String timeInfo = PrefsUtils.getString(getApplicationContext(), userName);
    String today = TimeUtils.formatNow("yyyy-MM-dd");
    if (TextUtils.isEmpty(timeInfo)) {
      PrefsUtils.putString(getApplicationContext(), userName, today + ":" + millis);
    } else {
      String[] split = timeInfo.split(":");
      String date = split[0];
      if (date.equalsIgnoreCase(today)) {//同一天
        long playedMillis = Long.parseLong(split[1]);
        playedMillis += millis;
        PrefsUtils.putString(getApplicationContext(), userName, today + ":" + playedMillis);
      } else {//不是同一天，重置时间
        cancelTimer();
        startPlayTimer();
      }
    }
  }

  /**
   * Stops the timer and drops the RxBus subscription, so no event reaches this service after it is
   * destroyed.
   */
  @Override public void onDestroy() {
    cancelTimer();
    RxBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Binding is not supported; the service is only started.
   */
  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * canClose tells the page whether the user may dismiss it: true for the reminder to unverified
   * users, false once the daily cap is used up. FLAG_ACTIVITY_NEW_TASK is required because the
   * activity is started from a Service context rather than an Activity.
   */
  private void startAuthActivity(boolean canClose) {
    Intent intent = new Intent(this, YyLoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(YyLoginActivity.FRG_TYPE, YyLoginActivity.FRG_TYPE_AUTH);
    intent.putExtra(YyLoginActivity.CAN_CLOSE, canClose);
    startActivity(intent);
  }
}
