/*
 * Serves HTTP from memory: start() builds one HttpServer on a free loopback port and maps each
 * path, minus its leading slash, to a Handler, with 404 if none and 500 with the exception text if
 * it throws. serve() wraps a Call: it Base64-decodes the ENCODED paths, reads the JSON as a string
 * map, runs the call under this server's lock and puts its result beside a head carrying 00000 or
 * the Fail's code. Most calls need loggedIn, which login, register, checkToken and call() set. One
 * counter, nextId, numbers uids, packets, orders and coin logs; reset() clears this state but
 * keeps the routes.
 */
package com.bravotec.standin;

import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.util.PasswordEncryptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game SDK's servers: one in-process HTTP server on 127.0.0.1 that answers the
 * SDK server's paths (ApiService) here and the task server's paths (PacketApiService) in
 * TaskServer, holding accounts, tokens, SMS codes, coins, red packets and tasks in memory. Other
 * stand-ins add their paths with route(). Init switches, the game list and the tasks come from
 * init.json beside this file.
 */
public class StandInServer {

    /**
     * Answers one request body with the whole reply text.
     */
    public interface Handler {
        String handle(String body) throws Exception;
    }

    /**
     * A request the server refuses with an error code.
     */
    static class Fail extends Exception {
        final String code;
        final Object body;

        Fail(String code, String msg) {
            this(code, msg, null);
        }

        Fail(String code, String msg, Object body) {
            super(msg);
            this.code = code;
            this.body = body;
        }
    }

    interface Call {
        Object answer(Map<String, String> params) throws Fail;
    }

    static class User {
        String uid, userName, pwd, phone, token, realName = "", idNo = "", taskPhone, device;
        boolean loggedIn, followed;
        BigDecimal balance = BigDecimal.ZERO, giftCurrency = BigDecimal.ZERO, task = BigDecimal.ZERO, total = BigDecimal.ZERO;
        int gold;
        Map<String, String> role = new HashMap<>();
        Set<String> rolesCreated = new HashSet<>(), rewarded = new HashSet<>(), claimedTasks = new HashSet<>();
        Map<String, BigDecimal> daily = new HashMap<>();
        List<Map<String, String>> withdrawals = new ArrayList<>();
    }

    static class Sms {
        String code, type;
        long time;
    }

    static class Pack {
        int id, coinAmount, packCount;
        String senderUid;
        Set<String> traps;
        List<Integer> shares = new ArrayList<>();
        Map<String, int[]> receipts = new LinkedHashMap<>(); // uid -> {coin, hit, hitCoin}
        Map<String, Long> receiveTimes = new HashMap<>();
        long time;
        boolean refunded;
    }

    private static final String OK = "00000";
    private static final long SMS_RESEND_MILLIS = 60 * 1000L, SMS_VALID_MILLIS = 5 * 60 * 1000L, PACK_MILLIS = 24 * 3600 * 1000L;
    private static final Set<String> ENCODED = new HashSet<>(Arrays.asList("api/user/v1/updatePwd", "api/user/v1/getAuth",
            "api/user/v1/authentication", "api/user/v1/getUserTotalAmount", "api/coinRedPack/v1/sendCoinRedPack",
            "api/coinRedPack/v1/receiveCoinRedPack", "api/coinRedPack/v1/getReceiveInfo", "api/coinRedPack/v1/getCoinRedPackList",
            "api/coinRedPack/v1/getCoinChangeLog", "api/coinRedPack/v1/conversion", "api/coinRedPack/v1/init",
            "api/gameCenter/v1/getGameList", "api/gameCenter/v1/getCreateRoleReward", "api/game/v1/sendServer",
            "api/game/v1/redpacket/sendServer"));

    private static StandInServer running;

    final Gson gson = new Gson();
    final Random random = new Random();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    Map<String, Object> data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Sms> smsCodes = new HashMap<>();
    final List<Pack> packs = new ArrayList<>();
    final List<Map<String, String>> coinLogs = new ArrayList<>();
    int nextId;

