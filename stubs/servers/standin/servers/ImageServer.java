package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the image upload and image server (plain HTTP): POST /upload takes the multipart
 * file ImageUploader sends and keeps its bytes under a new id in the state folder; GET /<id>
 * (also with a size suffix such as _tiny or _large) serves them back, or a seed image of the data
 * folder images/ beside this class.
 */
public class ImageServer {
    final File state;
    private final HttpServer http;

    public ImageServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "image-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", ex -> {
            try (HttpExchange e = ex) {
                if ("POST".equals(e.getRequestMethod()) && "/upload".equals(e.getRequestURI().getPath())) {
                    upload(e);
                } else {
                    get(e);
                }
            }
        });
        // started from a daemon thread so that its dispatcher thread is a daemon too
        Servers.daemon("image-server-start", http::start);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        int part = text.indexOf(boundary);
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (type.indexOf("boundary=") < 0 || part < 0 || start < 4 || end < 0) {
            Servers.log("images", "upload: not a multipart file -> 400");
            send(ex, 400, "bad request".getBytes(UTF_8), "text/plain");
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Files.write(new File(state, id).toPath(), Arrays.copyOfRange(body, start, end));
        Servers.log("images", "upload " + (end - start) + " bytes -> " + id);
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()).substring(0, 16);
        send(ex, 200, ("{\"timestamp\":\"" + timestamp + "\",\"data\":{\"errmsg\":\"Success\",\"code\":0,\"imageid\":\""
                + id + "\"}}").getBytes(UTF_8), "application/json;charset=UTF-8");
    }

    private void get(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        File file = new File(state, name);
        if (!file.isFile() && name.contains("_")) {
            file = new File(state, name.substring(0, name.lastIndexOf('_')));
        }
        if (!file.isFile()) {
            // a seed image among the data files beside the servers (images/<id>)
            file = Servers.data("images/" + file.getName());
        }
        if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
            Servers.log("images", "GET " + name + " -> 404");
            send(ex, 404, "not found".getBytes(UTF_8), "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        Servers.log("images", "GET " + name + " -> " + bytes.length + " bytes");
        send(ex, 200, bytes, type != null ? type : "application/octet-stream");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
