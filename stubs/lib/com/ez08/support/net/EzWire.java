// Stand-in for the ez08 message client's wire protocol (our own format). Plain JDK only, so the
// stand-in message server can reuse this file verbatim.
//
// Frame (all integers big-endian, as DataOutputStream writes them):
//   int32 N, then N bytes of body:  int32 id, str action, map values
//   id: request id chosen by the client (> 0); the reply carries the same id.
//       id 0 = message without id (server push; the client's hello).
//   After connecting, the client sends id 0 "ez08.net.hello" {app, platform}; a server may ignore it.
// map:   int32 count, then count x (str key, value)
// value: one tag byte, then
//   'S' str | 'I' int32 | 'J' int64 | 'Z' byte 0/1 | 'A' int32 n, n x str (String[])
//   'M' map (nested message; its name, if any, is the String under key "@action") | 'N' null
// str:   int32 byte count (-1 = null), then UTF-8 bytes
// Java types: String, Integer, Long, Boolean, String[], Map<String,Object>, null.
package com.ez08.support.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EzWire {
    public static final String NAME_KEY = "@action";
    private static final int MAX_FRAME = 16 << 20;

    public final int id;
    public final String action;
    public final Map<String, Object> values;

    public EzWire(int id, String action, Map<String, Object> values) {
        this.id = id;
        this.action = action;
        this.values = values != null ? values : new LinkedHashMap<String, Object>();
    }

    /** Reads one frame; throws EOFException when the peer has closed. */
    public static EzWire read(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > MAX_FRAME) throw new IOException("bad frame length " + n);
        byte[] body = new byte[n];
        in.readFully(body);
        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
        return new EzWire(b.readInt(), readStr(b), readMap(b));
    }

    /** Writes this frame in one piece and flushes; safe to call from several threads. */
    public void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(buf);
        b.writeInt(id);
        writeStr(b, action);
        writeMap(b, values);
        synchronized (out) {
            out.writeInt(buf.size());
            buf.writeTo(out);
            out.flush();
        }
    }

    @SuppressWarnings("unchecked")
    public static void writeValue(DataOutputStream o, Object v) throws IOException {
        if (v == null) {
            o.writeByte('N');
        } else if (v instanceof String) {
            o.writeByte('S');
            writeStr(o, (String) v);
        } else if (v instanceof Integer) {
            o.writeByte('I');
            o.writeInt((Integer) v);
        } else if (v instanceof Long) {
            o.writeByte('J');
            o.writeLong((Long) v);
        } else if (v instanceof Boolean) {
            o.writeByte('Z');
            o.writeByte((Boolean) v ? 1 : 0);
        } else if (v instanceof String[]) {
            String[] a = (String[]) v;
            o.writeByte('A');
            o.writeInt(a.length);
            for (String s : a) writeStr(o, s);
        } else if (v instanceof Map) {
            o.writeByte('M');
            writeMap(o, (Map<String, Object>) v);
        } else {
            throw new IOException("unsupported value type " + v.getClass().getName());
        }
    }

    public static Object readValue(DataInputStream i) throws IOException {
        int tag = i.readByte();
        switch (tag) {
            case 'N': return null;
            case 'S': return readStr(i);
            case 'I': return i.readInt();
            case 'J': return i.readLong();
            case 'Z': return i.readByte() != 0;
            case 'A': {
                String[] a = new String[i.readInt()];
                for (int k = 0; k < a.length; k++) a[k] = readStr(i);
                return a;
            }
            case 'M': return readMap(i);
            default: throw new IOException("bad value tag " + tag);
        }
    }

    private static void writeMap(DataOutputStream o, Map<String, Object> m) throws IOException {
        o.writeInt(m.size());
        for (Map.Entry<String, Object> e : m.entrySet()) {
            writeStr(o, e.getKey());
            writeValue(o, e.getValue());
        }
    }

    private static Map<String, Object> readMap(DataInputStream i) throws IOException {
        int n = i.readInt();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k < n; k++) {
            String key = readStr(i);
            m.put(key, readValue(i));
        }
        return m;
    }

    private static void writeStr(DataOutputStream o, String s) throws IOException {
        if (s == null) {
            o.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        o.writeInt(b.length);
        o.write(b);
    }

    private static String readStr(DataInputStream i) throws IOException {
        int n = i.readInt();
        if (n < 0) return null;
        byte[] b = new byte[n];
        i.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append('#').append(id).append(' ').append(action).append(" {");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            sb.append(e.getKey()).append('=').append(v instanceof String[] ? Arrays.toString((String[]) v) : v).append(", ");
        }
        return sb.append('}').toString();
    }
}