    /**
     * Starts the server once and points the SDK at it through the system property
     * "yygamesdk.server".
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> {
                byte[] reply;
                int status = 200;
                try (InputStream in = exchange.getRequestBody()) {
                    Handler handler = server.routes.get(exchange.getRequestURI().getPath().substring(1));
                    if (handler == null) {
                        status = 404;
                        reply = new byte[0];
                    } else {
                        reply = handler.handle(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    status = 500;
                    reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            http.start();
            server.reset();
            server.registerSdkPaths();
            new TaskServer(server).register();
            new ChannelLoginServer(server).register();
            System.setProperty("yygamesdk.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            running = server;
        }
        return running;
    }

    /**
     * Returns the handler the path had before, so a test can put it back.
     */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /**
     * A path of the SDK or task server: the body is the request's JSON (Base64 of it for the
     * encoded paths), the reply the head and the body the call answers.
     */
    void serve(final String path, final Call call) {
        route(path, body -> {
            String json = ENCODED.contains(path) ? new String(Base64.getUrlDecoder().decode(body.trim()), StandardCharsets.UTF_8) : body;
            Map<String, String> params = gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
            Map<String, Object> head = new LinkedHashMap<>();
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (StandInServer.this) {
                try {
                    reply.put("body", call.answer(params == null ? new HashMap<String, String>() : params));
                    head.put("responseCode", OK);
                    head.put("responseMsg", "成功");
                } catch (Fail fail) {
                    reply.put("body", fail.body);
                    head.put("responseCode", fail.code);
                    head.put("responseMsg", fail.getMessage());
                }
            }
            reply.put("head", head);
            return gson.toJson(reply);
        });
    }

