package standin.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the claims platform: HTTPS on a loopback port, GET <name>.action?jsonstr=<json>.
 * The app sends the JSON raw in the request line, which the JDK's HttpsServer refuses, so the
 * little HTTP needed is read here by hand. Each action has a handler that computes the reply's
 * "jsonstr" object from the request's JSON and the state in its folder; an action with no handler
 * gets a failure ReturnMsgDto. The claim cases are kept in cases.json in the state folder, first
 * filled from the data file cases.json beside this class. The key is made once with the JDK's keytool.
 */
public class PlatformServer {
    static final String PASSWORD = "standin";
    final File state;
    final File keyStore;
    final Map<String, Function<JsonObject, JsonObject>> handlers = new HashMap<>();
    /** The claim cases, each with the owner's "mobile" and the fields the app reads. */
    final JsonArray cases;
    private final File casesFile;
    private final ServerSocket socket;

    public PlatformServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        keyStore = new File(state, "platform.p12");
        casesFile = new File(state, "cases.json");
        File source = casesFile.exists() ? casesFile : Servers.data("cases.json");
        cases = JsonParser.parseString(new String(Files.readAllBytes(source.toPath()), UTF_8)).getAsJsonArray();
        videoActions();
        try {
            if (!keyStore.exists()) {
                makeKey();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            socket = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        serviceActions();
        surveyActions();
        lossActions();
        Servers.accept(socket, "platform-server", this::serve);
    }

    /** surveyFinish {phoneNo, caseUuid}: once every file of the owner's case arrived whole, the case is surveying (1). */
    void surveyActions() {
        handlers.put("surveyFinish", json -> {
            JsonObject c = findCase("uuid", json.has("caseUuid") ? json.get("caseUuid").getAsString() : "");
            if (c == null || !c.get("mobile").getAsString().equals(json.has("phoneNo") ? json.get("phoneNo").getAsString() : "")) {
                return failure("no such case", "案件不存在");
            }
            try {
                if (!Servers.surveyUpload.complete(c.get("caseNo").getAsString())) {
                    return failure("survey files incomplete", "查勘资料未上传完整");
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            c.addProperty("caseStatus", 1);
            saveCases();
            return success();
        });
    }

    /** The service tab: the cases of a mobile (getRegistInfo); a mobile with none is refused. */
    void serviceActions() {
        handlers.put("getRegistInfo", request -> {
            String phoneNo = request.has("phoneNo") ? request.get("phoneNo").getAsString() : "";
            JsonArray list = new JsonArray();
            for (JsonElement c : cases) {
                if (phoneNo.equals(c.getAsJsonObject().get("mobile").getAsString())) {
                    JsonObject item = c.getAsJsonObject().deepCopy();
                    item.remove("mobile");
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                return failure("no case for " + phoneNo, "未查询到案件信息");
            }
            JsonObject reply = success();
            reply.add("caseInfoList", list);
            return reply;
        });
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void makeKey() throws IOException, InterruptedException {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "platform", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(new File(state, "keytool.log")).start();
        if (keytool.waitFor() != 0) {
            keyStore.delete();
            throw new IOException("keytool failed, see " + new File(state, "keytool.log"));
        }
    }

    /** The case whose field has the given value, or null. */
    synchronized JsonObject findCase(String field, String value) {
        for (JsonElement c : cases) {
            if (c.getAsJsonObject().has(field) && c.getAsJsonObject().get(field).getAsString().equals(value)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Writes the cases to the state folder. */
    synchronized void saveCases() {
        try {
            Files.write(casesFile.toPath(), cases.toString().getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The "jsonstr" object of a successful reply. */
    static JsonObject success() {
        JsonObject dto = new JsonObject();
        dto.addProperty("resultCode", "1");
        dto.addProperty("resultMessage", "success");
        dto.addProperty("extMessage", "成功");
        JsonObject reply = new JsonObject();
        reply.add("ReturnMsgDto", dto);
        return reply;
    }

    /** The "jsonstr" object of a failed reply. */
    static JsonObject failure(String message, String ext) {
        JsonObject dto = new JsonObject();
        dto.addProperty("resultCode", "0");
        dto.addProperty("resultMessage", message);
        dto.addProperty("extMessage", ext);
        JsonObject reply = new JsonObject();
        reply.add("ReturnMsgDto", dto);
        return reply;
    }

    /** The state of a case handed to a human surveyor: not one the app's service tab lists (0, 1, 2, 8). */
    static final int PERSON_SURVEY = 3;

    /**
     * Issue 11: a case handed to a human surveyor; the loss assessment of a surveyed case, its loss
     * status on the case and its loss sheets (damaged objects) in the data file losses.json by case
     * number; the owner's answer kept on the case.
     */
    void lossActions() {
        JsonObject losses;
        try {
            losses = JsonParser.parseString(new String(Files.readAllBytes(Servers.data("losses.json").toPath()), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        handlers.put("turnPersonSurvey", json -> {
            JsonObject c = findCase("uuid", json.get("uuid").getAsString());
            if (c == null || !c.get("mobile").getAsString().equals(json.get("phoneNo").getAsString())) {
                return failure("no such case", "没有该案件");
            }
            // only a case not yet surveyed or awaiting its assessment, the assessor not yet at work
            int status = c.get("caseStatus").getAsInt();
            if (status != 0 && status != 1 || c.get("lossStatus").getAsInt() != 0) {
                return failure("assessment begun", "案件已进入定损，不能转人工查勘");
            }
            c.addProperty("caseStatus", PERSON_SURVEY);
            c.addProperty("applyType", json.get("applyType").getAsString());
            saveCases();
            return success();
        });
        handlers.put("lossStatusConfirm", json -> {
            JsonObject c = findCase("caseNo", json.get("registNo").getAsString());
            if (c == null) {
                return failure("no such case", "没有该案件");
            }
            JsonObject reply = success();
            reply.addProperty("lossStatus", c.get("lossStatus").getAsString());
            return reply;
        });
        handlers.put("getSelfSingleLoss", json -> {
            String caseNo = json.get("registNo").getAsString();
            if (findCase("caseNo", caseNo) == null) {
                return failure("no such case", "没有该案件");
            }
            JsonObject reply = success();
            reply.add("lossSingleSelfDtoList", losses.has(caseNo) ? losses.get(caseNo) : new JsonArray());
            return reply;
        });
        handlers.put("isAgree", json -> {
            JsonObject c = findCase("caseNo", json.get("registNo").getAsString());
            if (c == null || !c.get("mobile").getAsString().equals(json.get("phoneNo").getAsString())) {
                return failure("no such case", "没有该案件");
            }
            // the answered assessment: 3 accepted, 4 rejected (the statuses that offer no answer)
            c.addProperty("isAgree", json.get("isAgree").getAsString());
            c.addProperty("agreeType", json.get("agreeType").getAsString());
            c.addProperty("lossStatus", "1".equals(json.get("isAgree").getAsString()) ? "3" : "4");
            saveCases();
            return success();
        });
    }

    private void serve(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String line = Servers.readLine(in, UTF_8);
        for (String header = line; header != null && !header.isEmpty(); ) {
            header = Servers.readLine(in, UTF_8);
        }
        if (line == null || line.indexOf(' ') == line.lastIndexOf(' ')) {
            return;
        }
        // the JSON may hold spaces: the target runs from the first space to the last
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
        String json = q < 0 || !target.startsWith("jsonstr=", q + 1) ? "{}" : target.substring(q + 9);
        Function<JsonObject, JsonObject> handler = handlers.get(action);
        JsonObject reply;
        try {
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            synchronized (this) {
                reply = handler != null ? handler.apply(request) : failure("unknown action", "未知请求");
            }
        } catch (RuntimeException e) {
            reply = failure("bad request: " + e.getMessage(), "请求错误");
        }
        Servers.log("platform", action + " " + json + " -> "
                + (reply.has("ReturnMsgDto") ? reply.getAsJsonObject("ReturnMsgDto").get("resultCode") : "-"));
        JsonObject root = new JsonObject();
        root.add("jsonstr", reply);
        byte[] body = root.toString().getBytes(UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=UTF-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
        out.write(body);
        out.flush();
    }

    /**
     * The video survey: the call centre's addresses and codes (getVideoVariable), the binding of a
     * mobile to a phone registered with the call centre (protectVideoConnect), and the place of the
     * mobile's call in the call centre's queue (checkQueueData).
     */
    void videoActions() {
        Map<String, String> terminals = new HashMap<>();
        handlers.put("getVideoVariable", request -> {
            CallCentreServer centre = Servers.callCentre();
            JsonArray codes = new JsonArray();
            String[][] list = {{"url_WAS", centre.url("/was/webcallproxy")}, {"url_MAGW", centre.url("/NGCC/Service.asmx")},
                    {"vcid", centre.code("vcid")}, {"accesscode", centre.code("accesscode")},
                    {"servicekey", centre.code("servicekey")}};
            for (String[] code : list) {
                JsonObject dto = new JsonObject();
                dto.addProperty("codeType", request.has("codeType") ? request.get("codeType").getAsString() : "");
                dto.addProperty("codeCode", code[0]);
                dto.addProperty("codeName", code[1]);
                codes.add(dto);
            }
            JsonObject reply = success();
            reply.add("mobileCodeDtoList", codes);
            return reply;
        });
        handlers.put("protectVideoConnect", request -> {
            String terminal = request.has("terminalID") ? request.get("terminalID").getAsString() : "";
            if (!Servers.callCentre().registered(terminal)) {
                return failure("terminal not registered: " + terminal, "终端未注册");
            }
            terminals.put(request.get("phoneNo").getAsString(), terminal);
            return success();
        });
        handlers.put("checkQueueData", request -> {
            CallCentreServer centre = Servers.callCentre();
            int place = centre.ahead(terminals.get(request.get("phoneNo").getAsString())) + 1;
            JsonObject reply = success();
            reply.addProperty("queuecnt", String.valueOf(place));
            reply.addProperty("forecast", String.valueOf(place * centre.answerSeconds()));
            return reply;
        });
    }
}
