/*
 * Sends task and task-wallet requests through PacketApiService, using a singleton and lazily built
 * client separate from RequestManager's, with their own base URL. Each method reads taskId, uid
 * and gameServerId from AppConfig when it runs and adds role, ad or caller values as needed. The
 * fields go into a sorted TreeMap, the map becomes a request string, and the callback is
 * subscribed after SchedulerProvider.applySchedulers(). The four task calls build the string with
 * buildPacketParams and the two SMS calls with buildParams. None of them apply JsonParams.encode.
 */
package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.request.http.rx.SchedulerProvider;
import com.bravotec.yygamesdk.util.LogUtils;

import java.util.TreeMap;

public class RequestPacketManager {

    private static RequestPacketManager instance;

    private String tag = "RequestPacketManager";

    private RequestPacketManager() {}

    /**
     * Uses the same double-checked lazy creation as RequestManager.getInstance, but locks on this
     * class.
     */
    public static RequestPacketManager getInstance() {
        if (instance == null) {
            synchronized (RequestPacketManager.class) {
                if (instance == null) {
                    instance = new RequestPacketManager();
                }
            }
        }
        return instance;
    }

    private PacketApiService api;

    /**
     * Built on first use against a base URL different from the one RequestManager.getApi uses, and
     * with its own interface.
     */
    public PacketApiService getApi() {
        if (api == null) {
            api = NetworkHelper.createRetrofitBuilder()
                    .baseUrl("https://api.example/")
                    .build()
                    .create(PacketApiService.class);
        }
        return api;
    }

    //获取用户账户及任务相关信息
    public void getAccountAndTaskInfo(ResultCallback resultCallback) {
        // Sends the widest set of fields of any call here: role data, the ad flag, the ad id under
        // the key extend and the stored phone under mobile.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameLoginName", AppConfig.getInstance().getUserName());
        param.put("adFlag", AppConfig.getAdFlag());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());
        param.put("roleName", AppConfig.getInstance().getRoleName());
        param.put("roleId", AppConfig.getInstance().getRoleId());
        param.put("roleLv", AppConfig.getInstance().getRoleLev());
        param.put("extend", AppConfig.getAdId());
        param.put("mobile", AppConfig.getInstance().getPhone());
        String json = JsonParams.getInstance().buildPacketParams(param);
        LogUtils.logInfo(tag, "获取用户账户及任务相关信息接口请求数据：" + json);
        // The request string is logged before this call, as RequestManager.init does.
        getApi().getAccountAndTaskInfo(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    //获取任务绑定详情
    public void getTaskDetail(String taskDetailId, ResultCallback resultCallback) {
        // "taskId" always carries AppConfig.taskId.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());
        param.put("roleName", AppConfig.getInstance().getRoleName());
        param.put("roleId", AppConfig.getInstance().getRoleId());
        param.put("extend", AppConfig.getAdId());
        // taskDetailId is the only field taken from the caller.
        param.put("taskDetailId", taskDetailId);
        String json = JsonParams.getInstance().buildPacketParams(param);
        getApi().getTaskDetail(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    //任务钱包余额提现
    public void submitTaskAmount(String totalAmount, String type, TaskCallback resultCallback) {
        // Takes a TaskCallback instead of a ResultCallback and calls withdrawTaskAmount.
        // totalAmount and type are passed through as strings without any checks.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());
        param.put("totalAmount", totalAmount);
        param.put("type", type);
        String json = JsonParams.getInstance().buildPacketParams(param);
        getApi().withdrawTaskAmount(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    //任务列表
    public void getTaskList(ResultCallback resultCallback) {
        // Sends only the three AppConfig fields that every call in this class includes.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());
        String json = JsonParams.getInstance().buildPacketParams(param);
        getApi().getTaskList(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    /**
     * 发送验证码接口
     *
     * @param phoneNumber 电话号码
     */
    public void sendTaskSms(final String phoneNumber, final ResultCallback resultCallback) {
        // Built with buildParams rather than buildPacketParams, although it goes to the same
        // PacketApiService. The phone goes under the key mobile, whereas
        // RequestManager.sendSmsCode uses phone.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mobile", phoneNumber); // 电话号码
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());
        String json = JsonParams.getInstance().buildParams(param);
        getApi().sendTaskSms(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

    //确认验证码
    public void verifyTaskSms(final String phoneNumber, String code, final ResultCallback resultCallback) {
        // Pairs with sendTaskSms: it sends the same fields plus the code, built the same way with
        // buildParams.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mobile", phoneNumber); // 电话号码
        param.put("code", code);
        param.put("taskId", AppConfig.taskId);
        param.put("gameUserUid", AppConfig.getInstance().getUid());
        param.put("gameServerId", AppConfig.getInstance().getGameServerId());

        String json = JsonParams.getInstance().buildParams(param);
        getApi().verifyTaskSms(json)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(resultCallback);
    }

}
