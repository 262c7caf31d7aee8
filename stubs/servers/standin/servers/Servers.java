package standin.servers;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Starts every stand-in server on a free loopback port, each keeping its state in a folder under
 * the one given, and points the app at them through the settings it reads (system properties).
 */
public class Servers {
    private static MessageServer message;
    private static PlatformServer platform;
    private static ImageServer images;
    static SurveyUploadServer surveyUpload;
    private static CallCentreServer callCentre;
    private static File state;

    public static synchronized void startAll(File state) throws IOException {
        if (message != null) {
            return;
        }
        Servers.state = state;
        message = new MessageServer(new File(state, "message"));
        System.setProperty("ez08.host", "127.0.0.1");
        System.setProperty("ez08.port", String.valueOf(message.port()));
        platform = new PlatformServer(new File(state, "platform"));
        System.setProperty("javax.net.ssl.trustStore", platform.keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PlatformServer.PASSWORD);
        System.setProperty("platform.url", "https://127.0.0.1:" + platform.port() + "/msplatform/mobile/");
        images = new ImageServer(new File(state, "images"));
        System.setProperty("upload.url", "http://127.0.0.1:" + images.port() + "/upload");
        System.setProperty("image.url", "http://127.0.0.1:" + images.port() + "/");
        surveyUpload = new SurveyUploadServer(new File(state, "survey-upload"));
        System.setProperty("survey.upload.host", "127.0.0.1");
        System.setProperty("survey.upload.port", String.valueOf(surveyUpload.port()));
        callCentre = new CallCentreServer(new File(state, "callcentre"));
        System.setProperty("callcentre.url", callCentre.url(""));
    }

    /** The video call centre (the platform names its addresses to the app). */
    public static CallCentreServer callCentre() {
        return callCentre;
    }

    /** What the message server keeps for the account of the mobile (the notices the app sent, for one). */
    public static JsonObject account(String mobile) {
        synchronized (message) {
            return message.accounts.getAsJsonObject(mobile).deepCopy();
        }
    }

    /** The folder the servers keep their state in (one folder a server), so a test can see what arrived. */
    public static File state() {
        return state;
    }

    /** A data file of the stand-in servers (beside their sources; setting servers.data sets another folder). */
    static File data(String name) {
        return new File(System.getProperty("servers.data", "stubs/servers/standin/servers"), name);
    }

    static void log(String server, String line) {
        System.out.println("[" + server + "] " + line);
    }

    interface Handler {
        void serve(Socket client) throws IOException;
    }

    /** Accepts connections on a daemon thread and serves each on a daemon thread of its own. */
    static void accept(ServerSocket socket, String name, Handler handler) {
        daemon(name, () -> {
            while (true) {
                Socket client;
                try {
                    client = socket.accept();
                } catch (IOException e) {
                    return;
                }
                daemon(name + "-client", () -> {
                    try (Socket c = client) {
                        handler.serve(c);
                    } catch (IOException e) {
                        // the client went away
                    }
                });
            }
        });
    }

    static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    /** One line ending in \n (a \r before it is dropped); null at the end of the stream. */
    static String readLine(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        String s = new String(line.toByteArray(), charset);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
