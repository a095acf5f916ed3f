/*
 * Adapts the YyGame channel SDK to the PlatformCore hooks, forwarding calls to YyGame and
 * reporting results through getPlatformCallBack(). Login has two stages: YyGame.login yields a uid
 * and token, and doInLogin sends them to the game server through MReqPublic.mLogin before the
 * platform is told the result. The isLogout and isPlatformSwitch flags carry state between calls.
 * They decide whether a switch starts a new login, and whether the login or the switch handlers
 * get the result. mInit must run first, because it stores the Activity that every later YyGame
 * call uses.
 */
package com.torvato.channel.dingdd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.bravotec.yygamesdk.bean.cp.LoginInfo;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.cp.RoleInfo;
import com.bravotec.yygamesdk.common.YyGame;
import com.bravotec.yygamesdk.listener.IResult;
import com.bravotec.yygamesdk.listener.OnExitListener;
import com.bravotec.yygamesdk.listener.SwitchAccountListener;

import java.util.HashMap;

import org.json.JSONObject;

public class DingddSdk extends PlatformCore
{
	/**
	 * Set in mInit by casting the given Context, so mInit needs an Activity; every YyGame call
	 * passes this instance.
	 */
	private Activity activity;

	/**
	 * True while a switch started by mUserSwitch is pending; the server-login step passes it to
	 * the shared handlers to pick the login or the switch result path.
	 */
	private boolean isPlatformSwitch = false;
	/**
	 * Set by mUserLogout and cleared on YyGame login success; while true, mUserSwitch starts a
	 * fresh login instead of YyGame.switchAccount.
	 */
	private boolean isLogout = false;
	/**
	 * Map from the most recent role submission, replayed on logout and exit; it is null until a
	 * role is first submitted, and then the replay does nothing.
	 */
	private HashMap<String, String> lastRoleInfo;
	private String PlatformName = "DingddSdk-";

	/**
	 * Platform uid, assigned only after the game server accepts the login; it goes into every role
	 * submission, so it stays empty before the first login.
	 */
	private String uid = "";

	@Override
	public void mInit(Context context) {
		super.mInit(context);
		sendLog(PlatformName + "mInit");
		activity = (Activity) context;
		SdkInit();
	}

	private void SdkInit()
	{
		// The init result reaches the platform callback asynchronously through this IResult.
		YyGame.init(activity, new IResult<String>() {
			@Override
			public void onSuccess(String msg) {
				sendLog(PlatformName +"SDK初始化成功");
				getPlatformCallBack().onInitSuccess();
			}

			@Override
			public void onFail(String msg) {
				sendLog(PlatformName +"init failed "+msg);
				getPlatformCallBack().onInitFail(msg);
			}
		});

		// A logout raised from the YyGame side is reported as onLogoutSuccess; isLogout is not
		// changed here.
		YyGame.setSwitchAccountListener(new SwitchAccountListener() {
			@Override
			public void onLogout() {
				sendLog(PlatformName +" ON_LOGOUT_SUCC ");
				getPlatformCallBack().onLogoutSuccess();
			}
		});

		YyGame.onCreate(activity);
	}

	@Override
	public void mUserLogin(Context context) {
		super.mUserLogin(context);
		sendLog(PlatformName + "mUserLogin");
		// A direct login clears any pending switch, so the server step reports through the login
		// path.
		isPlatformSwitch = false;
		clickOnLogin();
	}

