package com.talletia.sipphone.android.jni;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native SIP library: libsipphone.so (stubs/native) forwards each native
 * method of {@link SipPhoneJNI} here. SIPPhoneInitialize connects to the first signalling address
 * of "sipserver" and registers "sipaccount" there, one line a message; what the call centre sends
 * becomes {@link SipPhoneJNI#onMessage} calls on the connection's own thread, in order, never
 * inside one of these calls: REGISTERED is login success (1001; a failed connection is login
 * failure, 1002), INCOMING number an incoming call (1007), CONNECTED mediatype connected (1025),
 * INFO body an INFO message (1050), HANGUP the peer's hang-up (1006). Accept, reject, bye, reset and
 * INFO go back as ACCEPT, REJECT, BYE, RESET and INFO body.
 */
public class SipPhoneStub {
    private static Socket socket;

    public static synchronized int SIPPhoneInitialize(String localconf) {
        String server = "";
        String account = "";
        for (String pair : String.valueOf(localconf).split("\\|")) {
            if (pair.startsWith("sipserver=")) {
                server = pair.substring(10).split(",")[0];
            } else if (pair.startsWith("sipaccount=")) {
                account = pair.substring(11);
            }
        }
        final String address = server;
        final String register = "REGISTER " + account + "\n";
        Thread thread = new Thread(() -> run(address, register), "sipphone");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    private static void run(String address, String register) {
        Socket s;
        try {
            int colon = address.lastIndexOf(':');
            s = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            synchronized (SipPhoneStub.class) {
                socket = s;
            }
            send(register);
        } catch (IOException | RuntimeException e) {
            SipPhoneJNI.onMessage(1002, "");
            return;
        }
        try {
            InputStream in = s.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String message = new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                line.setLength(0);
                String[] words = message.split(" ", 2);
                String arg = words.length > 1 ? words[1] : "";
                synchronized (SipPhoneStub.class) {
                    if (socket != s) {
                        return;
                    }
                }
                switch (words[0]) {
                    case "REGISTERED": SipPhoneJNI.onMessage(1001, ""); break;
                    case "INCOMING": SipPhoneJNI.onMessage(1007, arg); break;
                    case "CONNECTED": SipPhoneJNI.onMessage(1025, arg); break;
                    case "INFO": SipPhoneJNI.onMessage(1050, arg); break;
                    case "HANGUP": SipPhoneJNI.onMessage(1006, ""); break;
                    default: break;
                }
            }
        } catch (IOException e) {
            // closed by SIPPhoneUnInit or by the call centre
        }
    }

    private static synchronized int send(String line) {
        if (socket == null) {
            return -1;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int SIPPhoneUnInit() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
        return 0;
    }

    public static int SIPPhoneHungupAndBye() { send("BYE\n"); return 0; }
    public static int SIPPhoneRejectCall() { send("REJECT\n"); return 0; }
    public static int SIPPhoneSendInfo(String bodyinfo) { send("INFO " + bodyinfo + "\n"); return 0; }
    public static int SIPPhoneAccept() { send("ACCEPT\n"); return 0; }
    public static int SIPPhoneAcceptNegoType(int negoType) { return 0; }
    public static int SIPPhoneResetCall() { send("RESET\n"); return 0; }
    public static int SIPPhoneSetFilePath(String path) { return 0; }
    public static int SIPPhoneSetRecordFileName(String filename) { return 0; }
    public static int SIPPhoneInintLog(String path) { return 0; }
    public static int SIPPhoneUninintLog() { return 0; }
}
