/*
 * Stand-in for the app's own backend (NetConfig's hosts, and the outside news pool, idfa and
 * short-video URLs): a small HTTP server on this machine. It answers the paths that ApiService and
 * AdApi call with the app's reply wrapper {"status","msg","result":{"data"}}, serves the content
 * of backend-data.json, and keeps users, SMS codes, tokens, coins, collections, tab order and
 * withdrawals in memory. Its ad endpoints serve the data file's ad entries and accept reports.
 * Any "img/..." path answers a generated solid-colour PNG.
 *
 *   java ... com.jalbetra.news.backend.BackendServer 8080      (own process)
 *   BackendServer.start().url()                                 (in-process, free port)
 * The app reaches it when the system property news.backend holds url() (see NetConfig).
 *
 * One handler per path: add a line to routes() and a method below.
 */
package com.jalbetra.news.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlabex.cms.common.NetConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {

    /** 拒绝时的状态码：页面对105显示服务端的msg */
    static final String REFUSED = "105";

    interface Route {
        JsonElement answer(Call c) throws Refusal;
    }

    static class Refusal extends Exception {
        final String status;

        Refusal(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** 一个请求：查询参数与表单参数合在params里 */
    static class Call {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        String body = "";
        boolean multipart;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            multipart = type != null && type.startsWith("multipart/");
            if (!multipart) {
                body = new String(bytes, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(body);
                }
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** 参数值，缺省或为空时null */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String name) throws Refusal {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Refusal(REFUSED, "参数错误：" + name);
            }
        }

        /** PhoneUtils把token放在请求头里（登录后也放在参数里） */
        String token() {
            String t = ex.getRequestHeaders().getFirst("token");
            return t != null && !t.isEmpty() ? t : p("token");
        }
    }

    /** 一个用户：info是UserInfo的字段，其余是服务端状态 */
    static class User {
        final JsonObject info;
        String password;
        String openid;
        String day = "";
        int stepUnits; //今天已兑换的步数档
        boolean newbieUsed; //新手提现额度已用
        final Map<String, Integer> awards = new HashMap<>(); //类型:内容 -> 领取次数
        final Map<String, Integer> todayAwards = new HashMap<>(); //类型 -> 今天领取次数
        long dateCoinsAt; //上次领取日赚金币的时间
        final Set<String> profileAwards = new HashSet<>(); //已奖励过的资料项
        final Map<String, JsonObject> collects = new LinkedHashMap<>(); //md5 -> 收藏
        final JsonArray withdrawals = new JsonArray();

        User(JsonObject info) {
            this.info = info;
        }

        String uid() {
            return info.get("uid").getAsString();
        }

        int num(String key) {
            return info.has(key) ? info.get(key).getAsInt() : 0;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final String base;
    private final JsonObject data;

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(); //手机号 -> 验证码
    private final Map<String, List<String>> tabOrders = new HashMap<>(); //uid或设备 -> 频道id
    private final Map<String, String> adSigns = new HashMap<>(); //adSign -> 广告网页
    private final Map<String, Integer> shortVideoCursor = new HashMap<>(); //udid -> 下一页起点
    private final JsonArray adReports = new JsonArray();
    private final JsonArray adShares = new JsonArray(); //记录的广告分享
    private int searches; //搜索结果页被打开的次数

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = new JsonParser().parse(text).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = new User(e.getAsJsonObject().deepCopy());
            u.password = u.info.remove("password").getAsString();
            users.add(u);
        }
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** 在本机空闲端口上启动 */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("backend: " + server.url() + "  (run the app with -Dnews.backend=" + server.url() + ")");
    }

    /** 基地址，如 http://localhost:8080/ */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** 发给该手机号的验证码（代替短信） */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 记录过的该广告位的分享次数 */
    public synchronized int adShares(String slotId) {
        int n = 0;
        for (JsonElement e : adShares) {
            if (slotId.equals(e.getAsJsonObject().get("slot_id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private void routes() {
        routes.put(NetConfig.CommonPaths.checkPath, this::secCheck);
        routes.put(NetConfig.UserPaths.navigationPath, c -> ok(data.get("navigation")));
        routes.put(NetConfig.CommonPaths.globalCfgPath, c -> ok(data.get("globalCfg")));
        routes.put(NetConfig.CommonPaths.activityPath, c -> ok(data.get("activity")));
        routes.put(NetConfig.InvitePaths.shareDataPath, c -> ok(data.get("shareData")));
        routes.put(NetConfig.TaskPaths.taskPageConfigPath, c -> ok(data.get("taskPageConfig")));
        routes.put(NetConfig.UserPaths.sendCodePath, this::sendCode);
        routes.put(NetConfig.UserPaths.phoneCodeLoginPath, this::phoneCodeLogin);
        routes.put(NetConfig.UserPaths.phonePassLoginPath, this::phonePassLogin);
        routes.put(NetConfig.UserPaths.getUserInfoPath, this::getUserInfo);
        routes.put(NetConfig.UserPaths.storeUserInfoPath, this::storeUserInfo);
        routes.put(NetConfig.UserPaths.bindWxPath, this::bindWx);
        routes.put(NetConfig.UserPaths.wxLoginPath, this::wxLogin);
        routes.put(NetConfig.UserPaths.forgetPasswordPath, this::setPassword);
        routes.put(NetConfig.UserPaths.resetPassPath, this::setPassword);
        routes.put(NetConfig.UserPaths.bindPhonePath, this::bindPhone);
        routes.put(NetConfig.UserPaths.msgListPath, this::msgList);
        routes.put(NetConfig.UserPaths.versionPath, c -> ok(data.get("version")));
        routes.put(NetConfig.UserPaths.hobbyListPath, c -> ok(data.get("hobbies")));
        routes.put(NetConfig.UserPaths.storeCodePath, this::storeCode);
        routes.put(NetConfig.NewsPaths.storeInfoCoinPath, this::storeInfoCoin);
        routes.put(NetConfig.UserPaths.stepRulePath, c -> ok(obj("progress", data.getAsJsonObject("stepRule").get("progress"))));
        routes.put(NetConfig.UserPaths.stepCoinsPath, this::stepCoins);
        routes.put(NetConfig.UserPaths.coinPath, c -> ok(coinResult(user(c), 0)));
        routes.put(NetConfig.UserPaths.wdTypesPath, this::wdTypes);
        routes.put(NetConfig.UserPaths.wdLimitsPath, this::wdLimits);
        routes.put(NetConfig.UserPaths.withdrawCashPath, this::withdrawCash);
        routes.put(NetConfig.UserPaths.withdrawListPath, c -> ok(user(c).withdrawals));
        routes.put(NetConfig.NewsPaths.userTabListPath, c -> tabs(c, "channels", "userTabList", "notInUserTabList"));
        routes.put(NetConfig.NewsPaths.newsChannelsPath, c -> tabs(c, "channels", "userChannels", "optionalChannels"));
        routes.put(NetConfig.VideoPaths.channelsPath, c -> tabs(c, "videoChannels", "userChannels", "optionalChannels"));
        routes.put(NetConfig.NewsPaths.storeInfoTabPath, this::storeInfoTab);
        routes.put(NetConfig.NewsPaths.fetchNewsWithAdsPath, this::fetchWithAds);
        routes.put(NetConfig.VideoPaths.fetchWithAdsPath, this::fetchWithAds);
        routes.put(NetConfig.NewsPaths.topKeyPath, c -> hotWords());
        routes.put(NetConfig.CommonPaths.statusV2Path, this::dateCoins);
        routes.put(NetConfig.CommonPaths.awardV2Path, this::awardDateCoins);
        routes.put(NetConfig.NewsPaths.redPacketDataPath, this::redPacketData);
        routes.put(NetConfig.NewsPaths.cityInfoPath, this::cityInfo);
        routes.put(NetConfig.NewsPaths.infoDetailPath, this::infoDetail);
        routes.put(NetConfig.NewsPaths.collectStatusPath, this::collectStatus);
        routes.put(NetConfig.NewsPaths.collectPath, this::collect);
        routes.put(NetConfig.NewsPaths.cancelCollectPath, this::cancelCollect);
        routes.put(NetConfig.NewsPaths.collectListPath, c -> ok(new ArrayList<>(user(c).collects.values())));
        routes.put(NetConfig.AdServicePaths.adsPath, c -> ok(ads(c.p("slot_id"))));
        routes.put(NetConfig.AdServicePaths.feedAdListPath, c -> ok(ads("feed")));
        routes.put(NetConfig.AdServicePaths.adLogPath, this::adLog);
        routes.put(NetConfig.AdServicePaths.adStatusPath, this::adStatus);
        routes.put(NetConfig.AdServicePaths.shareAdsPath, c -> ok(ads("share_" + c.p("type"))));
        routes.put(NetConfig.AdServicePaths.adSharePath, this::adShare);
        // 完整的外部地址（ApiClient只换主机）：各有自己的返回格式，不套外层
        routes.put(URI.create(NetConfig.NewsPaths.newsPoolUrl).getPath().substring(1), this::newsPool);
        routes.put(URI.create(NetConfig.NewsPaths.appIdfaUrl).getPath().substring(1),
                c -> obj("encrypt", Integer.toHexString((c.p("appqid") + ":" + c.p("idfa")).hashCode())));
        routes.put("plat/ugcfeed", this::shortVideos);
        routes.put("track", c -> null); //广告监测地址
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Call c = new Call(ex);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("page/")) {
                searches += path.equals("page/search") ? 1 : 0;
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(5)));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                System.err.println("backend: no handler for " + path);
                send(ex, 404, "application/json", gson.toJson(reply("404", "no handler for " + path, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement out;
            try {
                out = route.answer(c);
            } catch (Refusal r) {
                out = reply(r.status, r.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- 回复 ----

    private JsonObject reply(String status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("result", obj("data", data));
        }
        return o;
    }

    /** 成功；data不能为null（Kotlin的调用方按非空读） */
    private JsonObject ok(Object data) {
        return reply("200", "", data);
    }

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static Refusal refuse(String msg) {
        return new Refusal(REFUSED, msg);
    }

    // ---- 用户与token ----

    /** 带了token时必须有效（否则101）；没带时null */
    private User userOrNull(Call c) throws Refusal {
        String token = c.token();
        if (token == null || token.isEmpty()) {
            return null;
        }
        User u = tokens.get(token);
        if (u == null) {
            throw new Refusal("101", "登录已失效，请重新登录");
        }
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.todayAwards.clear();
            u.stepUnits = 0;
            u.info.addProperty("todayCoins", 0);
        }
        return u;
    }

    private User user(Call c) throws Refusal {
        User u = userOrNull(c);
        if (u == null) {
            throw new Refusal("101", "请先登录");
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.info.get("phoneNo").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(User u, String token) {
        tokens.put(token, u);
        JsonObject info = u.info.deepCopy();
        info.addProperty("token", token);
        return ok(info);
    }

    private JsonElement secCheck(Call c) {
        return ok(obj("md5", c.p("md5"), "de", "", "jrttSdkKeySp", "", "jrttSdkKeyZx", ""));
    }

    private JsonElement sendCode(Call c) throws Refusal {
        String phone = c.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw refuse("手机号码错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return ok(new JsonObject());
    }

    private JsonElement phoneCodeLogin(Call c) throws Refusal {
        String phone = c.p("phone");
        String code = c.p("code");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw refuse("验证码错误");
        }
        smsCodes.remove(phone);
        User u = byPhone(phone);
        if (u == null) { //新用户注册
            JsonObject info = new JsonObject();
            String uid = String.valueOf(10000 + users.size());
            info.addProperty("uid", uid);
            info.addProperty("phoneNo", phone);
            info.addProperty("nickname", "用户" + phone.substring(7));
            info.addProperty("headimgurl", base + "img/head/" + uid + ".png");
            info.addProperty("invite_code", Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase());
            info.addProperty("sex", "3");
            info.addProperty("newAwardFlag", 1);
            u = new User(info);
            users.add(u);
        } else {
            u.info.addProperty("newAwardFlag", 0);
        }
        return login(u, UUID.randomUUID().toString().replace("-", ""));
    }

    private JsonElement phonePassLogin(Call c) throws Refusal {
        User u = c.p("phone") == null ? null : byPhone(c.p("phone"));
        if (u == null || u.password == null || !u.password.equals(c.p("password"))) {
            throw refuse("手机号或密码错误");
        }
        return login(u, UUID.randomUUID().toString().replace("-", ""));
    }

    private JsonElement wxLogin(Call c) throws Refusal {
        for (User u : users) {
            if (u.openid != null && u.openid.equals(c.p("openid"))) {
                return login(u, UUID.randomUUID().toString().replace("-", ""));
            }
        }
        throw refuse("该微信未绑定账号，请先用手机号登录");
    }

    /** 验证码对上时用掉它 */
    private void checkCode(Call c) throws Refusal {
        String phone = c.p("phone");
        if (phone == null || c.p("code") == null || !c.p("code").equals(smsCodes.get(phone))) {
            throw refuse("验证码错误");
        }
        smsCodes.remove(phone);
    }

    private JsonElement setPassword(Call c) throws Refusal {
        checkCode(c);
        User u = byPhone(c.p("phone"));
        String password = c.p("password");
        if (u == null || password == null || password.length() < 6) {
            throw refuse(u == null ? "该手机号未注册" : "密码不能少于6位");
        }
        u.password = password;
        return ok(new JsonObject());
    }

    private JsonElement bindPhone(Call c) throws Refusal {
        User u = user(c);
        checkCode(c);
        if (byPhone(c.p("phone")) != null) {
            throw refuse("该手机号已绑定其他账号");
        }
        u.info.addProperty("phoneNo", c.p("phone"));
        return ok(new JsonObject());
    }

    private JsonElement msgList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("msgType").getAsString().equals(c.p("type"))) {
                out.add(e);
            }
        }
        return ok(out);
    }

    private JsonElement getUserInfo(Call c) throws Refusal {
        JsonObject info = user(c).info.deepCopy();
        info.addProperty("token", c.token());
        return ok(info);
    }

    /** 头像（multipart）或昵称、性别、爱好、生日；首次填写性别、爱好、生日奖励金币 */
    private JsonElement storeUserInfo(Call c) throws Refusal {
        User u = user(c);
        if (c.multipart) {
            u.info.addProperty("headimgurl", base + "img/head/" + u.uid() + "-" + System.currentTimeMillis() + ".png");
            return ok(coinResult(u, 0));
        }
        if (c.params.containsKey("nickname") && c.p("nickname") == null) {
            throw refuse("昵称不能为空");
        }
        int coins = 0;
        for (String key : Arrays.asList("nickname", "sex", "hobby", "birthday")) {
            String value = c.p(key);
            if (value == null) {
                continue;
            }
            if (!key.equals("nickname") && u.profileAwards.add(key)) {
                coins += data.get("profileCoins").getAsInt();
            }
            u.info.addProperty(key, value);
        }
        return ok(coinResult(u, award(u, coins)));
    }

    private JsonElement bindWx(Call c) throws Refusal {
        User u = user(c);
        String openid = c.p("openid");
        if (openid == null) {
            throw refuse("微信授权失败");
        }
        for (User other : users) {
            if (other != u && openid.equals(other.openid)) {
                throw refuse("该微信已绑定其他账号");
            }
        }
        u.openid = openid;
        u.info.addProperty("isBindWx", true);
        return ok(new JsonObject());
    }

    /** 邀请码：填别人的邀请码，每人一次，双方得金币 */
    private JsonElement storeCode(Call c) throws Refusal {
        User u = user(c);
        String code = c.p("code");
        if (u.num("codeAwardStatus") != 0) {
            throw refuse("已填写过邀请码");
        }
        for (User inviter : users) {
            if (inviter != u && code != null && code.equalsIgnoreCase(inviter.info.get("invite_code").getAsString())) {
                int coins = data.get("inviteCoins").getAsInt();
                award(inviter, coins);
                u.info.addProperty("codeAwardStatus", 1);
                return ok(coinResult(u, award(u, coins)));
            }
        }
        throw refuse("邀请码不存在");
    }

    // ---- 金币 ----

    private int award(User u, int coins) {
        u.info.addProperty("coins", u.num("coins") + coins);
        u.info.addProperty("availableCoins", u.num("availableCoins") + coins);
        u.info.addProperty("todayCoins", u.num("todayCoins") + coins);
        return coins;
    }

    /** CoinEntity：coins为本次所得 */
    private JsonObject coinResult(User u, int coins) {
        return obj("coins", coins, "todayCoins", u.num("todayCoins"), "availableCoins", u.num("availableCoins"),
                "cash", u.info.has("cash") ? u.info.get("cash").getAsFloat() : 0f);
    }

    /** 金币规则（数据文件coinRules）：每条内容至多times次，每天至多daily次 */
    private JsonElement storeInfoCoin(Call c) throws Refusal {
        User u = user(c);
        String type = c.p("type");
        JsonObject rule = type == null ? null : data.getAsJsonObject("coinRules").getAsJsonObject(type);
        if (rule == null) {
            throw refuse("未知的金币类型");
        }
        // 内容以md5区分；广告网页的md5可能为空，由广告状态发的adSign指明
        String item = c.p("md5") != null ? c.p("md5") : adSigns.get(c.p("adSign"));
        String key = type + ":" + item;
        if (item != null && u.awards.getOrDefault(key, 0) >= rule.get("times").getAsInt()) {
            throw refuse("该内容的金币已领取");
        }
        if (u.todayAwards.getOrDefault(type, 0) >= rule.get("daily").getAsInt()) {
            throw refuse("今日该类金币已领完");
        }
        if (item != null) {
            u.awards.merge(key, 1, Integer::sum);
        }
        u.todayAwards.merge(type, 1, Integer::sum);
        return ok(coinResult(u, award(u, rule.get("coins").getAsInt())));
    }

    private boolean awarded(User u, String type, String item) {
        JsonObject rule = data.getAsJsonObject("coinRules").getAsJsonObject(type);
        return u != null && (u.todayAwards.getOrDefault(type, 0) >= rule.get("daily").getAsInt()
                || item != null && u.awards.getOrDefault(type + ":" + item, 0) >= rule.get("times").getAsInt());
    }

    /** 步数兑换：每满progress步得coins金币，当天已兑换的不再给 */
    private JsonElement stepCoins(Call c) throws Refusal {
        User u = user(c);
        JsonObject rule = data.getAsJsonObject("stepRule");
        int progress = rule.get("progress").getAsInt();
        int units = c.i("step") / progress;
        int coins = 0;
        if (units > u.stepUnits) {
            coins = award(u, (units - u.stepUnits) * rule.get("coins").getAsInt());
            u.stepUnits = units;
        }
        JsonObject out = coinResult(u, coins);
        out.addProperty("progress", (units + 1) * progress);
        return ok(out);
    }

    // ---- 提现 ----

    private JsonElement wdTypes(Call c) throws Refusal {
        User u = user(c);
        JsonArray types = data.getAsJsonArray("withdrawTypes").deepCopy();
        for (JsonElement t : types) {
            t.getAsJsonObject().add("alipay_account", u.info.get("alipay_account"));
            t.getAsJsonObject().add("alipay_name", u.info.get("alipay_name"));
        }
        return ok(types);
    }

    /** 额度列表，canWd/reason按余额与新手额度是否已用算出 */
    private JsonElement wdLimits(Call c) throws Refusal {
        User u = user(c);
        JsonArray amounts = data.getAsJsonArray("withdrawAmounts").deepCopy();
        for (JsonElement e : amounts) {
            JsonObject a = e.getAsJsonObject();
            String reason = refusal(u, a);
            a.addProperty("canWd", reason == null ? 1 : 0);
            a.addProperty("reason", reason);
        }
        return ok(amounts);
    }

    private String refusal(User u, JsonObject amount) {
        if (amount.get("type").getAsInt() == 1 && u.newbieUsed) {
            return "新手额度仅限一次";
        }
        if (u.num("availableCoins") < amount.get("coins").getAsInt()) {
            return "金币不足";
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 提现：扣掉额度对应的金币，记一条待审核的记录 */
    private JsonElement withdrawCash(Call c) throws Refusal {
        User u = user(c);
        JsonObject amount = byId(data.getAsJsonArray("withdrawAmounts"), c.i("id"));
        if (amount == null || byId(data.getAsJsonArray("withdrawTypes"), c.i("type")) == null) {
            throw refuse("提现方式或金额不存在");
        }
        if (c.p("name") == null) {
            throw refuse("请填写姓名或账号");
        }
        String reason = refusal(u, amount);
        if (reason != null) {
            throw refuse(reason);
        }
        int coins = amount.get("coins").getAsInt();
        u.info.addProperty("availableCoins", u.num("availableCoins") - coins);
        if (amount.get("type").getAsInt() == 1) {
            u.newbieUsed = true;
        }
        float cash = amount.get("cash").getAsFloat();
        u.withdrawals.add(obj("status", 1, "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "cash", cash, "remark", ""));
        JsonObject out = coinResult(u, coins);
        out.addProperty("cash", cash);
        return ok(out);
    }

    // ---- 频道、新闻 ----

    /** 频道：用户（或未登录时的设备）保存过的顺序，否则数据文件里mine为true的 */
    private JsonElement tabs(Call c, String list, String mineKey, String restKey) throws Refusal {
        JsonArray all = data.getAsJsonArray(list);
        List<String> order = list.equals("channels") ? tabOrders.get(owner(c)) : null;
        JsonArray mine = new JsonArray();
        JsonArray rest = new JsonArray();
        for (String id : order != null ? order : new ArrayList<String>()) {
            mine.add(channel(all, id));
        }
        for (JsonElement e : all) {
            JsonObject t = e.getAsJsonObject();
            if (order != null ? !order.contains(t.get("id").getAsString()) : !t.get("mine").getAsBoolean()) {
                rest.add(t);
            } else if (order == null) {
                mine.add(t);
            }
        }
        return ok(obj(mineKey, mine, restKey, rest));
    }

    private String owner(Call c) throws Refusal {
        User u = userOrNull(c);
        return u != null ? u.uid() : "device:" + c.ex.getRequestHeaders().getFirst("aid");
    }

    private static JsonObject channel(JsonArray all, String id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement storeInfoTab(Call c) throws Refusal {
        String ids = c.p("tabIds");
        if (ids == null) {
            throw refuse("频道不能为空");
        }
        List<String> order = Arrays.asList(ids.split(","));
        for (String id : order) {
            if (channel(data.getAsJsonArray("channels"), id) == null) {
                throw refuse("频道不存在：" + id);
            }
        }
        tabOrders.put(owner(c), new ArrayList<>(order));
        return ok(new JsonObject());
    }

    /** 新闻和视频；频道all为true时取同一列表里所有频道的内容 */
    private List<JsonObject> items(String channelId) {
        List<String> scope = new ArrayList<>();
        for (String list : Arrays.asList("channels", "videoChannels")) {
            JsonObject ch = channel(data.getAsJsonArray(list), channelId);
            if (ch != null && ch.has("all")) {
                for (JsonElement e : data.getAsJsonArray(list)) {
                    scope.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (String list : Arrays.asList("news", "videos")) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                String tab = e.getAsJsonObject().get("tab_id").getAsString();
                if (channelId == null || tab.equals(channelId) || scope.contains(tab)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** 从rowKey为after的那条之后取size条 */
    private static List<JsonObject> page(List<JsonObject> all, String after, int size) {
        int from = 0;
        for (int i = 0; after != null && i < all.size(); i++) {
            if (after.equals(all.get(i).get("rowKey").getAsString())) {
                from = i + 1;
            }
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonElement fetchWithAds(Call c) throws Refusal {
        return ok(page(items(channelId(c.p("channel"))), c.p("endKey"), c.p("size") == null ? 6 : c.i("size")));
    }

    /** 新闻列表按频道的channel字段请求 */
    private String channelId(String channel) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(channel)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return channel;
    }

    /** 热搜词，搜索任务的进度为已搜索次数 */
    private JsonElement hotWords() {
        JsonObject words = data.getAsJsonObject("hotWords").deepCopy();
        JsonObject task = words.getAsJsonObject("adInfo");
        task.addProperty("current_nums", String.valueOf(Math.min(searches, task.get("award_limit").getAsInt())));
        return ok(words);
    }

    /** 日赚金币：领取后seconds秒内倒计时（status 1），之后可领 */
    private JsonElement dateCoins(Call c) throws Refusal {
        User u = user(c);
        JsonObject rule = data.getAsJsonObject("dateCoins");
        long left = u.dateCoinsAt + rule.get("seconds").getAsLong() * 1000 - System.currentTimeMillis();
        return ok(obj("desc", rule.get("desc"), "status", left > 0 ? 1 : 0, "left_seconds", Math.max(0, left / 1000)));
    }

    private JsonElement awardDateCoins(Call c) throws Refusal {
        User u = user(c);
        JsonObject rule = data.getAsJsonObject("dateCoins");
        if (System.currentTimeMillis() < u.dateCoinsAt + rule.get("seconds").getAsLong() * 1000) {
            throw refuse("还没到领取时间");
        }
        u.dateCoinsAt = System.currentTimeMillis();
        return ok(coinResult(u, award(u, rule.get("coins").getAsInt())));
    }

    /** 新闻池格式：stat、endkey/newkey与data；没有图的条目不带miniimg */
    private JsonElement newsPool(Call c) {
        List<JsonObject> list = page(items(null), c.p("startkey"), 10);
        JsonArray out = new JsonArray();
        for (JsonObject n : list) {
            JsonArray imgs = new JsonArray();
            for (JsonElement src : n.getAsJsonArray("images")) {
                imgs.add(obj("src", src));
            }
            out.add(obj("id", n.get("rowKey"), "ts", n.get("pubDate"), "topic", n.get("title"), "url", n.get("url"),
                    "source", n.get("source"), "miniimg", imgs.size() == 0 ? null : imgs));
        }
        String end = list.isEmpty() ? c.p("startkey") : list.get(list.size() - 1).get("rowKey").getAsString();
        return obj("stat", 1, "endkey", end, "newkey", list.isEmpty() ? "" : list.get(0).get("rowKey").getAsString(), "data", out);
    }

    /** 短视频格式：code与data；每个设备按页轮流取 */
    private JsonElement shortVideos(Call c) {
        JsonArray all = data.getAsJsonArray("shortVideos");
        int from = shortVideoCursor.getOrDefault(c.p("udid"), 0);
        JsonArray out = new JsonArray();
        for (int i = 0; i < 4; i++) {
            out.add(all.get((from + i) % all.size()));
        }
        shortVideoCursor.put(c.p("udid"), (from + 4) % all.size());
        return obj("code", "200", "data", out);
    }

    /** 未领的阅读红包数：每天阅读金币的次数减去已领 */
    private JsonElement redPacketData(Call c) throws Refusal {
        User u = userOrNull(c);
        int daily = data.getAsJsonObject("coinRules").getAsJsonObject("200").get("daily").getAsInt();
        int left = daily - (u == null ? 0 : u.todayAwards.getOrDefault("200", 0));
        return ok(obj("redPacketNum", String.valueOf(left)));
    }

    private JsonElement cityInfo(Call c) throws Refusal {
        JsonObject weather = data.getAsJsonObject("weather");
        String city = c.p("city");
        if (city == null || !weather.has(city)) {
            throw refuse("暂无该城市的天气");
        }
        return ok(weather.get(city));
    }

    /** 详情：type 4为新闻（阅读金币200），256为短视频，不带type为视频（211） */
    private JsonElement infoDetail(Call c) throws Refusal {
        String type = c.p("type");
        String coinType = type == null ? "211" : type.equals("4") ? "200" : type;
        JsonObject rule = data.getAsJsonObject("coinRules").getAsJsonObject(coinType);
        if (rule == null) {
            throw refuse("未知的内容类型");
        }
        boolean read = awarded(userOrNull(c), coinType, c.p("md5"));
        JsonObject out = obj("isReaded", read ? 1 : 0, "read_second", rule.get("seconds"), "showAwardSwitch", 1,
                "slot_id", c.p("slot_id"));
        JsonArray slotAds = ads(c.p("slot_id"));
        if (slotAds.size() > 0) {//详情页广告位的广告
            JsonObject ad = slotAds.get(0).getAsJsonObject();
            for (String key : new String[]{"adurl", "opentype", "sid", "type", "delay"}) {
                out.add(key, ad.get(key));
            }
        }
        return ok(out);
    }

    // ---- 收藏 ----

    private JsonElement collectStatus(Call c) throws Refusal {
        User u = user(c);
        String md5 = collectKey(c);
        return ok(obj("status", u.collects.containsKey(md5) ? 1 : 0, "md5", md5));
    }

    private JsonElement collect(Call c) throws Refusal {
        User u = user(c);
        JsonObject news = null;
        for (JsonObject n : items(null)) {
            if (n.get("rowKey").getAsString().equals(c.p("newsId"))) {
                news = n;
            }
        }
        if (news == null) {
            throw refuse("内容不存在");
        }
        String md5 = collectKey(c);
        u.collects.put(md5, obj("status", 1, "md5", md5, "title", news.get("title"), "url", news.get("url"),
                "tabid", news.get("tab_id"), "images", news.get("images")));
        return ok(new JsonObject());
    }

    private JsonElement cancelCollect(Call c) throws Refusal {
        User u = user(c);
        if (u.collects.remove(collectKey(c)) == null) {
            throw refuse("未收藏该内容");
        }
        return ok(new JsonObject());
    }

    /** 收藏以md5区分 */
    private static String collectKey(Call c) throws Refusal {
        if (c.p("md5") == null) {
            throw refuse("参数错误：md5");
        }
        return c.p("md5");
    }

    // ---- 广告（替身：数据文件里的广告，接受上报） ----

    private JsonArray ads(String slot) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("slot_id").getAsString().equals(slot)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonElement adLog(Call c) throws Refusal {
        try {
            adReports.addAll(new JsonParser().parse(c.body).getAsJsonArray());
        } catch (RuntimeException e) {
            throw refuse("上报格式错误");
        }
        return ok(new JsonObject());
    }

    /** 广告分享：记下谁分享了哪个广告位的广告 */
    private JsonElement adShare(Call c) throws Refusal {
        if (c.p("slot_id") == null) {
            throw refuse("参数错误：slot_id");
        }
        User u = userOrNull(c);
        adShares.add(obj("uid", u == null ? "" : u.uid(), "sid", c.p("sid"), "slot_id", c.p("slot_id")));
        return ok(new JsonObject());
    }

    /** 广告网页的奖励状态：未领过时status 1，发一个adSign供领取金币时指明网页 */
    private JsonElement adStatus(Call c) throws Refusal {
        String item = c.p("md5") != null ? c.p("md5") : c.p("url");
        String sign = UUID.randomUUID().toString();
        adSigns.put(sign, item);
        JsonObject rule = data.getAsJsonObject("coinRules").getAsJsonObject("201");
        boolean done = awarded(userOrNull(c), "201", item);
        return ok(obj("status", done ? 0 : 1, "delay", rule.get("seconds"), "adSign", sign, "alertRenderType", 1,
                "alert", "浏览" + rule.get("seconds") + "秒可得" + rule.get("coins") + "金币", "redirect_reset", 0,
                "time_trigger", rule.get("seconds")));
    }

    // ---- 图片与网页 ----

    /** 按路径取色的纯色PNG */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 新闻、广告的网页：标题和摘要 */
    private byte[] page(String id) {
        String title = id;
        String desc = "";
        for (String list : Arrays.asList("news", "videos", "ads")) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("url").getAsString().equals(base + "page/" + id)) {
                    title = n.get("title").getAsString();
                    desc = n.has("description") ? n.get("description").getAsString() : "";
                }
            }
        }
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><p>" + desc + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