    /**
     * Forgets every account, code, packet and log and reads the data file again.
     */
    public synchronized void reset() throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                "stubs/server/com/bravotec/standin/init.json")), StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
        users.clear();
        smsCodes.clear();
        packs.clear();
        coinLogs.clear();
        nextId = 10000;
    }

    /**
     * Changes one field of the init reply (see init.json), e.g. setInit("bingoEnabled", true).
     */
    @SuppressWarnings("unchecked")
    public synchronized void setInit(String name, Object value) {
        ((Map<String, Object>) data.get("init")).put(name, value);
    }

    /**
     * The web checkout URL that payCheck answers (init.json's "changePayUrl").
     */
    public synchronized void setChangePayUrl(String url) {
        data.put("changePayUrl", url);
    }

    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /**
     * A new account; the password is given in plain text. Returns the uid.
     */
    public synchronized String addUser(String userName, String password, String phone) {
        User user = new User();
        user.uid = String.valueOf(nextId++);
        user.userName = userName;
        user.pwd = PasswordEncryptor.encrypt(password);
        user.phone = phone;
        users.put(user.uid, user);
        return user.uid;
    }

    /**
     * Adds to one of the user's accounts: "balance" (platform coins), "giftCurrency", "gold",
     * "task" (task wallet, yuan) or "total" (sum paid so far).
     */
    public synchronized void credit(String uid, String account, String amount) {
        User user = users.get(uid);
        BigDecimal value = new BigDecimal(amount);
        switch (account) {
            case "balance": user.balance = user.balance.add(value); break;
            case "giftCurrency": user.giftCurrency = user.giftCurrency.add(value); break;
            case "gold": changeGold(user, value.intValue(), 8); break;
            case "task": user.task = user.task.add(value); break;
            case "total": user.total = user.total.add(value); break;
            default: throw new IllegalArgumentException(account);
        }
    }

    /**
     * The account's value as the server holds it, for the same names as credit.
     */
    public synchronized String balance(String uid, String account) {
        User user = users.get(uid);
        switch (account) {
            case "balance": return text(user.balance);
            case "giftCurrency": return text(user.giftCurrency);
            case "gold": return String.valueOf(user.gold);
            case "task": return text(user.task);
            case "total": return text(user.total);
            default: throw new IllegalArgumentException(account);
        }
    }

    public synchronized String uidOf(String userName) {
        for (User user : users.values()) {
            if (userName.equals(user.userName)) {
                return user.uid;
            }
        }
        return null;
    }

    /**
     * Ends the user's login on the server: calls for that uid answer 30011.
     */
    public synchronized void expireLogin(String uid) {
        users.get(uid).loggedIn = false;
    }

    /**
     * Backdates the packet by a day, so it counts as expired.
     */
    public synchronized void expirePack(String packId) throws Exception {
        pack(packId).time -= PACK_MILLIS + 1;
    }

    /**
     * The user made a role in a game of the game centre, so its reward can be claimed.
     */
    public synchronized void createRole(String uid, String gameId) {
        users.get(uid).rolesCreated.add(gameId);
    }

    /**
     * Appends a game (fields as in init.json's "games") to the game centre's list.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addGame(Map<String, Object> game) {
        ((List<Object>) data.get("games")).add(game);
    }

    /**
     * The user followed the official account that task withdrawals ask for.
     */
    public synchronized void follow(String uid) {
        users.get(uid).followed = true;
    }

    /**
     * The role the game last reported for the user (gameServerId, roleId, roleName, roleLev...).
     */
    public synchronized Map<String, String> role(String uid) {
        return new HashMap<>(users.get(uid).role);
    }

    /**
     * Another player's request to a path, as that player's logged-in SDK would send it, e.g.
     * call("api/coinRedPack/v1/sendCoinRedPack", uid, "coin_amount", "1000", ...). Returns the reply.
     */
    public String call(String path, String uid, String... pairs) throws Exception {
        synchronized (this) {
            users.get(uid).loggedIn = true;
        }
        Map<String, String> params = map((Object[]) pairs);
        params.put("uid", uid);
        String json = gson.toJson(params);
        return routes.get(path).handle(ENCODED.contains(path) ? Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) : json);
    }

    // ---- the SDK server ----

    private void registerSdkPaths() {
        serve("api/game/v1/active", params -> {
            // setInit("closed", true): the game is shut on the server and activation is refused
            if (Boolean.TRUE.equals(((Map<?, ?>) data.get("init")).get("closed"))) {
                throw new Fail("30010", "游戏已关闭");
            }
            return data.get("init");
        });
        serve("api/game/v1/sendAppsInfo", params -> null);
        serve("api/game/v1/sendServer", this::reportRole);
        serve("api/game/v1/redpacket/sendServer", this::reportRole);
        serve("api/sms/v1/send", this::sendSms);
        serve("api/user/v1/login", this::login);
        serve("api/user/v1/register", this::register);
        serve("api/user/v1/checkToken", params -> {
            User user = users.get(params.get("uid"));
            if (user == null || user.token == null || !user.token.equals(params.get("token"))) {
                throw new Fail("30011", "登录失效");
            }
            user.loggedIn = true;
            return map("uid", user.uid, "userName", user.userName, "phone", user.phone);
        });
        serve("api/user/v1/checkUserPhone", params -> map("registered", userByPhone(params.get("phone")) == null ? "0" : "1"));
        serve("api/user/v1/getNameList", params -> {
            List<String> names = new ArrayList<>();
            for (User user : users.values()) {
                if (device(params).equals(user.device)) {
                    names.add(user.userName);
                }
            }
            return map("userNames", names);
        });
        serve("api/user/v1/forget", params -> {
            User user = userByPhone(params.get("phone"));
            if (user == null) {
                throw new Fail("30045", "手机号码不存在");
            }
            useSmsCode(params.get("phone"), "2", params.get("code"));
            user.pwd = params.get("pwd");
            return null;
        });
        serve("api/user/v1/bindPhone", params -> {
            String name = String.valueOf(params.get("userName"));
            User user = users.containsKey(name) ? users.get(name) : users.get(uidOf(name));
            if (user == null) {
                throw new Fail("30003", "用户名不存在");
            }
            useSmsCode(params.get("phone"), "1", params.get("code"));
            User owner = userByPhone(params.get("phone"));
            if (owner != null && owner != user) {
                throw new Fail("30044", "手机号码已被占用");
            }
            user.phone = params.get("phone");
            return null;
        });
        serve("api/user/v1/updatePwd", params -> {
            User user = loggedIn(params.get("uid"));
            if (!user.pwd.equals(params.get("oldPwd"))) {
                throw new Fail("30001", "原密码错误");
            }
            user.pwd = params.get("newPwd");
            return null;
        });
        serve("api/user/v1/getAuth", params -> {
            User user = loggedIn(params.get("uid"));
            return map("realName", user.realName, "idCard", user.idNo);
        });
        serve("api/user/v1/authentication", params -> {
            User user = loggedIn(params.get("uid"));
            String realName = params.get("realName"), idNo = params.get("idNo");
            if (realName == null || realName.trim().length() < 2 || idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
                throw new Fail("30010", "姓名或身份证号不正确");
            }
            user.realName = realName.trim();
            user.idNo = idNo;
            return null;
        });
        serve("api/user/v1/getUserTotalAmount", params -> map("total_amount", text(loggedIn(params.get("uid")).total)));
        serve("api/wallet/v1/find", params -> {
            User user = loggedIn(params.get("uid"));
            return map("balance", text(user.balance), "giftCurrency", text(user.giftCurrency), "goldCoinNum", String.valueOf(user.gold));
        });
        serve("api/wallet/v1/decut", params -> {
            User user = loggedIn(params.get("uid"));
            BigDecimal amount = amount(params.get("orderAmount"), "30067");
            if (user.balance.add(user.giftCurrency).compareTo(amount) < 0) {
                throw new Fail("30064", "平台币余额不足");
            }
            BigDecimal fromBalance = amount.min(user.balance);
            user.balance = user.balance.subtract(fromBalance);
            user.giftCurrency = user.giftCurrency.subtract(amount.subtract(fromBalance));
            user.total = user.total.add(amount);
            return null;
        });
        serve("api/pay/v1/payCheck", params -> {
            loggedIn(params.get("uid"));
            return map("changePayUrl", data.get("changePayUrl"));
        });
        serve("api/pay/v1/ali/asdk", this::payOrder);
        serve("api/pay/v1/ali/tx/asdk", this::payOrder);
        serve("api/gameCenter/v1/getGameList", this::gameList);
        serve("api/gameCenter/v1/getCreateRoleReward", params -> {
            User user = loggedIn(params.get("uid"));
            String gameId = params.get("game_id");
            Map<String, Object> game = game(gameId);
            if (game == null || !user.rolesCreated.contains(gameId) || user.rewarded.contains(gameId)) {
                throw new Fail("30010", "没有可领取的奖励");
            }
            user.rewarded.add(gameId);
            user.balance = user.balance.add(new BigDecimal(String.valueOf(game.get("create_role_reward"))));
            return "1";
        });
        serve("api/coinRedPack/v1/init", params -> {
            loggedIn(params.get("uid"));
            return data.get("bingo");
        });
        serve("api/coinRedPack/v1/getCoinRedPackList", this::packList);
        serve("api/coinRedPack/v1/sendCoinRedPack", this::sendPack);
        serve("api/coinRedPack/v1/receiveCoinRedPack", this::receivePack);
        serve("api/coinRedPack/v1/getReceiveInfo", params -> {
            loggedIn(params.get("uid"));
            Pack pack = pack(params.get("pack_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, int[]> receipt : pack.receipts.entrySet()) {
                list.add(map("user_name", users.get(receipt.getKey()).userName, "receive_time", pack.receiveTimes.get(receipt.getKey()),
                        "random_coin", receipt.getValue()[0], "hit_trap", receipt.getValue()[1]));
            }
            return map("receive_list", list);
        });
        serve("api/coinRedPack/v1/getCoinChangeLog", params -> {
            User user = loggedIn(params.get("uid"));
            int before = NumberUtils.parseInt(params.get("coin_change_log_id"), 0);
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = coinLogs.size() - 1; i >= 0 && list.size() < 20; i--) {
                Map<String, String> log = coinLogs.get(i);
                if (log.get("uid").equals(user.uid) && (before == 0 || NumberUtils.parseInt(log.get("id"), 0) < before)
                        && ("0".equals(params.get("change_type")) || log.get("change_type").equals(params.get("change_type")))) {
                    list.add(log);
                }
            }
            return map("coin_change_log_list", list);
        });
        serve("api/coinRedPack/v1/conversion", params -> {
            User user = loggedIn(params.get("uid"));
            int num = NumberUtils.parseInt(params.get("coin_num"), 0);
            if ("0".equals(params.get("type"))) {
                // 平台币兑金币: num platform coins give num * 1000 gold coins
                if (num > 1000) {
                    throw new Fail("30096", "兑换金额达到限制");
                }
                BigDecimal coins = new BigDecimal(num);
                if (num <= 0 || user.balance.add(user.giftCurrency).compareTo(coins) < 0) {
                    throw new Fail("30097", "金额异常");
                }
                BigDecimal fromBalance = coins.min(user.balance);
                user.balance = user.balance.subtract(fromBalance);
                user.giftCurrency = user.giftCurrency.subtract(coins.subtract(fromBalance));
                changeGold(user, num * 1000, 1);
            } else if ("1".equals(params.get("type"))) {
                // 金币兑平台币: num gold coins (thousands) give num / 1000 platform coins
                if (num > 1000 * 1000) {
                    throw new Fail("30096", "兑换金额达到限制");
                }
                if (num <= 0 || num % 1000 != 0 || num > user.gold) {
                    throw new Fail("30097", "金额异常");
                }
                if (addDaily(user, "gold2platform", num / 1000).compareTo(new BigDecimal(1000)) > 0) {
                    addDaily(user, "gold2platform", -num / 1000);
                    throw new Fail("30099", "当天金币兑换平台币已达上限");
                }
                changeGold(user, -num, 2);
                user.balance = user.balance.add(new BigDecimal(num / 1000));
            } else {
                throw new Fail("30010", "请求参数错误");
            }
            return map("now_coin_num", String.valueOf(user.gold));
        });
    }

    private Object reportRole(Map<String, String> params) throws Fail {
        User user = loggedIn(params.get("uid"));
        user.role.putAll(params);
        return null;
    }

    private Object sendSms(Map<String, String> params) throws Fail {
        String type = params.get("sendType");
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            throw new Fail("30014", "验证短信类型错误");
        }
        newSmsCode(params.get("phone"), type);
        return null;
    }

    void newSmsCode(String phone, String type) throws Fail {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("30010", "请求参数错误");
        }
        Sms last = smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - last.time < SMS_RESEND_MILLIS) {
            throw new Fail("30016", "验证码已经存在");
        }
        Sms sms = new Sms();
        sms.code = String.valueOf(100000 + random.nextInt(900000));
        sms.type = type;
        sms.time = System.currentTimeMillis();
        smsCodes.put(phone, sms);
    }

    /**
     * Checks and uses up the last code sent to the phone for that purpose: missingCode when none
     * is valid, wrongCode when it differs.
     */
    void useSmsCode(String phone, String type, String code, String missingCode, String wrongCode) throws Fail {
        Sms sms = smsCodes.get(phone);
        if (sms == null || !sms.type.equals(type) || System.currentTimeMillis() - sms.time > SMS_VALID_MILLIS) {
            throw new Fail(missingCode, "验证码过期或不存在");
        }
        if (!sms.code.equals(code)) {
            throw new Fail(wrongCode, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private void useSmsCode(String phone, String type, String code) throws Fail {
        useSmsCode(phone, type, code, "30018", "30017");
    }

    private Object login(Map<String, String> params) throws Fail {
        String name = params.get("userName");
        if (name == null || name.isEmpty()) {
            throw new Fail("30010", "请求参数错误");
        }
        User user;
        if ("1".equals(params.get("loginType"))) {
            user = users.get(uidOf(name));
            if (user == null) {
                user = userByPhone(name);
            }
            if (user == null) {
                throw new Fail("30003", "用户名不存在");
            }
            if (!user.pwd.equals(params.get("pwd"))) {
                throw new Fail("30001", "账号或密码错误");
            }
        } else if ("2".equals(params.get("loginType"))) {
            // 手机号码和密码登录
            user = userByPhone(name);
            if (user == null) {
                throw new Fail("30045", "手机号码不存在");
            }
            if (!user.pwd.equals(params.get("pwd"))) {
                throw new Fail("30001", "手机号码或密码错误");
            }
        } else if ("3".equals(params.get("loginType"))) {
            // 验证码登录, 新号码同时注册
            useSmsCode(name, "3", params.get("pwd"));
            user = userByPhone(name);
            if (user == null) {
                user = users.get(addUser(name, randomPassword(), name));
            }
        } else {
            throw new Fail("30021", "登录类型异常");
        }
        return loginBody(user, params, null);
    }

    private Object register(Map<String, String> params) throws Fail {
        User user;
        String password = null;
        if ("0".equals(params.get("loginType"))) {
            // 游客: the server picks the name and the password and shows the password once
            password = randomPassword();
            user = users.get(addUser("yy" + (100000 + random.nextInt(900000)), password, null));
        } else {
            throw new Fail("30021", "登录类型异常");
        }
        return loginBody(user, params, password);
    }

    private Map<String, Object> loginBody(User user, Map<String, String> params, String password) {
        user.token = Long.toHexString(random.nextLong());
        user.loggedIn = true;
        user.device = device(params);
        return map("uid", user.uid, "userName", user.userName, "pwd", password, "token", user.token, "phone", user.phone);
    }

    private Object payOrder(Map<String, String> params) throws Fail {
        loggedIn(params.get("uid"));
        BigDecimal amount = amount(params.get("orderAmount"), "30036");
        return map("payParam", "out_trade_no=" + (nextId++) + "&total_amount=" + text(amount) + "&subject=" + params.get("subject"));
    }

    private Object gameList(Map<String, String> params) throws Fail {
        User user = loggedIn(params.get("uid"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> games = (List<Map<String, Object>>) data.get("games");
        String after = params.get("game_id");
        boolean started = after == null || after.isEmpty() || "0".equals(after);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> game : games) {
            if (started && page.size() < 20) {
                Map<String, Object> row = new LinkedHashMap<>(game);
                String gameId = String.valueOf(game.get("game_id"));
                row.put("status", user.rewarded.contains(gameId) ? 2 : user.rolesCreated.contains(gameId) ? 1 : 0);
                page.add(row);
            }
            started |= String.valueOf(game.get("game_id")).equals(after);
        }
        return map("game_list", page, "old_game_id", page.isEmpty() ? after : page.get(page.size() - 1).get("game_id"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> game(String gameId) {
        for (Map<String, Object> game : (List<Map<String, Object>>) data.get("games")) {
            if (String.valueOf(game.get("game_id")).equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    // ---- coin red packets ----

    private String trapRateText() {
        return String.valueOf(((Map<?, ?>) data.get("bingo")).get("hit_trap_rate"));
    }

    private double trapRate() {
        return Double.parseDouble(trapRateText());
    }

    private Object packList(Map<String, String> params) throws Fail {
        User user = loggedIn(params.get("uid"));
        String type = params.get("type");
        int id = NumberUtils.parseInt(params.get("pack_id"), 0);
        List<Map<String, Object>> list = new ArrayList<>();
        if ("2".equals(type)) {
            // older than the first shown, oldest first
            for (int i = packs.size() - 1; i >= 0 && list.size() < 20; i--) {
                if (packs.get(i).id < id) {
                    list.add(0, packData(packs.get(i), user));
                }
            }
        } else {
            int from = "1".equals(type) ? 0 : Math.max(0, packs.size() - 20);
            for (Pack pack : packs.subList(from, packs.size())) {
                if (!"1".equals(type) || pack.id > id) {
                    list.add(packData(pack, user));
                }
            }
        }
        return map("now_coin_num", user.gold, "coin_red_pack_list", list);
    }

    private Map<String, Object> packData(Pack pack, User user) {
        int[] receipt = pack.receipts.get(user.uid);
        return map("pack_id", String.valueOf(pack.id), "self_pack", pack.senderUid.equals(user.uid) ? 1 : 0,
                "fetched", receipt == null ? 0 : 1, "expired", expired(pack) ? 1 : 0, "remain_pack_count", pack.shares.size(),
                "user_name", users.get(pack.senderUid).userName, "coin_amount", String.valueOf(pack.coinAmount),
                "pack_count", pack.packCount, "require_coin_amount", requiredCoins(pack),
                "hit_trap_rate", trapRateText(),
                "random_coin", receipt == null ? 0 : receipt[0], "hit_trap", receipt == null ? 0 : receipt[1],
                "hit_trap_coin", receipt == null ? 0 : receipt[2]);
    }

    /**
     * 雷金: an average share times the trap rate, held before a packet may be opened.
     */
    private int requiredCoins(Pack pack) {
        return (int) Math.ceil(pack.coinAmount * trapRate() / pack.packCount);
    }

    /**
     * A packet is open for a day; then what is left goes back to its sender.
     */
    private boolean expired(Pack pack) {
        boolean expired = System.currentTimeMillis() - pack.time > PACK_MILLIS;
        if (expired && !pack.refunded) {
            pack.refunded = true;
            int left = 0;
            for (int share : pack.shares) {
                left += share;
            }
            if (left > 0) {
                changeGold(users.get(pack.senderUid), left, 6);
            }
        }
        return expired;
    }

    private Object sendPack(Map<String, String> params) throws Fail {
        User user = loggedIn(params.get("uid"));
        int amount = NumberUtils.parseInt(params.get("coin_amount"), 0);
        int count = NumberUtils.parseInt(params.get("pack_count"), 0);
        if (amount <= 0 || amount > user.gold) {
            throw new Fail("30092", "金币不足");
        }
        if (count < 1 || count > 100 || count > amount) {
            throw new Fail("30093", "红包个数异常");
        }
        Set<String> traps = new HashSet<>(Arrays.asList(String.valueOf(params.get("trap_num")).split(",")));
        int hitCount = NumberUtils.parseInt(String.valueOf(((Map<?, ?>) data.get("bingo")).get("hit_count")), 0);
        if (traps.isEmpty() || traps.size() > hitCount || !validTraps(traps)) {
            throw new Fail("30094", "雷号个数异常");
        }
        if (addDaily(user, "sendPack", amount).compareTo(new BigDecimal(1000000)) > 0) {
            addDaily(user, "sendPack", -amount);
            throw new Fail("30095", "当天发红包金额已达上限");
        }
        Pack pack = new Pack();
        pack.id = nextId++;
        pack.senderUid = user.uid;
        pack.coinAmount = amount;
        pack.packCount = count;
        pack.traps = traps;
        pack.time = System.currentTimeMillis();
        int left = amount;
        for (int remaining = count; remaining > 1; remaining--) {
            int share = Math.min(left - (remaining - 1), 1 + random.nextInt(Math.max(1, left * 2 / remaining - 1)));
            pack.shares.add(share);
            left -= share;
        }
        pack.shares.add(left);
        packs.add(pack);
        changeGold(user, -amount, 5);
        return map("now_coin_num", String.valueOf(user.gold));
    }

    private boolean validTraps(Set<String> traps) {
        for (String trap : traps) {
            int number = NumberUtils.parseInt(trap, 0);
            if (number < 1 || number > 10) {
                return false;
            }
        }
        return true;
    }

    private Object receivePack(Map<String, String> params) throws Fail {
        User user = loggedIn(params.get("uid"));
        Pack pack = pack(params.get("pack_id"));
        if (pack.receipts.containsKey(user.uid)) {
            throw new Fail("30098", "已领取过该红包");
        }
        if (expired(pack)) {
            throw new Fail("30088", "红包已失效");
        }
        if (pack.shares.isEmpty()) {
            throw new Fail("30090", "红包已领完");
        }
        String trap = params.get("trap_num");
        if (!validTraps(new HashSet<>(Arrays.asList(String.valueOf(trap))))) {
            throw new Fail("30091", "雷号异常");
        }
        if (user.uid.equals(pack.senderUid) || requiredCoins(pack) > user.gold) {
            throw new Fail("30092", "金币不足");
        }
        int coin = pack.shares.remove(random.nextInt(pack.shares.size()));
        changeGold(user, coin, 3);
        int hit = pack.traps.contains(trap) ? 1 : 0;
        int hitCoin = hit == 1 ? Math.min(user.gold, (int) Math.round(coin * trapRate())) : 0;
        if (hit == 1) {
            changeGold(user, -hitCoin, 4);
            changeGold(users.get(pack.senderUid), hitCoin, 7);
        }
        pack.receipts.put(user.uid, new int[]{coin, hit, hitCoin});
        pack.receiveTimes.put(user.uid, System.currentTimeMillis());
        return map("random_coin", String.valueOf(coin), "hit_trap", String.valueOf(hit), "hit_trap_coin", String.valueOf(hitCoin),
                "hit_trap_rate", trapRateText());
    }

    private Pack pack(String packId) throws Fail {
        for (Pack pack : packs) {
            if (String.valueOf(pack.id).equals(packId)) {
                return pack;
            }
        }
        throw new Fail("30088", "红包已失效");
    }

    /**
     * Changes the user's gold coins and writes the coin log (change_type as BingoConvertAdapter
     * names them).
     */
    private void changeGold(User user, int change, int type) {
        user.gold += change;
        coinLogs.add(map("id", String.valueOf(nextId++), "uid", user.uid, "change_type", String.valueOf(type),
                "update_num", String.valueOf(change), "change_time", String.valueOf(System.currentTimeMillis()),
                "now_num", String.valueOf(user.gold)));
    }

    // ---- helpers ----

    User loggedIn(String uid) throws Fail {
        User user = uid == null ? null : users.get(uid);
        if (user == null || !user.loggedIn) {
            throw new Fail("30011", "登录失效");
        }
        return user;
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    BigDecimal addDaily(User user, String kind, int amount) {
        String key = LocalDate.now() + kind;
        BigDecimal total = user.daily.getOrDefault(key, BigDecimal.ZERO).add(new BigDecimal(amount));
        user.daily.put(key, total);
        return total;
    }

    static BigDecimal amount(String value, String code) throws Fail {
        try {
            BigDecimal amount = new BigDecimal(value);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // falls through
        }
        throw new Fail(code, "金额异常");
    }

    static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private String device(Map<String, String> params) {
        return params.get("imei") + "/" + params.get("androidId") + "/" + params.get("oaid");
    }

    private String randomPassword() {
        return Long.toString(100000000L + random.nextInt(900000000), 36);
    }

    /**
     * A map of the pairs given: name, value, name, value...
     */
    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }
}
