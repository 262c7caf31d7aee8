// Stand-in for the ez08 client's EzValue: one value (String, Integer, Long, Boolean, String[],
// or a message as Map, see EzWire), readable from / writable to the Coded streams.
package com.ez08.support.util;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzWire;

import java.io.IOException;
import java.util.Map;

public class EzValue {
    private Object value;

    public EzValue() {
    }

    public EzValue(Object value) {
        this.value = value;
    }

    /** Reads one value; on a read error the value is left null. */
    public void readValueFrom(CodedInputStream in) {
        try {
            value = EzWire.readValue(in.in);
        } catch (IOException e) {
            e.printStackTrace();
            value = null;
        }
    }

    public void writeValueTo(CodedOutputStream out) {
        try {
            EzWire.writeValue(out.out, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The named values when this is a message, else null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getKeyValues() {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public EzMessage getMessage() {
        Map<String, Object> kv = getKeyValues();
        if (kv == null) return null;
        Object name = kv.get(EzWire.NAME_KEY);
        return new EzMessage(name instanceof String ? (String) name : null, kv);
    }

    public String getStringWithDefault(String def) {
        return value instanceof String ? (String) value : def;
    }

    public int getInt32() {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
