package standin.servers;

import com.ez08.support.net.EzWire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the ez08 message server: speaks the client's frames (com.ez08.support.net.EzWire)
 * on a loopback port. Each action has a handler that computes the reply from the request and the
 * state kept in its folder; an action with no handler gets a failure reply.
 */
public class MessageServer {
    final File state;
    final Map<String, Function<EzWire, Map<String, Object>>> handlers = new HashMap<>();
    private final ServerSocket socket;

    public MessageServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "message-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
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
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(c.getOutputStream()));
            while (true) {
                EzWire request = EzWire.read(in);
                if (request.id == 0) {
                    continue;
                }
                Function<EzWire, Map<String, Object>> handler = handlers.get(request.action);
                Map<String, Object> reply;
                if (handler != null) {
                    reply = handler.apply(request);
                } else {
                    reply = new LinkedHashMap<>();
                    reply.put("result", false);
                    reply.put("resultState", "-1");
                    reply.put("errcode", -1);
                    reply.put("msg", "unknown action " + request.action);
                }
                Servers.log("message", request.action + " " + request.values.keySet() + " -> " + reply.get("resultState"));
                new EzWire(request.id, request.action + ".response", reply).write(out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }
}
