// Back end's replacement (stubs/server): the app's API on the JDK's HTTP server, with its state in
// memory, seeded from seed.json. Run: StubServer PORT [--jump-key KEY] [--seed FILE]
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {
    static final int NOT_LOGGED_IN = 100001;
    static final int BAD_REQUEST = 100002;
    static final int NO_DATA = 100005;
    /** WeChat login refused until the member has a phone: the app goes on to the SMS login. */
    static final int WECHAT_NEEDS_MOBILE = 200046;
    static final int PAGE_SIZE = 10;
    static final String UPDATE_FILE = "/app/latest.apk";

    private final HttpServer http;
    private volatile Api api;

    public StubServer(int port, JSONObject seed) throws IOException {
        api = new Api(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static JSONObject loadSeed(String path) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Api api() {
        return api;
    }

    /** Starts again from the seed. */
    public void reset(JSONObject seed) {
        Api fresh = new Api(seed);
        fresh.port = port();
        api = fresh;
    }

    public static void main(String[] args) throws IOException {
        String seed = "stubs/server/seed.json";
        String jumpKey = null;
        String apk = null;
        int port = 8090;
        for (int i = 0; i < args.length; i++) {
            if ("--seed".equals(args[i])) {
                seed = args[++i];
            } else if ("--jump-key".equals(args[i])) {
                jumpKey = args[++i];
            } else if ("--apk".equals(args[i])) {
                apk = args[++i];
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        StubServer server = new StubServer(port, loadSeed(seed));
        if (jumpKey != null) {
            server.api.settings().put("jumpKey", jumpKey);
        }
        if (apk != null) {
            server.api.settings().put("apk", apk);
        }
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/ (jump key "
                + server.api.settings().getString("jumpKey") + "); SMS codes are printed here");
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(UPDATE_FILE)) {
            serveUpdate(exchange);
            return;
        }
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestURI().getPath().replaceAll("^/+", ""),
                    exchange.getRequestHeaders().getFirst("hnauthorization"),
                    exchange.getRequestHeaders().getFirst("uid"),
                    exchange.getRequestHeaders().getFirst("RequestNotNeedEncrypt") != null, body);
            Api current = api;
            synchronized (current) {
                reply = current.handle(request);
            }
        } catch (RuntimeException e) {
            reply = Api.error(BAD_REQUEST, "请求错误: " + e.getMessage());
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The file of the latest version, when the server was given one (--apk FILE); else 404. */
    private void serveUpdate(HttpExchange exchange) throws IOException {
        String apk = api.settings().getString("apk");
        byte[] bytes = apk == null ? null : Files.readAllBytes(Paths.get(apk));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its path, token, device uid and raw body. */
    static final class Request {
        final String path;
        final String token;
        final String uid;
        final boolean plain;
        final String body;

        Request(String path, String token, String uid, boolean plain, String body) {
            this.path = path;
            // an empty header is no token, as the app treats it
            this.token = token == null || token.isEmpty() ? null : token;
            this.uid = uid;
            this.plain = plain;
            this.body = body;
        }
    }

    /** The API: state in memory, each endpoint computed from it. */
    public static final class Api {
        private final JSONObject seed;
        private final Map<String, JSONObject> members = new HashMap<>();
        private final Map<String, String> tokens = new HashMap<>();
        private final Map<String, String> smsCodes = new HashMap<>();
        private final Map<String, String> pushBinds = new HashMap<>();
        private final List<String> pushClicks = new ArrayList<>();
        private final Random random = new Random();
        private int nextMemberId = 200001;
        private int port;

        Api(JSONObject seed) {
            this.seed = seed;
            for (Object o : seed.getJSONArray("members")) {
                JSONObject member = (JSONObject) o;
                members.put(member.getString("memberId"), member);
                if (member.getString("token") != null) {
                    tokens.put(member.getString("token"), member.getString("memberId"));
                }
            }
        }

        public JSONObject settings() {
            return seed.getJSONObject("settings");
        }

        public JSONObject member(String memberId) {
            return members.get(memberId);
        }

        public JSONObject memberByToken(String token) {
            String id = token == null ? null : tokens.get(token);
            return id == null ? null : members.get(id);
        }

        public String smsCode(String mobile) {
            return smsCodes.get(mobile);
        }

        public String pushBinding(String registrationId) {
            return pushBinds.get(registrationId);
        }

        public List<String> pushClicks() {
            return pushClicks;
        }

        static JSONObject error(int code, String msg) {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            reply.put("msg", msg);
            return reply;
        }

        private static JSONObject ok(Object data, String key, String iv) {
            JSONObject reply = error(0, "成功");
            if (data != null) {
                reply.put("data", Crypto.encrypt(JSON.toJSONString(data), key, iv));
            }
            return reply;
        }

        /** The body's fields: JSON or a form, decrypted as the app encrypted it. */
        private JSONObject params(Request r) {
            String text = r.body;
            if (r.path.equals("api/member/active")) {
                text = Crypto.decryptBody(r.body, Crypto.TOKEN_KEY, Crypto.iv(r.token));
            } else if (!r.plain && !r.body.isEmpty()) {
                text = r.token != null ? Crypto.decryptBody(r.body, Crypto.TOKEN_KEY, Crypto.iv(r.token))
                        : Crypto.decryptBody(r.body, Crypto.KEY, Crypto.ZERO_IV);
                // a request that drops its token header is still encrypted with the stored token
                for (String token : tokens.keySet()) {
                    if (parse(text) != null) {
                        break;
                    }
                    text = Crypto.decryptBody(r.body, Crypto.TOKEN_KEY, Crypto.iv(token));
                }
            }
            JSONObject params = parse(text);
            if (params == null) {
                throw new IllegalArgumentException("body cannot be read");
            }
            return params;
        }

        private static JSONObject parse(String text) {
            if (text == null) {
                return null;
            }
            String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                return new JSONObject();
            }
            if (trimmed.startsWith("{")) {
                try {
                    return JSON.parseObject(trimmed);
                } catch (RuntimeException e) {
                    return null;
                }
            }
            JSONObject form = new JSONObject();
            for (String pair : trimmed.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length != 2 || !kv[0].matches("[A-Za-z_]+")) {
                    return null;
                }
                try {
                    form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
            return form;
        }

        JSONObject handle(Request r) {
            JSONObject p = params(r);
            String iv = Crypto.iv(r.token);
            JSONObject member = memberByToken(r.token);
            switch (r.path) {
                case "api/member/active":
                    return activate(r, member);
                case "api/android/redirect/new/info":
                    if (settings().getString("jumpKey") == null) {
                        return error(NO_DATA, "没有数据");
                    }
                    return ok(new JSONObject().fluentPut("key", settings().getString("jumpKey")), Crypto.KEY, iv);
                case "api/ad/config":
                case "api/adPlace/config":
                    return ok(seed.getJSONObject("adConfig"), Crypto.TOKEN_KEY, iv);
                case "api/member/sendSMS":
                    return sendSms(p.getString("mobile"));
                case "api/member/mobileLogin":
                    return mobileLogin(r, p);
                case "api/member/wechatLogin":
                    return wechatLogin(r, JSON.parseObject(p.getString("wechatParams")));
                case "api/app/update":
                    return update(p.getIntValue("versionCode"), iv);
                case "api/push/click":
                    pushClicks.add(p.getString("pushMessageId"));
                    return error(0, "成功");
                case "api/question/week/ranking":
                    return ranking();
                case "api/category/task/list":
                    return ok(seed.getJSONObject("headerTask"), Crypto.TOKEN_KEY, iv);
                case "api/task/rec/list":
                    return ok(list(seed.getJSONArray("recTasks")), Crypto.TOKEN_KEY, iv);
                case "api/member/WithdrawGenius/list":
                    return ok(list(seed.getJSONArray("withdrawGenius")), Crypto.TOKEN_KEY, iv);
                case "api/alliance/diamondTask/list":
                    return ok(list(seed.getJSONArray("diamondTasks")), Crypto.TOKEN_KEY, iv);
                case "api/leto/rec/list":
                case "api/leto/rec/hongbaoVersionList":
                    return ok(list(letoRows()), Crypto.TOKEN_KEY, iv);
                case "api/game/type/list":
                    return ok(list(seed.getJSONArray("gameTypes")), Crypto.TOKEN_KEY, iv);
                case "api/game/leto/type/list":
                    return ok(list(seed.getJSONArray("letoTypes")), Crypto.TOKEN_KEY, iv);
                case "api/game/list":
                    return page(filter(seed.getJSONArray("games"), "gameTypeId", p.get("gameTypeId")), p.getIntValue("page"), iv);
                case "api/game/leto/list":
                    return page(filter(seed.getJSONArray("games"), "letoTypeId", p.get("gameTypeId")), p.getIntValue("page"), iv);
                case "api/game/search":
                    return page(search(p.getString("name")), p.getIntValue("page"), iv);
                case "api/fastTask/type/list":
                    return ok(list(seed.getJSONArray("fastTaskTypes")), Crypto.TOKEN_KEY, iv);
                case "api/fastTask/list":
                    return page("0".equals(p.getString("typeId")) ? seed.getJSONArray("fastTasks")
                            : filter(seed.getJSONArray("fastTasks"), "typeId", p.getString("typeId")), p.getIntValue("page"), iv);
                case "api/job/detailRec/list":
                    return ok(list(jobs("rec", null)), Crypto.TOKEN_KEY, iv);
                case "api/job/detailHot/list":
                    return ok(list(jobs("hot", null)), Crypto.TOKEN_KEY, iv);
                case "api/job/detailEverybodySelect/list":
                    return ok(list(jobs("everybody", null)), Crypto.TOKEN_KEY, iv);
                case "api/job/detailTag/list":
                    return ok(list(jobs(null, p.getInteger("tagId"))), Crypto.TOKEN_KEY, iv);
                default:
                    break;
            }
            if (member == null) {
                return error(NOT_LOGGED_IN, "登录失效,请重新登录");
            }
            rollDay(member);
            return memberApi(r.path, p, member, iv);
        }

        private JSONObject memberApi(String path, JSONObject p, JSONObject member, String iv) {
            switch (path) {
                case "api/member/indexInfo":
                    return ok(new JSONObject().fluentPut("indexInfo", indexInfo(member)), Crypto.TOKEN_KEY, iv);
                case "api/member/changeGold":
                    return changeGold(member, iv);
                case "api/member/sign/list":
                    return ok(signList(member), Crypto.TOKEN_KEY, iv);
                case "api/member/video/earn/show":
                    return ok(new JSONObject().fluentPut("show", today().equals(member.getString("dayRedDate")) ? 0 : 1)
                            .fluentPut("money", settings().getIntValue("dailyRedMoney")), Crypto.TOKEN_KEY, iv);
                case "api/member/incentive/videoShow":
                    long expire = member.getLongValue("lastVideoTime") + settings().getLongValue("videoIntervalMillis");
                    return ok(new JSONObject().fluentPut("show", 1).fluentPut("showCountdown", System.currentTimeMillis() < expire ? 1 : 0)
                            .fluentPut("expireTime", expire), Crypto.TOKEN_KEY, iv);
                case "api/member/incentive/video":
                    return videoReward(member, iv);
                case "api/member/video/earn/home/list":
                    return records(member.getJSONArray("videoRecords"), iv);
                case "api/callback/leto":
                    return letoCoins(member, p, iv);
                case "api/wechat/web/bind":
                    JSONObject wechat = JSON.parseObject(p.getString("params"));
                    if (wechat == null || wechat.getString("openid") == null) {
                        return error(BAD_REQUEST, "微信授权信息缺失");
                    }
                    member.put("openid", wechat.getString("openid"));
                    member.put("unionid", wechat.getString("unionid"));
                    return error(0, "绑定成功");
                case "api/wechat/web/isBind":
                    return ok(new JSONObject().fluentPut("isBind", member.getString("openid") == null ? 0 : 1)
                            .fluentPut("nickName", member.getString("nickName")).fluentPut("avatar", member.getString("avatar")), Crypto.TOKEN_KEY, iv);
                case "api/member/masterInfo":
                    return member.getString("master") == null ? error(NO_DATA, "没有数据")
                            : ok(new JSONObject().fluentPut("master", member.getString("master")), Crypto.TOKEN_KEY, iv);
                case "api/category/mine/list":
                    return ok(mineConfig(member), Crypto.TOKEN_KEY, iv);
                case "api/push/bind":
                    pushBinds.put(p.getString("registrationId"), member.getString("memberId"));
                    return error(0, "绑定成功");
                case "api/task/alliance/gameDetail":
                    return gameDetail(member, p.getString("id"), iv);
                case "api/task/alliance/ddz/alreadyList":
                    return page(joinedGames(member), p.getIntValue("page"), iv);
                case "api/member/fastTask/record":
                    int schedule = p.getIntValue("taskSchedule");
                    JSONArray records = member.getJSONArray("fastTaskRecords");
                    return page(schedule == 3 ? records : filter(records, "taskSchedule", schedule), p.getIntValue("page"), iv);
                default:
                    return error(BAD_REQUEST, "未知接口: " + path);
            }
        }

        private JSONObject activate(Request r, JSONObject member) {
            JSONObject reply;
            if (member == null) {
                reply = error(NOT_LOGGED_IN, "设备未登录");
            } else {
                String token = issueToken(member);
                reply = ok(new JSONObject().fluentPut("hnauthorization", token).fluentPut("memberId", member.getString("memberId")),
                        Crypto.TOKEN_KEY, Crypto.iv(r.token));
            }
            reply.put("uid", r.uid);
            return reply;
        }

        private String issueToken(JSONObject member) {
            String token = "hn" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, member.getString("memberId"));
            return token;
        }

        private JSONObject sendSms(String mobile) {
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return error(BAD_REQUEST, "请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[SMS] " + mobile + ": 验证码 " + code);
            return error(0, "发送成功");
        }

        private JSONObject mobileLogin(Request r, JSONObject p) {
            String mobile = p.getString("mobile");
            String code = p.getString("code");
            if (code == null || !code.equals(smsCodes.get(mobile))) {
                return error(BAD_REQUEST, "验证码错误");
            }
            smsCodes.remove(mobile);
            JSONObject member = find("mobile", mobile);
            if (member == null) {
                member = newMember("用户" + mobile.substring(7), null);
                member.put("mobile", mobile);
            }
            return session(r, member);
        }

        private JSONObject wechatLogin(Request r, JSONObject wechat) {
            if (wechat == null || wechat.getString("openid") == null) {
                return error(BAD_REQUEST, "微信授权信息缺失");
            }
            JSONObject member = find("openid", wechat.getString("openid"));
            if (settings().getBooleanValue("wechatNeedsMobile") && (member == null || member.getString("mobile") == null)) {
                return error(WECHAT_NEEDS_MOBILE, "请使用验证码登录");
            }
            if (member == null) {
                member = newMember(wechat.getString("nickName"), wechat.getString("avatar"));
                member.put("openid", wechat.getString("openid"));
                member.put("unionid", wechat.getString("unionid"));
            }
            return session(r, member);
        }

        private JSONObject session(Request r, JSONObject member) {
            return ok(new JSONObject().fluentPut("hnauthorization", issueToken(member)).fluentPut("uid", r.uid)
                    .fluentPut("memberId", member.getString("memberId")).fluentPut("nickName", member.getString("nickName"))
                    .fluentPut("avatar", member.getString("avatar")), Crypto.KEY, Crypto.ZERO_IV);
        }

        private JSONObject find(String field, String value) {
            for (JSONObject member : members.values()) {
                if (value != null && value.equals(member.getString(field))) {
                    return member;
                }
            }
            return null;
        }

        private JSONObject newMember(String nickName, String avatar) {
            JSONObject member = new JSONObject();
            member.put("memberId", String.valueOf(nextMemberId++));
            member.put("nickName", nickName);
            member.put("avatar", avatar);
            for (String list : new String[]{"videoRecords", "joinedGames", "fastTaskRecords", "letoGuids"}) {
                member.put(list, new JSONArray());
            }
            members.put(member.getString("memberId"), member);
            return member;
        }

        private static String today() {
            return new SimpleDateFormat("yyyyMMdd").format(new Date());
        }

        /** Today's gold and income start from nothing on a new day. */
        private static void rollDay(JSONObject member) {
            if (!today().equals(member.getString("day"))) {
                member.put("day", today());
                member.put("todayGold", 0);
                member.put("todayIncome", 0);
            }
        }

        private static JSONObject indexInfo(JSONObject member) {
            JSONObject info = new JSONObject();
            info.put("wechatAvatar", member.getString("avatar"));
            info.put("nickName", member.getString("nickName"));
            info.put("memberId", member.getString("memberId"));
            for (String field : new String[]{"balance", "gold", "todayGold", "totalIncome", "todayIncome"}) {
                info.put(field, member.getIntValue(field));
            }
            return info;
        }

        /** All gold in hundreds becomes cents: 100 gold is 1 cent; the rest stays. */
        private JSONObject changeGold(JSONObject member, String iv) {
            int gold = member.getIntValue("gold");
            if (gold <= 100) {
                return error(BAD_REQUEST, "金币数额大于100才可兑换!");
            }
            int cents = gold / 100;
            member.put("gold", gold % 100);
            member.put("balance", member.getIntValue("balance") + cents);
            member.put("totalIncome", member.getIntValue("totalIncome") + cents);
            member.put("todayIncome", member.getIntValue("todayIncome") + cents);
            return ok(new JSONObject().fluentPut("gold", member.getIntValue("gold")).fluentPut("balance", member.getIntValue("balance"))
                    .fluentPut("memberId", member.getString("memberId")), Crypto.TOKEN_KEY, iv);
        }

        private static void addGold(JSONObject member, int gold) {
            member.put("gold", member.getIntValue("gold") + gold);
            member.put("todayGold", member.getIntValue("todayGold") + gold);
        }

        private JSONObject signList(JSONObject member) {
            JSONArray days = new JSONArray();
            int signed = member.getIntValue("signedDays");
            int sum = 0;
            JSONArray amounts = settings().getJSONArray("signDays");
            for (int i = 0; i < amounts.size(); i++) {
                days.add(new JSONObject().fluentPut("num", amounts.getIntValue(i)).fluentPut("alreadySign", i < signed ? 1 : 0));
                sum += amounts.getIntValue(i);
            }
            boolean canSign = signed < amounts.size() && !today().equals(member.getString("lastSignDate"));
            return new JSONObject().fluentPut("show", canSign ? 1 : 0).fluentPut("sumMoney", String.valueOf(sum)).fluentPut("list", days);
        }

        private JSONObject videoReward(JSONObject member, String iv) {
            long now = System.currentTimeMillis();
            if (now < member.getLongValue("lastVideoTime") + settings().getLongValue("videoIntervalMillis")) {
                return error(BAD_REQUEST, "还未到时间,请稍后再试");
            }
            int gold = settings().getIntValue("videoGold");
            member.put("lastVideoTime", now);
            addGold(member, gold);
            member.getJSONArray("videoRecords").add(0, new JSONObject().fluentPut("alreadyContext", "看视频领金币")
                    .fluentPut("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now))).fluentPut("totalMoney", gold));
            return ok(new JSONObject().fluentPut("thisTimeGold", gold), Crypto.TOKEN_KEY, iv);
        }

        private JSONObject letoCoins(JSONObject member, JSONObject p, String iv) {
            String guid = p.getString("guid");
            JSONArray guids = member.getJSONArray("letoGuids");
            if (guid == null || guids.contains(guid)) {
                return error(BAD_REQUEST, "重复的金币请求");
            }
            guids.add(guid);
            addGold(member, p.getIntValue("coin"));
            return ok(new JSONObject().fluentPut("gold", member.getIntValue("gold")), Crypto.TOKEN_KEY, iv);
        }

        private JSONObject update(int versionCode, String iv) {
            JSONObject latest = settings().getJSONObject("latestVersion");
            if (latest == null || latest.getIntValue("versionCode") <= versionCode) {
                return error(NO_DATA, "当前已是最新版本");
            }
            JSONObject version = (JSONObject) latest.clone();
            version.put("downloadUrl", "http://127.0.0.1:" + port + UPDATE_FILE);
            return ok(version, Crypto.TOKEN_KEY, iv);
        }

        private JSONObject ranking() {
            List<JSONObject> sorted = new ArrayList<>(members.values());
            sorted.sort((a, b) -> b.getIntValue("balance") - a.getIntValue("balance"));
            JSONArray list = new JSONArray();
            for (JSONObject member : sorted.subList(0, Math.min(10, sorted.size()))) {
                list.add(new JSONObject().fluentPut("balance", String.format("%.2f", member.getIntValue("balance") / 100.0))
                        .fluentPut("wechatAvatar", member.getString("avatar")).fluentPut("wechatNickName", member.getString("nickName")));
            }
            JSONObject reply = error(0, "成功");
            reply.put("data", new JSONObject().fluentPut("list", list));
            return reply;
        }

        private JSONObject mineConfig(JSONObject member) {
            JSONObject config = (JSONObject) seed.getJSONObject("mineConfig").clone();
            JSONArray rows = new JSONArray();
            for (Object o : config.getJSONArray("list3")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.put("master", member.getString("master"));
                row.put("bindPhone", member.getString("mobile") == null ? 0 : 1);
                row.put("bindWechat", member.getString("openid") == null ? 0 : 1);
                rows.add(row);
            }
            config.put("list3", rows);
            return config;
        }

        private JSONObject gameDetail(JSONObject member, String id, String iv) {
            JSONObject game = find(seed.getJSONArray("games"), "id", id);
            if (game == null || game.getJSONObject("detail") == null) {
                return error(NO_DATA, "没有数据");
            }
            JSONArray joined = member.getJSONArray("joinedGames");
            boolean isJoined = find(joined, "id", id) != null;
            if (!isJoined) {
                joined.add(new JSONObject().fluentPut("id", game.getLongValue("id")).fluentPut("earnMoney", 0));
            }
            JSONObject detail = (JSONObject) game.getJSONObject("detail").clone();
            detail.put("iconPath", game.getString("iconPath"));
            detail.put("name", game.getString("name"));
            detail.put("money", game.getString("money"));
            detail.put("activation", isJoined ? 1 : 0);
            detail.put("memberId", member.getString("memberId"));
            return ok(detail, Crypto.TOKEN_KEY, iv);
        }

        private JSONArray joinedGames(JSONObject member) {
            JSONArray list = new JSONArray();
            for (Object o : member.getJSONArray("joinedGames")) {
                JSONObject joined = (JSONObject) o;
                JSONObject game = find(seed.getJSONArray("games"), "id", joined.getString("id"));
                if (game != null) {
                    list.add(((JSONObject) game.clone()).fluentPut("earnMoney", joined.getIntValue("earnMoney")));
                }
            }
            return list;
        }

        private JSONArray letoRows() {
            JSONArray rows = new JSONArray();
            for (Object o : seed.getJSONArray("letoTypes")) {
                JSONObject type = (JSONObject) o;
                JSONArray games = filter(seed.getJSONArray("games"), "letoTypeId", type.get("letoTypeId"));
                rows.add(new JSONObject().fluentPut("homeImg", type.getString("img")).fluentPut("letoGameList", games));
            }
            return rows;
        }

        private JSONArray jobs(String flag, Integer tagId) {
            JSONArray list = new JSONArray();
            for (Object o : seed.getJSONArray("jobs")) {
                JSONObject job = (JSONObject) o;
                if (flag != null ? job.getBooleanValue(flag) : job.getJSONArray("tags").contains(tagId)) {
                    list.add(job);
                }
            }
            return list;
        }

        private JSONArray search(String name) {
            JSONArray list = new JSONArray();
            for (Object o : seed.getJSONArray("games")) {
                JSONObject game = (JSONObject) o;
                if (name == null || game.getString("name").contains(name)) {
                    list.add(game);
                }
            }
            return list;
        }

        private static JSONObject find(JSONArray list, String field, String value) {
            for (Object o : list) {
                if (String.valueOf(((JSONObject) o).get(field)).equals(value)) {
                    return (JSONObject) o;
                }
            }
            return null;
        }

        private static JSONArray filter(JSONArray list, String field, Object value) {
            JSONArray out = new JSONArray();
            for (Object o : list) {
                if (String.valueOf(((JSONObject) o).get(field)).equals(String.valueOf(value))) {
                    out.add(o);
                }
            }
            return out;
        }

        private static JSONObject list(JSONArray items) {
            return new JSONObject().fluentPut("list", items);
        }

        private JSONObject records(JSONArray items, String iv) {
            return items == null || items.isEmpty() ? error(NO_DATA, "没有数据") : ok(list(items), Crypto.TOKEN_KEY, iv);
        }

        /** Pages of ten from page 1; past the end, 100005 "没有数据". */
        private JSONObject page(JSONArray items, int page, String iv) {
            int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
            if (from >= items.size()) {
                return error(NO_DATA, "没有数据");
            }
            return ok(list(new JSONArray(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)))), Crypto.TOKEN_KEY, iv);
        }
    }
}