	private void clickOnLogin()
	{
		YyGame.login(activity, new IResult<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo info) {
				// This local uid shadows the field; the field is assigned only after the server
				// login succeeds.
				String uid = info.getUid();
				String token = info.getToken();
				isLogout = false;
				postEventPlatformLoginSuccess();
				sendLog(PlatformName +" login success ,uid="+uid);
				doInLogin(uid, token);
			}

			@Override
			public void onFail(String msg) {
				// No local uid exists in this scope, so this logs the field: the uid of the
				// previous successful login, or empty.
				sendLog(PlatformName +" 登录失败 desc="+msg+" uid="+uid);
				getPlatformCallBack().onLoginFail(msg);
			}
		});
	}

	private void doInLogin(String uid, String token)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("token", token);

		// The request body is the platform uid and token, serialised as JSON by mapToJson.
		MReqPublic.mLogin(activity, mapToJson(params), new HttpCallBack()
		{
			@Override
			public void onSuccess(String ret)
			{
				mLoginSuccess(ret, new MLoginCallback() {
					@Override
					public void onSuccess(Bundle bundle) {
						// The parameter shadows the field, so the outer instance is named
						// explicitly to store the uid.
						DingddSdk.this.uid = uid;
						// isPlatformSwitch is read when the response arrives, not when the request
						// was sent.
						handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
					}

					@Override
					public void onFail(String message) {
						handleLoginAndSwitchCallbackFail(isPlatformSwitch, message);
					}

					@Override
					public void onSwitch() {

					}
				});
			}

			@Override
			public void onFail(int code, String errorMsg)
			{
				handleLoginAndSwitchCallbackFail(isPlatformSwitch, errorMsg);
			}
		}, false);
	}

	@Override
	public void mUserSwitch(Context context) {
		super.mUserSwitch(context);
		sendLog(PlatformName +"mUserSwitch");
		// After mUserLogout, a switch starts a new login through clickOnLogin instead;
		// isPlatformSwitch keeps its previous value.
		if (isLogout)
		{
			clickOnLogin();
		} else
		{
			// Marks the pending switch so the server-login result is routed to the switch
			// handlers.
			isPlatformSwitch = true;
			YyGame.switchAccount();//启动切换账号流程
		}

	}

	@Override
	public void mUserLogout(Context context) {
		super.mUserLogout(context);
		sendLog(PlatformName +"mUserLogout");
		// Replays the last role before YyGame.logout, while uid still holds the logged-in account.
		SdkSubmitExtendData(lastRoleInfo);
		isLogout = true;
		YyGame.logout();
	}

	@Override
	public void mExitGame(Context context) {
		super.mExitGame(context);
		sendLog(PlatformName +"mExitGame");
		// YyGame.exit runs on the UI thread; the platform hears of the exit only when the YyGame
		// exit listener fires.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YyGame.exit(activity, new OnExitListener() {
					@Override
					public void onExit() {
						// The last role is submitted again before the platform is told the game
						// may exit.
						SdkSubmitExtendData(lastRoleInfo);
						getPlatformCallBack().onExitGameSuccess();
					}
				});
			}
		});
	}

	/**
	 * 提交玩家角色信息
	 * dataType 1 创建角色
	 * dataType 2 登入游戏
	 * dataType 3 角色升级
	 * dataType 4 角色信息更新
	 */
	@Override
	public void mRoleCreate(HashMap<String, String> map) {
		super.mRoleCreate(map);
		sendLog(PlatformName +"mRoleCreate");
		// dataType is written into the caller's map, and that map is also kept as lastRoleInfo, so
		// later replays carry the last dataType.
		map.put("dataType", "1");
		SdkSubmitExtendData(map);//创建角色
	}

	@Override
	public void mRoleEnterGame(HashMap<String, String> map) {
		super.mRoleEnterGame(map);
		sendLog(PlatformName +"mRoleEnterGame");
		map.put("dataType", "2");
		SdkSubmitExtendData(map);//登入
	}

	@Override
	public void mRoleUpgrade(HashMap<String, String> map) {
		super.mRoleUpgrade(map);
		sendLog(PlatformName +"mRoleUpgrade");
		map.put("dataType", "3");
		SdkSubmitExtendData(map);//升级
	}

	@Override
	public void mRoleUpdate(HashMap<String, String> map) {
		super.mRoleUpgrade(map);
		sendLog(PlatformName +"mRoleUpdate");
		map.put("dataType", "4");
		SdkSubmitExtendData(map);//更新
	}

	private void SdkSubmitExtendData(HashMap<String, String> map)
	{
		// Null occurs on logout or exit before any role was submitted; returning here also leaves
		// lastRoleInfo null.
		if (map == null) {
			return;
		}
		try {
			// Stored before the commit, so a failed commit is still replayed later; the caller's
			// map instance is kept, not a copy.
			lastRoleInfo = map;
			sendLog(PlatformName +" 提交角色："+map.toString());
			// A missing key gives a null RoleInfo field; the dataType entry only appears in the
			// log line above.
			String serverId = map.get("server_id");
			String roleId = map.get("role_id");
			String roleName = map.get("role_name");
			String roleLevel = map.get("role_level");

			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setUid(uid);
			roleInfo.setGameServerId(serverId);
			roleInfo.setRoleLev(roleLevel);
			roleInfo.setRoleName(roleName);
			roleInfo.setRoleId(roleId);
			YyGame.commitRoleInfo(roleInfo);
		} catch (Exception e) {
			e.printStackTrace();
			sendLog(PlatformName +"提交角色失败");
		}
	}

	/**
	 * Each lifecycle hook runs the PlatformCore version first, then forwards to the matching
	 * YyGame method with the stored activity.
	 */
	@Override
	public void mOnStart() {
		super.mOnStart();
		YyGame.onStart(activity);

	}

	@Override
	public void mOnResume() {
		super.mOnResume();
		YyGame.onResume(activity);

	}

	@Override
	public void mOnPause() {
		super.mOnPause();
		YyGame.onPause(activity);
	}

	@Override
	public void mOnStop() {
		super.mOnStop();
		YyGame.onStop(activity);
	}

	@Override
	public void mOnRestart() {
		super.mOnRestart();
		YyGame.onRestart(activity);
	}

	@Override
	public void mOnDestroy() {
		super.mOnDestroy();
		YyGame.onDestroy(activity);
	}

	@Override
	public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
		super.mOnActivityResult(requestCode, resultCode, data);
		YyGame.onActivityResult(activity, requestCode, resultCode, data);

	}

	@Override
	public void mOnNewIntent(Intent intent) {
		super.mOnNewIntent(intent);
		YyGame.onNewIntent(activity, intent);
	}

	@Override
	public void mOnConfigurationChanged(Configuration newConfig) {
		// Only the PlatformCore handling runs; nothing is forwarded to YyGame.
		super.mOnConfigurationChanged(newConfig);
	}

	@Override
	public void mUserPay(Context context, HashMap<String, String> map)
	{
		super.mUserPay(context, map);
		sendLog(PlatformName +"mUserPay");
		detailUserPay(map);
	}

	private void detailUserPay(HashMap<String, String> map)
	{
		try {
			// order_cch_data holds a JSON object string whose capitalised keys map onto
			// PaymentInfo fields.
			String orderData = map.get("order_cch_data");
			JSONObject info = new JSONObject(orderData);

			PaymentInfo payInfo = new PaymentInfo();
			// optString returns an empty string for a missing key, so absent fields are sent empty
			// instead of raising an error.
			payInfo.setOrderAmount(info.optString("OrderAmount"));//订单总额
			payInfo.setSubject(info.optString("Subject"));//商品信息
			payInfo.setRoleName(info.optString("RoleName"));//角色名称
			payInfo.setCpBillNo(info.optString("CpBillNo"));//CP订单号
			payInfo.setUid(info.optString("Uid"));//用户平台ID

			payInfo.setServerId(info.optString("ServerId"));//服务器ID
			payInfo.setExtraInfo(info.optString("ExtraInfo"));//透传参数
			payInfo.setRemark(info.optString("Remark"));//备注说明
			payInfo.setRoleLevel(info.optString("RoleLevel"));//角色等级
			payInfo.setRoleId(info.optString("RoleId"));//角色ID
			// Party is the only key with a non-empty default.
			payInfo.setPartyName(info.optString("Party", "帮派"));//帮派
			payInfo.setServerName(info.optString("ServerName"));//服务器名称

			YyGame.pay(activity, payInfo, new IResult<String>() {
				@Override
				public void onSuccess(String msg) {
					sendLog(PlatformName +" ON_PAY_SUCCESS msg = "+msg);
					// Success is reported with an empty Bundle; the YyGame message is only logged.
					getPlatformCallBack().onPaySuccess(new Bundle());
				}

				@Override
				public void onFail(String msg) {
					sendLog(PlatformName +" ON_PAY_FAILURE msg = "+msg);
					getPlatformCallBack().onPayFail(msg);
				}
			});
		} catch (Exception e) {
			// Any exception, such as a missing or unparsable order_cch_data, a null map or an
			// error from pay, is reported as a pay failure with its message.
			e.printStackTrace();
			getPlatformCallBack().onPayFail(e.getMessage());
		}
	}

}
