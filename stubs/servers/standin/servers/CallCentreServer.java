package standin.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the video call centre. The real one commands the agents' machines; this is a plain
 * stand-in that lets the app's video call run. One HTTP port serves WAS (GET /was/webcallproxy,
 * type=0 registers a phone, type=1 unregisters it), MAGW (POST /NGCC/Service.asmx, SOAP
 * beginCallEx and EndCallEx) and the upload path (POST /upload?vcid=&date=, the multipart file kept
 * in the state folder) and the agents' desk (GET /agent?command=, see agent). A TCP port carries the SIP signalling the native SIP stand-in speaks, one
 * line a message: phone to centre REGISTER account, ACCEPT, REJECT, BYE, RESET, INFO body; centre
 * to phone REGISTERED, INCOMING number, CONNECTED mediatype, INFO body, HANGUP.
 * The accesscode, servicekey, vcid and the agents with their skills come from callcentre.json
 * beside it. A call to the accesscode rings the phone, joins the queue once answered, and is taken
 * answerSeconds later by a free agent of its skill.
 */
public class CallCentreServer {
    /** The media type of the calls: video. */
    static final String VIDEO = "2";
    /** The media type of an agent's audio call. */
    static final String AUDIO = "1";
    final JsonObject config;
    final File state;
    private final HttpServer http;
    private final ServerSocket sip;
    /** WAS registrations by uid. */
    private final Map<String, Registration> registrations = new HashMap<>();
    /** The phones on the signalling channel by SIP account; the last one registered. */
    private final Map<String, Line> lines = new HashMap<>();
    private Line lastLine;
    /** Calls waiting for an agent, first first. */
    private final List<Call> queue = new ArrayList<>();
    /** Calls an agent is in, by agent id. */
    private final Map<String, Call> inCall = new HashMap<>();
    /** What the phones sent on the signalling channel, in order. */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    private int nextTel = 1001;

    private static class Registration {
        String mac;
        String tel;
    }

    private static class Call {
        final String flowno;
        final Line line;
        String agent;
        boolean accepted;
        boolean ended;
        String media = VIDEO;

        Call(String flowno, Line line) {
            this.flowno = flowno;
            this.line = line;
        }
    }

    /** A phone on the signalling channel. */
    private class Line {
        final Socket socket;
        String account;
        Call call;

        Line(Socket socket) {
            this.socket = socket;
        }

        void send(String message) {
            Servers.log("callcentre", "sip -> " + account + ": " + message);
            try {
                OutputStream out = socket.getOutputStream();
                out.write((message + "\n").getBytes(UTF_8));
                out.flush();
            } catch (IOException e) {
                // the phone went away; its reader ends the line
            }
        }
    }

    public CallCentreServer(File state) throws IOException {
        this.state = state;
        state.mkdirs();
        config = JsonParser.parseString(new String(Files.readAllBytes(Servers.data("callcentre.json").toPath()), UTF_8))
                .getAsJsonObject();
        sip = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Servers.accept(sip, "callcentre-sip", this::signal);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "callcentre-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/was/webcallproxy", ex -> serve(ex, this::was));
        http.createContext("/NGCC/Service.asmx", ex -> serve(ex, this::magw));
        http.createContext("/upload", ex -> serve(ex, this::upload));
        http.createContext("/agent", ex -> serve(ex, e -> {
            agent(query(e).get("command"));
            return "<response><result>0</result></response>";
        }));
        Servers.daemon("callcentre-start", http::start);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    String code(String name) {
        return config.get(name).getAsString();
    }

    interface Page {
        String answer(HttpExchange ex) throws IOException, InterruptedException;
    }

