package standin.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the survey file upload socket: reads one GBK header line
 * "Content-Length=..;filename=..;sourceid=..;jsonstr=..", answers "sourceid=<id>;position=<bytes
 * already stored>" so a broken upload resumes, then appends the rest of the file to the one kept
 * under that id in the folder of its case (the caseNo of the header's jsonstr) in the state folder
 * (a new id when the header names none), with the header beside it in "<id>.head".
 * The setting survey.upload.cut=N keeps only the first N bytes each connection brings and drops the
 * rest, as a link that breaks would, so a survey arrives in parts.
 */
public class SurveyUploadServer {
    final File state;
    private final ServerSocket socket;

    public SurveyUploadServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Servers.accept(socket, "survey-upload-server", this::serve);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The folder of a case's files. */
    File caseFolder(String caseNo) {
        return new File(state, caseNo.matches("[\\w-]+") ? caseNo : "_");
    }

    private static String caseNo(String jsonstr) {
        try {
            JsonElement caseNo = JsonParser.parseString(jsonstr).getAsJsonObject().get("caseNo");
            return caseNo == null ? "" : caseNo.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Whether files arrived for the case and each is whole (as long as its header's Content-Length). */
    boolean complete(String caseNo) throws IOException {
        File[] heads = caseFolder(caseNo).listFiles((dir, name) -> name.endsWith(".head"));
        if (heads == null || heads.length == 0) {
            return false;
        }
        for (File head : heads) {
            String length = new String(Files.readAllBytes(head.toPath()), UTF_8).replaceAll("^Content-Length=(\\d+);[\\s\\S]*", "$1");
            if (new File(head.getPath().replaceAll("\\.head$", "")).length() != Long.parseLong(length)) {
                return false;
            }
        }
        return true;
    }

    private void serve(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String head = Servers.readLine(in, Charset.forName("GBK"));
        if (head == null) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String item : head.split(";", 4)) {
            int eq = item.indexOf('=');
            fields.put(item.substring(0, Math.max(eq, 0)), item.substring(eq + 1));
        }
        String id = fields.getOrDefault("sourceid", "");
        if (!id.matches("[\\w-]+")) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        File file = new File(caseFolder(caseNo(fields.get("jsonstr"))), id);
        file.getParentFile().mkdirs();
        Files.write(new File(file.getParentFile(), id + ".head").toPath(), head.getBytes(UTF_8));
        long position = file.length();
        OutputStream out = client.getOutputStream();
        out.write(("sourceid=" + id + ";position=" + position + "\r\n").getBytes(US_ASCII));
        out.flush();
        long cut = Long.getLong("survey.upload.cut", Long.MAX_VALUE);
        try (OutputStream stored = new FileOutputStream(file, true)) {
            byte[] buffer = new byte[8192];
            long kept = 0;
            for (int n; (n = in.read(buffer)) != -1; kept += n) {
                stored.write(buffer, 0, (int) Math.max(0, Math.min(n, cut - kept)));
            }
        }
        Servers.log("survey-upload", fields.get("filename") + " sourceid=" + id + " from " + position + " -> "
                + file.length() + " of " + fields.get("Content-Length") + " bytes");
    }
}
