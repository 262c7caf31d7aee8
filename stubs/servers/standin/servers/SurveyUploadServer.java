package standin.servers;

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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.US_ASCII;

/**
 * Stand-in for the survey file upload socket: reads one GBK header line
 * "Content-Length=..;filename=..;sourceid=..;jsonstr=..", answers "sourceid=<id>;position=<bytes
 * already stored>" so a broken upload resumes, then appends the rest of the file to the one kept
 * under that id in the state folder (a new id when the header names none).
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
        File file = new File(state, id);
        long position = file.length();
        OutputStream out = client.getOutputStream();
        out.write(("sourceid=" + id + ";position=" + position + "\r\n").getBytes(US_ASCII));
        out.flush();
        try (OutputStream stored = new FileOutputStream(file, true)) {
            in.transferTo(stored);
        }
        Servers.log("survey-upload", fields.get("filename") + " sourceid=" + id + " from " + position + " -> "
                + file.length() + " of " + fields.get("Content-Length") + " bytes");
    }
}
