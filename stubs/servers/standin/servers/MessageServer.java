package standin.servers;

import com.ez08.support.net.EzWire;
import com.google.gson.Gson;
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
    private final ServerSocket socket;
    private final Random random = new Random();

    public MessageServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        accountsFile = new File(state, "accounts.json");
        File source = accountsFile.exists() ? accountsFile : Servers.data("accounts.json");
        accounts = JsonParser.parseString(new String(Files.readAllBytes(source.toPath()), UTF_8)).getAsJsonObject();
        accountActions();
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
        try {
            Files.write(accountsFile.toPath(), new Gson().toJson(accounts).getBytes(UTF_8));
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

    /** Log in, register, reset the password and set the account's details. */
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
        // stores the key given (imageid, email, realname, ...) for the account and echoes it
        handlers.put("ez08.cs.setconfig", (session, request) -> {
            if (session.account == null) {
                Map<String, Object> reply = reply(null, false, "请重新登录");
                reply.put("errcode", -1);
                return reply;
            }
            Map<String, Object> reply = reply(null, true, null);
            for (Map.Entry<String, Object> e : request.values.entrySet()) {
                if (!e.getKey().equals("quanid") && e.getValue() instanceof String) {
                    session.account.addProperty(e.getKey(), (String) e.getValue());
                    reply.put(e.getKey(), e.getValue());
                }
            }
            saveAccounts();
            return reply;
        });
    }

    /** The login reply: result and every key of the account but its password. */
    static Map<String, Object> login(JsonObject account) {
        Map<String, Object> reply = reply("ez08.auth.login.response", true, null);
        for (String key : account.keySet()) {
            if (!key.equals("pwd")) {
                reply.put(key, account.get(key).getAsString());
            }
        }
        return reply;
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
}
