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
        Servers.accept(socket, "platform-server", this::serve);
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
}