    private void serve(HttpExchange ex, Page page) throws IOException {
        try (HttpExchange e = ex) {
            String body;
            try {
                body = page.answer(e);
            } catch (InterruptedException | RuntimeException failure) {
                body = null;
                Servers.log("callcentre", e.getRequestURI() + " failed: " + failure);
            }
            byte[] bytes = (body == null ? "error" : body).getBytes(UTF_8);
            e.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
            e.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            e.getResponseBody().write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    // ---------------------------------------------------------------- WAS

    /** Registers (type=0) or unregisters (type=1) a phone; a user is registered from one terminal at a time. */
    private synchronized String was(HttpExchange ex) {
        Map<String, String> p = query(ex);
        String uid = p.get("uid");
        Registration reg = registrations.get(uid);
        String result;
        if ("0".equals(p.get("type"))) {
            if (!code("vcid").equals(p.get("vcid")) || reg != null && !reg.mac.equals(p.get("mac"))) {
                result = "<response><result>1</result></response>";
            } else {
                if (reg == null) {
                    reg = new Registration();
                    reg.mac = p.get("mac");
                    reg.tel = String.valueOf(nextTel++);
                    registrations.put(uid, reg);
                }
                result = "<response><result>0</result><stch>0</stch><strh>8</strh><tel>" + reg.tel + "</tel><snapshotpath>"
                        + url("/upload") + "</snapshotpath><sipserver>127.0.0.1:" + sip.getLocalPort()
                        + "</sipserver></response>";
            }
        } else if (reg != null && reg.mac.equals(p.get("mac"))) {
            registrations.remove(uid);
            result = "<response><result>0</result></response>";
        } else {
            result = "<response><result>1</result></response>";
        }
        Servers.log("callcentre", "WAS type=" + p.get("type") + " uid=" + uid + " -> " + result);
        return result;
    }

    /** The terminal number (stch+strh+tel) of a registered phone, as the app names it to the platform. */
    synchronized boolean registered(String terminal) {
        for (Registration reg : registrations.values()) {
            if (("08" + reg.tel).equals(terminal)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- MAGW

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</(?:\\w+:)?" + name + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private String magw(HttpExchange ex) throws IOException, InterruptedException {
        String request = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String service = field(request, "service");
        String flowno = field(request, "flowno");
        String content = field(request, "content");
        String out;
        int result = 1;
        if (!md5("MAGW_PASSWORD" + flowno).equals(field(request, "passwd"))) {
            result = 0;
            out = "<out/>";
        } else if ("beginCallEx".equals(service)) {
            out = beginCall(content, flowno);
        } else if ("EndCallEx".equals(service)) {
            out = "<out><operresult>" + endCall(field(content, "begincallflowno")) + "</operresult></out>";
        } else {
            result = 0;
            out = "<out/>";
        }
        Servers.log("callcentre", "MAGW " + service + " " + content + " -> " + result + " " + out);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><NGCCServiceResponse xmlns=\"http://tempuri.org/\"><NGCCServiceRes><result>" + result
                + "</result><serverid>callcentre</serverid><flowno>" + flowno + "</flowno><msg></msg><content>"
                + out.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</content></NGCCServiceRes></NGCCServiceResponse></soap:Body></soap:Envelope>";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rings the phone from the accesscode; once it answers, the call waits in the queue until a free
     * agent of its skill takes it (999), or the phone leaves first (1003). No agent of the skill: 3.
     */
    private synchronized String beginCall(String in, String flowno) throws InterruptedException {
        Line line = lines.get(field(in, "sipphoneno"));
        String skill = field(in, "skillno");
        int qresult;
        Call call = new Call(flowno, line);
        if (!code("accesscode").equals(field(in, "sysaccount")) || !code("servicekey").equals(field(in, "servicekey"))) {
            qresult = 10;
        } else if (line == null) {
            qresult = 1002;
        } else if (agents(skill).isEmpty()) {
            qresult = 3;
        } else {
            line.call = call;
            line.send("INCOMING " + code("accesscode"));
            long deadline = System.currentTimeMillis() + 30_000;
            while (!call.accepted && !call.ended && System.currentTimeMillis() < deadline) {
                wait(deadline - System.currentTimeMillis());
            }
            if (!call.accepted) {
                qresult = 1002;
            } else {
                line.send("CONNECTED " + VIDEO);
                queue.add(call);
                deadline = System.currentTimeMillis() + config.get("answerSeconds").getAsInt() * 1000L;
                String agent = null;
                while (!call.ended && ((agent = freeAgent(skill)) == null || System.currentTimeMillis() < deadline)) {
                    long left = deadline - System.currentTimeMillis();
                    wait(left > 0 ? left : 0);
                }
                queue.remove(call);
                if (call.ended) {
                    qresult = 1003;
                } else {
                    call.agent = agent;
                    inCall.put(agent, call);
                    line.send("CONNECTED " + VIDEO);
                    qresult = 999;
                }
            }
        }
        return "<out><callflowno>" + flowno + "</callflowno><sysaccount>" + field(in, "sysaccount") + "</sysaccount><usraccount>"
                + field(in, "usraccount") + "</usraccount><vcid>" + code("vcid") + "</vcid><qresult>" + qresult
                + "</qresult><operid>" + (call.agent == null ? "0" : call.agent) + "</operid></out>";
    }

    /** Takes a call that waits for an agent out of the queue: 0, or 1 when there is none. */
    private synchronized int endCall(String flowno) {
        for (Call call : queue) {
            if (call.flowno.equals(flowno)) {
                end(call);
                return 0;
            }
        }
        return 1;
    }

    private List<String> agents(String skill) {
        List<String> ids = new ArrayList<>();
        for (JsonElement a : config.getAsJsonArray("agents")) {
            for (JsonElement s : a.getAsJsonObject().getAsJsonArray("skills")) {
                if (s.getAsString().equals(skill)) {
                    ids.add(a.getAsJsonObject().get("agtid").getAsString());
                }
            }
        }
        return ids;
    }

    private String freeAgent(String skill) {
        for (String id : agents(skill)) {
            if (!inCall.containsKey(id)) {
                return id;
            }
        }
        return null;
    }

    /** How many calls wait ahead of the phone with that terminal number (all of them when it is not queued). */
    synchronized int ahead(String terminal) {
        for (int i = 0; i < queue.size(); i++) {
            if (("0" + queue.get(i).line.account).equals(terminal)) {
                return i;
            }
        }
        return queue.size();
    }

    int answerSeconds() {
        return config.get("answerSeconds").getAsInt();
    }

    // ---------------------------------------------------------------- the agents

    /**
     * What an agent does to the phone: "hangup" ends the agent's call, "call" dials the phone last
     * registered from the agent's own number ("audiocall": an audio call), anything else goes to the phone in the
     * call as an INFO message.
     */
    public synchronized void agent(String command) {
        Call call = null;
        for (Call c : inCall.values()) {
            call = c;
        }
        if ("call".equals(command) || "audiocall".equals(command)) {
            String agent = null;
            for (JsonElement a : config.getAsJsonArray("agents")) {
                String id = a.getAsJsonObject().get("agtid").getAsString();
                if (agent == null && !inCall.containsKey(id)) {
                    agent = id;
                }
            }
            if (agent == null || lastLine == null || lastLine.call != null) {
                Servers.log("callcentre", "agent call: no free agent or no idle phone");
                return;
            }
            Call direct = new Call("direct", lastLine);
            direct.agent = agent;
            direct.media = "call".equals(command) ? VIDEO : AUDIO;
            lastLine.call = direct;
            inCall.put(agent, direct);
            lastLine.send("INCOMING " + number(agent));
        } else if (call == null) {
            Servers.log("callcentre", "agent " + command + ": no call");
        } else if ("hangup".equals(command)) {
            call.line.send("HANGUP");
            end(call);
        } else {
            call.line.send("INFO VCID=" + code("vcid") + ";AGTID=" + call.agent + ";INFOMSG=" + command);
        }
    }

    private String number(String agent) {
        for (JsonElement a : config.getAsJsonArray("agents")) {
            if (a.getAsJsonObject().get("agtid").getAsString().equals(agent)) {
                return a.getAsJsonObject().get("number").getAsString();
            }
        }
        return agent;
    }

    private void end(Call call) {
        call.ended = true;
        if (call.agent != null) {
            inCall.remove(call.agent);
        }
        if (call.line.call == call) {
            call.line.call = null;
        }
        notifyAll();
    }

    // ---------------------------------------------------------------- SIP signalling

    private void signal(Socket socket) throws IOException {
        Line line = new Line(socket);
        InputStream in = socket.getInputStream();
        String message;
        while ((message = Servers.readLine(in, UTF_8)) != null) {
            heard.add(message);
            Servers.log("callcentre", "sip <- " + line.account + ": " + message);
            synchronized (this) {
                String[] words = message.split(" ", 2);
                Call call = line.call;
                if ("REGISTER".equals(words[0]) && words.length > 1) {
                    line.account = words[1];
                    lines.put(line.account, line);
                    lastLine = line;
                    line.send("REGISTERED");
                } else if ("ACCEPT".equals(words[0]) && call != null) {
                    call.accepted = true;
                    if (call.flowno.equals("direct")) {
                        line.send("CONNECTED " + call.media);
                    }
                    notifyAll();
                } else if (("REJECT".equals(words[0]) || "BYE".equals(words[0]) || "RESET".equals(words[0])) && call != null) {
                    end(call);
                }
            }
        }
        Servers.log("callcentre", "sip: " + line.account + " left");
        synchronized (this) {
            if (line.call != null) {
                end(line.call);
            }
            if (line.account != null && lines.get(line.account) == line) {
                lines.remove(line.account);
            }
            if (lastLine == line) {
                lastLine = null;
            }
        }
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps the multipart file under uploads/<vcid>/<date>/ in the state folder. */
    private String upload(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        int part = text.indexOf(boundary);
        Matcher name = Pattern.compile("filename=\"([^\"/\\\\]+)\"").matcher(text);
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (type.indexOf("boundary=") < 0 || part < 0 || start < 4 || end < 0 || !name.find()) {
            return null;
        }
        File folder = new File(state, "uploads/" + new File(String.valueOf(p.get("vcid"))).getName() + "/"
                + new File(String.valueOf(p.get("date"))).getName());
        folder.mkdirs();
        File file = new File(folder, name.group(1));
        Files.write(file.toPath(), Arrays.copyOfRange(body, start, end));
        Servers.log("callcentre", "upload " + (end - start) + " bytes -> " + file);
        return "<response><result>0</result></response>";
    }
}
