/*
 * Registers six task handlers on the shared StandInServer, and each handler first resolves the
 * logged-in user from gameUserUid. The task states are rebuilt on every request from the "task"
 * entry in server.data. A task is compared against either the user's role level or user.total, and
 * also checked against the user's claimed ids. Withdrawing moves money out of user.task. Type 0
 * needs a listed section amount, a bound phone and one try per day; sums above one are reported
 * through Fail 30030 rather than as a normal result. Type 1 feeds user.balance, and type 2 adds
 * gold at 1000 per unit.
 */
package com.bravotec.standin;

import com.bravotec.standin.StandInServer.Fail;
import com.bravotec.standin.StandInServer.User;
import com.bravotec.yygamesdk.util.NumberUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.bravotec.standin.StandInServer.amount;
import static com.bravotec.standin.StandInServer.map;
import static com.bravotec.standin.StandInServer.text;

/**
 * Stand-in for the red-packet task server (PacketApiService's paths), on StandInServer's state:
 * the task wallet, the tasks of init.json with what each user has claimed, withdrawals and the
 * phone bound for them.
 */
class TaskServer {

    private final StandInServer server;

    TaskServer(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.serve("task/v1/getAccountAndTaskInfo", params -> {
            User user = server.loggedIn(params.get("gameUserUid"));
            Map<String, Object> task = task();
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Object section : (List<?>) task.get("sections")) {
                sections.add(map("sortId", sections.size() + 1, "section", section));
            }
            return map("userAmount", text(user.task), "taskName", task.get("taskName"), "days", task.get("days"),
                    "totalMoney", task.get("totalMoney"), "lvTaskDetailList", tasks(user, "levelTasks"),
                    "payTaskDetailList", tasks(user, "payTasks"), "sectionList", sections);
        });
        server.serve("task/v1/getTaskDetail", params -> {
            User user = server.loggedIn(params.get("gameUserUid"));
            String id = params.get("taskDetailId");
            for (String kind : new String[]{"levelTasks", "payTasks"}) {
                for (Map<String, Object> task : tasks(user, kind)) {
                    if (task.get("task_detail_id").equals(id) && (Integer) task.get("receiveState") == 2) {
                        user.claimedTasks.add(id);
                        user.task = user.task.add(new BigDecimal((String) task.get("reward_amount")));
                        return text(user.task);
                    }
                }
            }
            throw new Fail("30010", "任务未完成或已领取");
        });
        server.serve("task/v1/withdraw", params -> {
            User user = server.loggedIn(params.get("gameUserUid"));
            String type = params.get("type");
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
                throw new Fail("30053", "提现类型异常");
            }
            BigDecimal amount = amount(params.get("totalAmount"), "30054");
            if ("0".equals(type) && !((List<?>) task().get("sections")).contains(params.get("totalAmount"))) {
                throw new Fail("30054", "用户兑换异常");
            }
            if (amount.compareTo(user.task) > 0) {
                throw new Fail("30025", "余额不足");
            }
            int status = 2;
            if ("0".equals(type)) {
                // 微信提现: a bound phone, the official account followed, once a day; above 1 yuan reviewed
                String gzhUrl = (String) task().get("gzhUrl");
                if (user.taskPhone == null) {
                    throw new Fail("30023", "未绑定手机");
                }
                if (!user.followed && gzhUrl != null && !gzhUrl.isEmpty()) {
                    throw new Fail("30024", "未关注公众号", gzhUrl);
                }
                if (server.addDaily(user, "withdraw", 1).intValue() > 1) {
                    server.addDaily(user, "withdraw", -1);
                    throw new Fail("30032", "今天提现次数超过限制");
                }
                status = amount.compareTo(BigDecimal.ONE) > 0 ? 0 : 2;
            } else if ("1".equals(type)) {
                user.balance = user.balance.add(amount);
            } else {
                user.gold += amount.multiply(new BigDecimal(1000)).intValue();
            }
            user.task = user.task.subtract(amount);
            Date now = new Date();
            user.withdrawals.add(0, map("total_amount", text(amount), "receive_date", new SimpleDateFormat("yyyy-MM-dd").format(now),
                    "receive_time", new SimpleDateFormat("HH:mm:ss").format(now), "red_status", String.valueOf(status)));
            if (status == 0) {
                throw new Fail("30030", "提交成功，等待审核", text(user.task));
            }
            return text(user.task);
        });
        server.serve("task/v1/getTaskList", params -> server.loggedIn(params.get("gameUserUid")).withdrawals);
        server.serve("task/v1/sendSms", params -> {
            checkPhoneFree(server.loggedIn(params.get("gameUserUid")), params.get("mobile"));
            server.newSmsCode(params.get("mobile"), "task");
            return "验证码已发送";
        });
        server.serve("task/v1/verifySms", params -> {
            User user = server.loggedIn(params.get("gameUserUid"));
            checkPhoneFree(user, params.get("mobile"));
            server.useSmsCode(params.get("mobile"), "task", params.get("code"), "30021", "30021");
            user.taskPhone = params.get("mobile");
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> task() {
        return (Map<String, Object>) server.data.get("task");
    }

    private void checkPhoneFree(User user, String phone) throws Fail {
        for (User other : server.users.values()) {
            if (other != user && phone != null && phone.equals(other.taskPhone)) {
                throw new Fail("30020", "该手机号码已被占用");
            }
        }
    }

    /**
     * The tasks of one kind with the user's state: 3 claimed, 2 reached (role level, or sum paid,
     * at least task_over_value), 1 not yet.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tasks(User user, String kind) {
        BigDecimal reached = "levelTasks".equals(kind)
                ? new BigDecimal(NumberUtils.parseInt(user.role.get("roleLev"), 0)) : user.total;
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> definition : (List<Map<String, Object>>) task().get(kind)) {
            Map<String, Object> task = map("task_detail_id", definition.get("task_detail_id"),
                    "reward_amount", definition.get("reward_amount"), "task_over_value", definition.get("task_over_value"),
                    "days", definition.get("days"));
            boolean done = reached.compareTo(new BigDecimal((String) definition.get("task_over_value"))) >= 0;
            task.put("receiveState", user.claimedTasks.contains(definition.get("task_detail_id")) ? 3 : done ? 2 : 1);
            tasks.add(task);
        }
        return tasks;
    }
}
