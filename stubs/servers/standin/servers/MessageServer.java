package standin.servers;

import com.ez08.support.net.EzWire;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiFunction;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the ez08 message server: speaks the client's frames (com.ez08.support.net.EzWire)
 * on a loopback port. Each action has a handler that computes the reply from the request, the
 * connection's session and the accounts kept in its folder (accounts.json, first filled from the
 * data file accounts.json beside this class). A reply is sent as "<action>.response" unless the
 * handler names another action under EzWire.NAME_KEY; an action with no handler gets the generic
 * error action "ez08.com.response".
 */
public class MessageServer {
    /** One connection: the mobile being verified, its code, and the account logged in. */
    public static class Session {
        String mobile;
        String code;
        JsonObject account;
    }

    final File state;
    final Map<String, BiFunction<Session, EzWire, Map<String, Object>>> handlers = new HashMap<>();
    /** The accounts by mobile; each a JSON object of its keys (mobile, pwd, cid, token, ...). */
    final JsonObject accounts;
    private final File accountsFile;
    /** The feedback sent (ez08.sys.feedback.add): mobile and content of each, kept in feedback.json. */
    final JsonArray feedback;
    private final ServerSocket socket;
    private final Random random = new Random();

    public MessageServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        accountsFile = new File(state, "accounts.json");
        File source = accountsFile.exists() ? accountsFile : Servers.data("accounts.json");
        accounts = JsonParser.parseString(new String(Files.readAllBytes(source.toPath()), UTF_8)).getAsJsonObject();
        File feedbackFile = new File(state, "feedback.json");
        feedback = feedbackFile.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(feedbackFile.toPath()), UTF_8)).getAsJsonArray() : new JsonArray();
        accountActions();
        serviceActions();
        centerActions();
        lossActions();
        mapActions();
        profileActions();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "message-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Writes the accounts to the state folder. */
    synchronized void saveAccounts() {
        write(accountsFile, accounts);
    }

    private static void write(File file, Object json) {
        try {
            Files.write(file.toPath(), new Gson().toJson(json).getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account whose token the client's hello carries, if any. */
    synchronized JsonObject byToken(Object token) {
        for (String mobile : accounts.keySet()) {
            JsonObject a = accounts.getAsJsonObject(mobile);
            if (a.has("token") && a.get("token").getAsString().equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** A reply with result and msg, sent under the given action (null: "<action>.response"). */
    static Map<String, Object> reply(String action, boolean result, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (action != null) {
            reply.put(EzWire.NAME_KEY, action);
        }
        reply.put("result", result);
        if (msg != null) {
            reply.put("msg", msg);
        }
        return reply;
    }

    /** The "my center" tab and settings: the account's config, its background, feedback, the password. */
    void centerActions() {
        handlers.put("ez08.cs.getconfig", (session, request) -> {
            if (session.account == null) {
                return reply(null, false, "请先登录");
            }
            Map<String, Object> reply = reply(null, true, null);
            for (String key : new String[] {"name", "mobile", "realname", "imageid", "backdrop", "company", "email", "title"}) {
                reply.put(key, session.account.has(key) ? session.account.get(key).getAsString() : "");
            }
            return reply;
        });
        // each key sent (but quanid) is stored on the account and echoed back
        handlers.put("ez08.cs.setconfig", (session, request) -> {
            if (session.account == null) {
                return reply(null, false, "请先登录");
            }
            Map<String, Object> reply = reply(null, true, null);
            request.values.forEach((key, value) -> {
                if (!key.equals("quanid")) {
                    session.account.addProperty(key, String.valueOf(value));
                    reply.put(key, String.valueOf(value));
                }
            });
            saveAccounts();
            return reply;
        });
        handlers.put("ez08.quana.backdrop.cid.update", (session, request) -> {
            if (session.account == null) {
                return reply(null, false, "请先登录");
            }
            session.account.addProperty("backdrop", String.valueOf(request.values.get("imageid")));
            saveAccounts();
            return reply(null, true, null);
        });
        handlers.put("ez08.sys.feedback.add", (session, request) -> {
            String content = String.valueOf(request.values.getOrDefault("content", "")).trim();
            if (session.account == null || content.isEmpty()) {
                return reply(null, false, session.account == null ? "请先登录" : "内容为空");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("mobile", session.account.get("mobile").getAsString());
            entry.addProperty("content", content);
            feedback.add(entry);
            write(new File(state, "feedback.json"), feedback);
            Servers.log("message", "feedback from " + session.account.get("mobile").getAsString() + ": " + content);
            return reply(null, true, null);
        });
        handlers.put("ez08.auth.reg.edit", (session, request) -> {
            if (session.account == null) {
                return reply(null, false, "请先登录");
            }
            if (!session.account.get("pwd").getAsString().equals(request.values.get("oldpwd"))) {
                return reply(null, false, "原密码错误");
            }
            session.account.addProperty("pwd", String.valueOf(request.values.get("newpwd")));
            saveAccounts();
            return reply(null, true, "密码已修改");
        });
    }

    /** Log in, register and reset the password. */
    void accountActions() {
        handlers.put("ez08.auth.login", (session, request) -> {
            JsonObject a = accounts.getAsJsonObject(String.valueOf(request.values.get("mobile")));
            if (a == null || !a.get("pwd").getAsString().equals(request.values.get("pwd"))) {
                return reply("ez08.auth.login.p", false, "手机号或密码错误");
            }
            session.account = a;
            return login(a);
        });
        // operate "+" registers a new mobile, "=" resets the password of a known one
        handlers.put("ez08.auth.ver2.checkmobile.q", (session, request) -> {
            String mobile = String.valueOf(request.values.get("mobile"));
            boolean known = accounts.has(mobile);
            if ("+".equals(request.values.get("operate")) && known) {
                return reply("ez08.auth.ver2.checkmobile.p", false, "该手机号已注册");
            }
            if ("=".equals(request.values.get("operate")) && !known) {
                return reply("ez08.auth.ver2.checkmobile.p", false, "该手机号未注册");
            }
            session.mobile = mobile;
            session.code = String.format("%06d", random.nextInt(1000000));
            Servers.log("message", "SMS to " + mobile + ": " + session.code);
            return reply(null, true, null);
        });
        handlers.put("ez08.auth.ver2.checkvcode", (session, request) -> {
            if (session.code == null || !session.code.equals(request.values.get("vcode"))) {
                return reply(null, false, "验证码错误");
            }
            JsonObject a = accounts.getAsJsonObject(session.mobile);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("mobile", session.mobile);
                a.addProperty("pwd", "");
                a.addProperty("cid", "c" + session.mobile);
                a.addProperty("uid", "u" + session.mobile);
                a.addProperty("userid", session.mobile);
                a.addProperty("name", session.mobile);
                a.addProperty("realname", "");
                a.addProperty("imageid", "");
                a.addProperty("token", UUID.randomUUID().toString());
                accounts.add(session.mobile, a);
                saveAccounts();
            }
            session.code = null;
            session.account = a;
            return login(a);
        });
        // the registration details, or the new password after a reset
        handlers.put("ez08.auth.ver2.setinfo", (session, request) -> {
            if (session.account == null) {
                return reply(null, false, "请先验证手机号");
            }
            for (String key : new String[]{"pwd", "email", "realname", "invitercode"}) {
                if (request.values.get(key) instanceof String) {
                    session.account.addProperty(key, (String) request.values.get(key));
                }
            }
            saveAccounts();
            return login(session.account);
        });
        handlers.put("ez08.auth.pinyin_name.q", (session, request) -> {
            Map<String, Object> reply = reply(null, true, null);
            reply.put("name", request.values.get("realname"));
            return reply;
        });
        // ez08.cs.setconfig (the head icon's image id): centerActions
    }

    /** The login reply: result and every key of the account but its password. */
    static Map<String, Object> login(JsonObject account) {
        Map<String, Object> reply = reply("ez08.auth.login.response", true, null);
        for (String key : account.keySet()) {
            if (!key.equals("pwd") && account.get(key).isJsonPrimitive()) {
                reply.put(key, account.get(key).getAsString());
            }
        }
        return reply;
    }

    /** The service tab: weather by city, the insurers, the account's cars, the app version (data files beside this class). */
    void serviceActions() {
        handlers.put("ez08.service.weather.q", (session, request) -> {
            JsonObject weather = data("weather.json").getAsJsonObject();
            String city = String.valueOf(request.values.get("city"));
            return weather.has(city) ? content("1", weather.get(city)) : content("-1", null);
        });
        handlers.put("ez08.cheww.listinsurance.q", (session, request) -> {
            JsonObject content = new JsonObject();
            content.add("infolist", data("insurers.json"));
            return content("1", content);
        });
        handlers.put("ez08.cheww.listcarinfo.q", (session, request) -> {
            if (session.account == null) {
                Map<String, Object> reply = reply(null, false, "请先登录");
                reply.put("errcode", -1);
                return reply;
            }
            JsonArray cars = session.account.has("cars") ? session.account.getAsJsonArray("cars") : new JsonArray();
            JsonObject content = new JsonObject();
            content.add("carinfolist", cars);
            return content(cars.size() > 0 ? "1" : "-1", content);
        });
        handlers.put("ez08.config.app.ver.q", (session, request) -> {
            JsonObject current = data("version.json").getAsJsonObject();
            JsonObject content = new JsonObject();
            content.addProperty("vercontent", current.get("vercontent").getAsString());
            content.addProperty("verup", Integer.parseInt(String.valueOf(request.values.get("ver")))
                    < current.get("ver").getAsInt() ? 1 : 0);
            return content("1", content);
        });
    }

    /** A reply with resultState and, if given, the JSON content. */
    static Map<String, Object> content(String resultState, JsonElement content) {
        Map<String, Object> reply = reply(null, "1".equals(resultState), null);
        reply.put("resultState", resultState);
        if (content != null) {
            reply.put("content", content.toString());
        }
        return reply;
    }

    /** A data file beside this class, read as JSON. */
    static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Servers.data(name).toPath()), UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Issue 11: the case hub's notices, the video call log (ez08.config.app.vcalllog.q) and the
     * weal notices (ez08.config.app.weal.q), kept for the connection's account under "notices".
     */
    void lossActions() {
        BiFunction<Session, EzWire, Map<String, Object>> notice = (session, request) -> {
            if (session.account == null) {
                return content("-1", null);
            }
            if (!session.account.has("notices")) {
                session.account.add("notices", new JsonArray());
            }
            JsonObject n = new Gson().toJsonTree(request.values).getAsJsonObject();
            n.addProperty("action", request.action);
            session.account.getAsJsonArray("notices").add(n);
            saveAccounts();
            return content("1", new JsonObject());
        };
        handlers.put("ez08.config.app.vcalllog.q", notice);
        handlers.put("ez08.config.app.weal.q", notice);
    }

    /** Rescue help: the location the app reports is kept with the logged-in account. */
    void mapActions() {
        handlers.put("ez08.config.address.map.q", (session, request) -> {
            String latitude = String.valueOf(request.values.get("latitude"));
            String longitude = String.valueOf(request.values.get("longitude"));
            if (session.account == null || latitude.isEmpty() || longitude.isEmpty()) {
                return content("-1", null);
            }
            String address = String.valueOf(request.values.get("address"));
            session.account.addProperty("latitude", latitude);
            session.account.addProperty("longitude", longitude);
            session.account.addProperty("address", address);
            saveAccounts();
            JsonObject content = new JsonObject();
            content.addProperty("message", "已收到您的位置：" + address + "，救援人员将尽快与您联系");
            return content("1", content);
        });
    }

    private void accept() {
        while (true) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "message-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Session session = new Session();
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(c.getOutputStream()));
            while (true) {
                EzWire request = EzWire.read(in);
                if (request.id == 0) {
                    if ("ez08.net.hello".equals(request.action)) {
                        session.account = byToken(request.values.get("token"));
                    }
                    continue;
                }
                BiFunction<Session, EzWire, Map<String, Object>> handler = handlers.get(request.action);
                Map<String, Object> reply;
                if (handler != null) {
                    synchronized (this) {
                        reply = handler.apply(session, request);
                    }
                } else {
                    reply = reply("ez08.com.response", false, "unknown action " + request.action);
                    reply.put("errcode", -1);
                }
                Object action = reply.remove(EzWire.NAME_KEY);
                action = action != null ? action : request.action + ".response";
                Servers.log("message", request.action + " " + request.values.keySet() + " -> " + action
                        + " result=" + reply.get("result") + (reply.containsKey("resultState") ? " resultState=" + reply.get("resultState") : ""));
                new EzWire(request.id, (String) action, reply).write(out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The account's cars (the list ez08.cheww.listcarinfo.q answers), each with these keys. */
    static final String CARS = "cars";
    static final String[] CAR_KEYS = {"car_brand", "plate_number", "insurance_policyno", "insurance_company",
            "driving_license", "engineno", "classno"};

    /**
     * The profile (the keys ez08.cs.setconfig stores), the labels (data file labels.json: the hot
     * labels and the brands, each "id,name[,image id]") and the cars of an account.
     */
    void profileActions() {
        JsonObject labels = data("labels.json").getAsJsonObject();
        handlers.put("ez08.cs.pubinfo.get", (session, request) -> {
            JsonObject a = byCid(request.values.get("targcid"));
            if (a == null) {
                return reply(null, false, "用户不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put(EzWire.NAME_KEY, "msg.user.pubinfo");
            for (String key : new String[] {"name", "realname", "imageid", "company", "title"}) {
                info.put(key, text(a, key));
            }
            if (a.has("sex")) {
                info.put("sex", a.get("sex").getAsInt());
            }
            Map<String, Object> reply = reply(null, true, null);
            reply.put("pubinfo", info);
            return reply;
        });
        handlers.put("ez08.quana.label.v1.q", (session, request) -> {
            Map<String, Object> reply = reply(null, true, null);
            reply.put("list", new String[] {"0|" + join(labels.getAsJsonArray("hot")), "0|" + join(labels.getAsJsonArray("brands"))});
            return reply;
        });
        BiFunction<Session, EzWire, Map<String, Object>> userLabels = (session, request) -> {
            JsonObject a = byCid(request.values.get("targetcid"));
            if (a == null) {
                return reply(null, false, "用户不存在");
            }
            JsonArray ids = a.has("labels") ? a.getAsJsonArray("labels") : new JsonArray();
            String[] list = new String[ids.size()];
            for (int i = 0; i < list.length; i++) {
                String[] label = label(labels, ids.get(i).getAsString()).split(",");
                list[i] = label[0] + "," + label[1];
            }
            Map<String, Object> reply = reply(null, true, null);
            reply.put("list", list);
            return reply;
        };
        handlers.put("ez08.quana.label.cid.q", userLabels);
        handlers.put("ez08.quana.userinfo.attribute.q", userLabels);
        handlers.put("ez08.quana.label.joint.update", (session, request) -> {
            if (session.account == null) {
                return relogin();
            }
            JsonArray ids = new JsonArray();
            for (String id : (String[]) request.values.get("ids")) {
                if (label(labels, id) == null) {
                    return reply(null, false, "没有标签" + id);
                }
                ids.add(id);
            }
            session.account.add("labels", ids);
            saveAccounts();
            return reply(null, true, null);
        });
        handlers.put("ez08.cheww.addcarinfo.q", (session, request) -> saveCar(session, request, true));
        handlers.put("ez08.cheww.updatecarinfo.q", (session, request) -> saveCar(session, request, false));
        handlers.put("ez08.cheww.delcarinfo.q", (session, request) -> {
            int i = findCar(session, request.values.get("plate_number"));
            if (i < 0) {
                return refused("没有这辆车");
            }
            session.account.getAsJsonArray(CARS).remove(i);
            saveAccounts();
            return content("1", new JsonObject());
        });
    }

    /** Adds a car with a new plate number, or replaces the car with the plate number given. */
    private Map<String, Object> saveCar(Session session, EzWire request, boolean add) {
        Object plate = request.values.get("plate_number");
        int i = findCar(session, plate);
        if (session.account == null || (add ? i >= 0 || plate == null || "".equals(plate) : i < 0)) {
            return refused(session.account == null ? "请重新登录" : add ? "该车牌号已添加" : "没有这辆车");
        }
        JsonObject car = new JsonObject();
        for (String key : CAR_KEYS) {
            Object value = request.values.get(key);
            car.addProperty(key, value == null ? "" : value.toString());
        }
        if (!session.account.has(CARS)) {
            session.account.add(CARS, new JsonArray());
        }
        if (add) {
            session.account.getAsJsonArray(CARS).add(car);
        } else {
            session.account.getAsJsonArray(CARS).set(i, car);
        }
        saveAccounts();
        return content("1", new JsonObject());
    }

    /** The index of the account's car with that plate number, or -1. */
    private static int findCar(Session session, Object plate) {
        JsonArray cars = session.account == null || !session.account.has(CARS) ? new JsonArray() : session.account.getAsJsonArray(CARS);
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getAsJsonObject().get("plate_number").getAsString().equals(plate)) {
                return i;
            }
        }
        return -1;
    }

    /** resultState "-1" with msg. */
    static Map<String, Object> refused(String msg) {
        Map<String, Object> reply = content("-1", null);
        reply.put("msg", msg);
        return reply;
    }

    /** The reply the screens read as "log in again". */
    static Map<String, Object> relogin() {
        Map<String, Object> reply = reply(null, false, "请重新登录");
        reply.put("errcode", -1);
        return reply;
    }

    synchronized JsonObject byCid(Object cid) {
        for (String mobile : accounts.keySet()) {
            JsonObject a = accounts.getAsJsonObject(mobile);
            if (a.has("cid") && a.get("cid").getAsString().equals(cid)) {
                return a;
            }
        }
        return null;
    }

    static String text(JsonObject account, String key) {
        return account.has(key) ? account.get(key).getAsString() : "";
    }

    private static String join(JsonArray entries) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : entries) {
            sb.append(sb.length() > 0 ? "|" : "").append(e.getAsString());
        }
        return sb.toString();
    }

    /** The label entry "id,name[,image id]" with that id, or null. */
    private static String label(JsonObject labels, String id) {
        for (String group : new String[] {"hot", "brands"}) {
            for (JsonElement e : labels.getAsJsonArray(group)) {
                if (e.getAsString().startsWith(id + ",")) {
                    return e.getAsString();
                }
            }
        }
        return null;
    }
}
