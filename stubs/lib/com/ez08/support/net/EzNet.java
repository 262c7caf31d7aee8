// Stand-in for the ez08 client's EzNet: one socket to NetManager's host/port speaking EzWire frames.
// Requests get ids; replies, time-outs and link loss go to the caller's Handler as a Message
// (what, arg1 1 reply / -1 time-out / -2 not sent / -3 link lost, obj EzNetRequest); pushes
// (id 0) go to the registered NetResponseHandlers whose IntentFilter matches the action.
// The hello after connecting carries the token of the last login reply, which names the account.
package com.ez08.support.net;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ez08.tools.IntentTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class EzNet {
    private static final String TAG = "EzNet";
    private static final long DEFAULT_TIMEOUT = 30000L;
    private static final int CONNECT_TIMEOUT = 10000;
    /** The login reply; the library keeps its token and names the account with it in each hello. */
    private static final String LOGIN_RESPONSE = "ez08.auth.login.response";

    private static final Map<Integer, EzNetRequest> pending = new ConcurrentHashMap<Integer, EzNetRequest>();
    private static final Map<NetResponseHandler, IntentFilter> listeners = new LinkedHashMap<NetResponseHandler, IntentFilter>();
    private static final AtomicInteger lastId = new AtomicInteger();
    /** Connecting and writing happen on this one thread; each link has its own reader thread. */
    private static final ExecutorService io = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return daemon(new Thread(r, "EzNet-io"));
        }
    });
    private static Handler main;
    private static volatile Socket socket;
    private static volatile DataOutputStream out;

    public static int Request(Intent msg, Handler h, int what, int retry, long timeout) {
        return Request(IntentTools.intentToMessage(msg), h, what, retry, timeout);
    }

    /**
     * Sends msg; retry = extra connect attempts when there is no link, timeout in ms (0 = 30 s).
     * Returns the request id, or -2 (also posted to h) when there is no network or server.
     */
    public static int Request(EzMessage msg, Handler h, int what, final int retry, long timeout) {
        final EzNetRequest r = new EzNetRequest(msg, h, what);
        if (msg == null || !NetManager.canConnect()) {
            deliver(r, -2);
            return -2;
        }
        r.id = lastId.incrementAndGet();
        r.timer = new Runnable() {
            public void run() {
                if (pending.remove(r.id, r)) deliver(r, -1);
            }
        };
        pending.put(r.id, r);
        h.postDelayed(r.timer, timeout > 0 ? timeout : DEFAULT_TIMEOUT);
        io.execute(new Runnable() {
            public void run() {
                send(r, retry);
            }
        });
        return r.id;
    }

    /** Forgets a pending request: no result is delivered for it. */
    public static void cancelRequest(int id) {
        EzNetRequest r = pending.remove(id);
        if (r != null) r.handler.removeCallbacks(r.timer);
    }

    public static void regMessageHandler(NetResponseHandler h, IntentFilter filter) {
        synchronized (listeners) {
            listeners.put(h, filter);
        }
    }

    public static void unregMessageHandler(NetResponseHandler h) {
        synchronized (listeners) {
            listeners.remove(h);
        }
    }

    static void connectInBackground() {
        io.execute(new Runnable() {
            public void run() {
                if (out == null) connect();
            }
        });
    }

    private static void send(EzNetRequest r, int retry) {
        if (!pending.containsKey(r.id)) return;
        for (int i = 0; out == null && i <= Math.max(retry, 0); i++) connect();
        if (!pending.containsKey(r.id)) return;
        DataOutputStream o = out;
        Socket s = socket;
        try {
            if (o == null) throw new IOException("no connection to " + NetManager.host);
            r.sent = true;
            EzWire f = new EzWire(r.id, r.reqMsg.getName(), r.reqMsg.getValues());
            log("send ", f);
            f.write(o);
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e);
            if (pending.remove(r.id, r)) deliver(r, -3);
            if (s != null) drop(s);
        }
    }

    private static void connect() {
        NetManager.mState = NetManager.STATE_CONNECTING;
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(NetManager.host, NetManager.port), CONNECT_TIMEOUT);
            DataOutputStream o = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            Map<String, Object> hello = new LinkedHashMap<String, Object>();
            hello.put("app", NetManager.appName);
            hello.put("platform", NetManager.platform);
            hello.put("token", NetManager.token());
            new EzWire(0, "ez08.net.hello", hello).write(o);
            synchronized (EzNet.class) {
                socket = s;
                out = o;
                NetManager.mState = NetManager.STATE_CONNECTED;
            }
            daemon(new Thread(new Runnable() {
                public void run() {
                    readLoop(s, in);
                }
            }, "EzNet-reader")).start();
        } catch (IOException e) {
            Log.w(TAG, "connect failed: " + e);
            NetManager.mState = NetManager.STATE_NONE;
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void readLoop(Socket s, DataInputStream in) {
        try {
            while (true) {
                EzWire f = EzWire.read(in);
                log("recv ", f);
                EzMessage m = new EzMessage(f.action, f.values);
                if (LOGIN_RESPONSE.equals(f.action) && f.values.get("token") instanceof String) {
                    NetManager.saveToken((String) f.values.get("token"));
                }
                if (f.id != 0) {
                    EzNetRequest r = pending.remove(f.id);
                    if (r != null) {
                        r.resMsg = m;
                        deliver(r, 1);
                    }
                } else {
                    push(m);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "link lost: " + e);
            drop(s);
        }
    }

    /** Closes a link; its sent requests still waiting for a reply get -3. */
    private static void drop(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
        synchronized (EzNet.class) {
            if (socket != s) return;
            socket = null;
            out = null;
            NetManager.mState = NetManager.STATE_NONE;
        }
        for (EzNetRequest r : pending.values()) {
            if (r.sent && pending.remove(r.id, r)) deliver(r, -3);
        }
    }

    private static void push(final EzMessage m) {
        List<NetResponseHandler> targets = new ArrayList<NetResponseHandler>();
        synchronized (listeners) {
            for (Map.Entry<NetResponseHandler, IntentFilter> e : listeners.entrySet()) {
                if (m.getName() != null && e.getValue().matchAction(m.getName())) targets.add(e.getKey());
            }
        }
        for (final NetResponseHandler h : targets) {
            mainHandler().post(new Runnable() {
                public void run() {
                    h.receive(m);
                }
            });
        }
    }

    private static void deliver(EzNetRequest r, int status) {
        if (r.handler == null) return;
        if (r.timer != null) r.handler.removeCallbacks(r.timer);
        Message.obtain(r.handler, r.what, status, 0, r).sendToTarget();
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    private static synchronized Handler mainHandler() {
        if (main == null) main = new Handler(Looper.getMainLooper());
        return main;
    }

    private static void log(String dir, EzWire f) {
        if (NetManager.NET_DEBUG) {
            Log.d(TAG, dir + (NetManager.NET_DEBUG_DETAIL ? f.toString() : "#" + f.id + " " + f.action));
        }
    }
}
