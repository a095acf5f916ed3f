/*
 * Turns SDK actions such as login, registration, payment orders, coin red packs and role reports
 * into HTTP calls on one shared ApiService. Each method fills a TreeMap of string fields, so keys
 * are kept in sorted order. The map goes to JsonParams to build the request string, which some
 * methods also pass through JsonParams.encode. The call is then made,
 * SchedulerProvider.applySchedulers() is applied and the caller's ResultCallback is subscribed.
 * Many fields are read from AppConfig at the moment a method runs, so the stored user and game
 * state must already be set.
 */
package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.cp.PaymentInfo;
import com.bravotec.yygamesdk.bean.cp.RoleInfo;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.http.rx.SchedulerProvider;
import com.bravotec.yygamesdk.util.LogUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.PasswordEncryptor;

import java.util.TreeMap;

public class RequestManager {

    /**
     * This field is set on the first getInstance call. The constructor is private, so this class
     * is the only place an instance can be made.
     */
    private static RequestManager instance;

    /**
     * Used as the log tag only by init.
     */
    private String tag = "RequestManager";

    private RequestManager() {}

    /**
     * The outer null test skips the lock once the instance exists. The inner test, run while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first getApi call and then reused by every request method here.
     */
    private ApiService api;

    /**
     * The base URL ends in a slash and the ApiService paths have no leading slash. Each path is
     * therefore appended to the base URL; for example, login goes to the base URL followed by
     * api/user/v1/login.
     */
    public ApiService getApi() {
        if (api == null) {
            api = NetworkHelper.createRetrofitBuilder()
                    .baseUrl("https://sdk.example/")
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    /**
     * Activates the game using the ad id from AppConfig's static accessor. This is the only method
     * in this class that logs its request string before sending it.
     */
    public void init(final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("adId", AppConfig.getAdId());
        String json = JsonParams.getInstance().buildParams(param);
        LogUtils.logInfo(tag, "初始化接口请求数据：" + json);
        // A Retrofit Observable makes no request until subscribe runs. compose applies the shared
        // scheduler transformer first, and resultCallback then receives success or failure.
        getApi().activateGame(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 登录接口
     */
    public void login(String userName, String pwd, String loginType, final ResultCallback resultCallback) {
        // The password and login type are sent exactly as received. Unlike updatePassword, they do
        // not pass through PasswordEncryptor, and the body is not passed through
        // JsonParams.encode.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userName", userName); // 账号
        param.put("pwd", pwd); // 登录密码
        param.put("loginType", loginType); // 登录方式
        String json = JsonParams.getInstance().buildParams(param);
        getApi().login(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 注册接口
     */
    public void register(String userName, String pwd, String loginType, String code, final ResultCallback resultCallback) {
        // Adds the verification code to the three login fields. The response is typed as
        // ResultLoginBody, the same as login.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userName", userName); // 账号
        param.put("pwd", pwd); // 登录密码
        param.put("loginType", loginType); // 登录方式
        param.put("code", code); // 验证码
        String json = JsonParams.getInstance().buildParams(param);
        getApi().register(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 验证token
     */
    public void checkToken(String uid, String token, final ResultCallback resultCallback) {
        // Only uid goes into the map. The token is passed separately to buildTokenParams, and this
        // is the only method here that uses it instead of buildParams.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", uid); // 用户id
        String json = JsonParams.getInstance().buildTokenParams(param, token);
        getApi().checkToken(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 获取币红包列表
     */
    public void getCoinRedPackList(String type, String packId, final ResultCallback resultCallback) {
        // uid comes from AppConfig.getInstance() at call time, not from a parameter.
        TreeMap<String, String> param = new TreeMap<>();
        // type and pack_id come from the caller. The body is passed through JsonParams.encode, as
        // it is in every coinRedPack call in this class.
        param.put("type", type); // 币包种类
        param.put("pack_id", packId); // 包id
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getCoinRedPackList(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 发送验证码接口
     *
     * @param phoneNumber 电话号码
     * @param sendType    验证码种类
     */
    public void sendSmsCode(final String phoneNumber, String sendType, final ResultCallback resultCallback) {
        // phone and sendType are sent unencoded. The payload is a raw JSONObject rather than a
        // result bean.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("phone", phoneNumber); // 电话号码
        param.put("sendType", sendType); // 验证码种类
        String json = JsonParams.getInstance().buildParams(param);
        getApi().sendSms(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 修改密码接口
     */
    public void updatePassword(String oldPwd, String newPwd, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // uid is read from AppConfig, so a user must already be stored there. Both passwords pass
        // through PasswordEncryptor.encrypt before they go into the map, unlike login, register
        // and forgetPassword.
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        param.put("oldPwd", PasswordEncryptor.encrypt(oldPwd));//旧密码
        param.put("newPwd", PasswordEncryptor.encrypt(newPwd));//新密码
        String json = JsonParams.getInstance().buildParams(param);
        getApi().updatePassword(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 支付校验接口
     */
    public void payCheck(String uid, final ResultCallback resultCallback) {
        // uid is taken from the argument rather than from AppConfig.getInstance(), so this call
        // does not read the stored user.
        TreeMap<String, String> param = new TreeMap<>();
        // Sent unencoded; the payload is read as ResultPayCheckBody.
        param.put("uid", uid); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().payCheck(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 忘记密码接口
     */
    public void forgetPassword(String phoneNumber, String smsCode, String newPwd, final ResultCallback resultCallback) {
        // The account is identified by phone and SMS code rather than by uid. The new password
        // goes in as given, without PasswordEncryptor.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("phone", phoneNumber); // 手机号
        param.put("code", smsCode); // 验证码
        param.put("pwd", newPwd); // 新密码
        String json = JsonParams.getInstance().buildParams(param);
        getApi().forgetPassword(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 查看认证接口
     */
    public void getAuth(final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // The stored uid is the only field, and the body is encoded.
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getAuth(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 获取玩家姓名列表接口
     */
    public void getNameList(final ResultCallback resultCallback) {
        // The map stays empty, so the request string holds only what buildParams adds by itself.
        TreeMap<String, String> param = new TreeMap<>();
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getNameList(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 领取创建角色奖励接口
     */
    public void getCreateRoleReward(String gameId, final ResultCallback resultCallback) {
        // Mixes the stored uid with a game_id from the caller, and the body is encoded.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        param.put("game_id", gameId); // 游戏id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getCreateRoleReward(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 查询用户累计充值接口
     */
    public void getUserTotalAmount(final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getUserTotalAmount(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 绑定手机号接口
     */
    public void bindPhone(String userName, String phone, String code, final ResultCallback resultCallback) {
        // Binds the phone by userName rather than by the stored uid, and the body is sent
        // unencoded.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userName", userName); // 用户名
        param.put("phone", phone); // 手机号
        param.put("code", code); // 验证码
        String json = JsonParams.getInstance().buildParams(param);
        getApi().bindPhone(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 获取币记录接口
     */
    public void getCoinChangeLog(String changeType, String coinChangeLogId, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // change_type and coin_change_log_id come from the caller unchanged, and uid comes from
        // AppConfig.
        param.put("change_type", changeType); // 币状态
        param.put("coin_change_log_id", coinChangeLogId); // 记录id
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getCoinChangeLog(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 查询平台余额接口
     */
    public void getPlatformBalance(String uid, final ResultCallback resultCallback) {
        // Like payCheck, uid comes from the caller. This method calls findPlatformBalance, which
        // has a different name, and the body is sent unencoded.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", uid); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().findPlatformBalance(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 获取参与币红包信息接口
     */
    public void getReceiveInfo(String packId, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("pack_id", packId); // 包id
        param.put("uid", AppConfig.getInstance().getUid()); // 用户
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getReceiveInfo(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 查看手机号是否注册接口
     */
    public void checkUserPhone(String phone, final ResultCallback resultCallback) {
        // The phone is the only field; whether it is registered comes back as
        // ResultCheckUserPhoneBody.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("phone", phone); // 玩家手机号
        String json = JsonParams.getInstance().buildParams(param);
        getApi().checkUserPhone(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 领取币红包接口
     */
    public void receiveCoinRedPack(String packId, String trapNum, final ResultCallback resultCallback) {
        // trap_num is forwarded unchanged under the same key that sendCoinRedPack uses.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("pack_id", packId); // 编号
        param.put("uid", AppConfig.getInstance().getUid()); // 用户
        param.put("trap_num", trapNum);
        String json = JsonParams.getInstance().buildParams(param);
        getApi().receiveCoinRedPack(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 获取游戏列表接口
     */
    public void getGameList(String gameId, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", AppConfig.getInstance().getUid()); // 用户
        // type is fixed to "1" on every call, so only game_id varies with the caller.
        param.put("type", "1"); // 种类
        param.put("game_id", gameId); // 游戏id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().getGameList(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 发币红包接口
     */
    public void sendCoinRedPack(String coinAmount, String packCount, String trapNum, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // The amount and count are strings and are not parsed or range-checked here. Any value,
        // including an empty string, reaches the request as given.
        param.put("coin_amount", coinAmount); // 币数量
        param.put("pack_count", packCount); // 包数量
        param.put("uid", AppConfig.getInstance().getUid()); // 用户
        param.put("trap_num", trapNum);
        String json = JsonParams.getInstance().buildParams(param);
        getApi().sendCoinRedPack(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 支付下单
     */
    public void payOrder(String payType, PaymentInfo paymentInfo, final ResultCallback resultCallback) {
        // Builds one order from PaymentInfo plus fixed flags. isCoin, orderPlatform and isTest are
        // always "0", orderType is always "2", and androidid is always an empty string.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("payType", payType);//支付类型
        param.put("isCoin", "0");
        param.put("orderPlatform", "0");//订单平台
        param.put("orderType", "2");
        param.put("orderAmount", paymentInfo.getOrderAmount());//订单金额
        param.put("isTest", "0");//是否测试订单
        param.put("subject", paymentInfo.getSubject());
        param.put("roleName", paymentInfo.getRoleName());
        param.put("remark", paymentInfo.getRemark());
        param.put("cpBillNo", paymentInfo.getCpBillNo());
        param.put("uid", paymentInfo.getUid());
        param.put("serverId", paymentInfo.getServerId());
        param.put("extraInfo", paymentInfo.getExtraInfo());
        param.put("roleLevel", paymentInfo.getRoleLevel());
        param.put("roleId", paymentInfo.getRoleId());
        // Joins the two AppConfig parts with an ampersand; for example, head "ab" and tail "cd"
        // give "ab&cd". A null part turns into the text "null" through string concatenation.
        param.put("tdid", AppConfig.tdidHead + "&" + AppConfig.tdidTail);
        param.put("mac", NumberUtils.getMacAddress(AppConfig.appContext));
        param.put("androidid", "");
        String json = JsonParams.getInstance().buildParams(param);
        // Only the exact string "1" sends the order to aliTxPayInit. "0", an empty string or any
        // other value goes to aliPayInit, and a null flag throws NullPointerException from equals.
        // Both branches send the same unencoded body.
        if (AppConfig.txPayFlag.equals("1")) {
            getApi().aliTxPayInit(json)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(resultCallback);
        }else{
            getApi().aliPayInit(json)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(resultCallback);
        }
    }

    /**
     * 币红包转换
     */
    public void convertCoin(String type, String coinNum, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // type, coin_num and the stored uid make up the request, which is encoded like the other
        // coinRedPack calls.
        param.put("type", type);
        param.put("coin_num", coinNum);
        param.put("uid", AppConfig.getInstance().getUid());
        String json = JsonParams.getInstance().buildParams(param);
        getApi().convertCoin(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 钱包代扣
     */
    public void deductWallet(PaymentInfo paymentInfo, final ResultCallback resultCallback) {
        // Uses the same PaymentInfo fields as payOrder but adds no payType, isCoin, orderPlatform,
        // orderType, tdid, mac or androidid. isTest is fixed to "0", and the body is sent
        // unencoded.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", paymentInfo.getUid());
        param.put("cpBillNo", paymentInfo.getCpBillNo());
        param.put("extraInfo", paymentInfo.getExtraInfo());
        param.put("orderAmount", paymentInfo.getOrderAmount());//订单金额
        param.put("roleName", paymentInfo.getRoleName());
        param.put("remark", paymentInfo.getRemark());
        param.put("isTest", "0");//是否测试订单
        param.put("subject", paymentInfo.getSubject());
        param.put("serverId", paymentInfo.getServerId());
        param.put("roleLevel", paymentInfo.getRoleLevel());
        param.put("roleId", paymentInfo.getRoleId());
        String json = JsonParams.getInstance().buildParams(param);
        getApi().deductWallet(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * app安装信息通知接口
     */
    public void uploadAppsInfo(String uid, String appInfo) {
        // No callback parameter is taken: uid and the app list text come from the caller, and the
        // body is sent unencoded.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", uid); // 用户
        param.put("appsInfo", appInfo); // app列表说明
        String json = JsonParams.getInstance().buildParams(param);
        getApi().sendAppsInfo(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResultCallback() {
                    @Override
                    public void onSuccess(ResultContent resultContent) {

                    }

                    @Override
                    public void onFail(String code, String msg, boolean isNetworkError) {

                    }
                });
    }

    /**
     * 实名认证接口
     */
    public void authenticate(String realName, String idCard, final ResultCallback resultCallback) {
        TreeMap<String, String> param = new TreeMap<>();
        // uid and userName both come from AppConfig, so they must describe the same stored user.
        // realName and idNo come from the caller, and the body is encoded.
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        param.put("userName", AppConfig.getInstance().getUserName()); // 用户
        param.put("realName", realName); // 真实姓名
        param.put("idNo", idCard); // 身份证号
        String json = JsonParams.getInstance().buildParams(param);
        getApi().authentication(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 角色通知
     */
    public void reportRoleInfo(RoleInfo roleInfo) {
        // Every field comes from roleInfo, including uid, so the user stored in AppConfig is not
        // read. A getter that returns null leaves a null value in the map.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("gameServerId", roleInfo.getGameServerId());
        param.put("roleLev", roleInfo.getRoleLev());
        param.put("roleName", roleInfo.getRoleName());
        param.put("roleId", roleInfo.getRoleId());
        param.put("uid", roleInfo.getUid());
        param.put("loginTimes", roleInfo.getLoginTimes());
        param.put("duration", roleInfo.getDuration());
        param.put("totalMoneys", roleInfo.getTotalMoneys());
        param.put("totalPowers", roleInfo.getTotalPowers());
        param.put("heroLevel", roleInfo.getHeroLevel());
        param.put("totalStars", roleInfo.getTotalStars());

        String json = JsonParams.getInstance().buildParams(param);
        // redpackEnabled picks the endpoint; the encoded body is the same for both.
        if (AppConfig.redpackEnabled) {
            getApi().sendRedPacketServer(JsonParams.encode(json))
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(new ResultCallback() {
                        @Override
                        public void onSuccess(ResultContent resultContent) {

                        }
                        @Override
                        public void onFail(String code, String msg, boolean isNetworkError) {

                        }
                    });
        }else{
            getApi().sendServer(JsonParams.encode(json))
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(new ResultCallback() {
                        @Override
                        public void onSuccess(ResultContent resultContent) {

                        }
                        @Override
                        public void onFail(String code, String msg, boolean isNetworkError) {

                        }
                    });
        }
    }

    /**
     * 币红包初始化
     */
    public void initCoinRedPack(final ResultCallback resultCallback) {
        // The stored uid is the only field, sent encoded to the coinRedPack init endpoint.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", AppConfig.getInstance().getUid()); // 用户id
        String json = JsonParams.getInstance().buildParams(param);
        getApi().initCoinRedPack(JsonParams.encode(json))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }
}
