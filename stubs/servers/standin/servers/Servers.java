package standin.servers;

import java.io.File;
import java.io.IOException;

/**
 * Starts every stand-in server on a free loopback port, each keeping its state in a folder under
 * the one given, and points the app at them through the settings it reads (system properties).
 */
public class Servers {
    private static MessageServer message;

    public static synchronized void startAll(File state) throws IOException {
        if (message != null) {
            return;
        }
        message = new MessageServer(new File(state, "message"));
        System.setProperty("ez08.host", "127.0.0.1");
        System.setProperty("ez08.port", String.valueOf(message.port()));
    }

    static void log(String server, String line) {
        System.out.println("[" + server + "] " + line);
    }
}
