// Stand-in for the ez08 client's IntentTools: Intent/Bundle <-> EzMessage/EzValue.
// Extras kept: String, int, long, boolean, String[]; a nested message is a Bundle extra (its
// name under EzWire.NAME_KEY) and a Map in the message.
package com.ez08.tools;

import android.content.Intent;
import android.os.Bundle;

import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts between Intents or Bundles and EzMessage maps, keeping only String, Integer, Long,
 * Boolean, String[] and nested Bundle or Map values; values of any other type are dropped without
 * error in both directions.
 */
public class IntentTools {

    public static EzMessage intentToMessage(Intent intent) {
        return new EzMessage(intent.getAction(), toMap(intent.getExtras()));
    }

    public static Intent messageToIntent(EzMessage msg) {
        if (msg == null) return null;
        Intent intent = new Intent(msg.getName());
        intent.putExtras(keyValue2Bundle(msg.getValues()));
        return intent;
    }

    /** The bundle as a message value (see EzValue.getKeyValues / getMessage). */
    public static EzValue bundle2KeyValues(Bundle bundle) {
        return new EzValue(toMap(bundle));
    }

    @SuppressWarnings("unchecked")
    public static Bundle keyValue2Bundle(Map<String, Object> kv) {
        if (kv == null) return null;
        Bundle b = new Bundle();
        for (Map.Entry<String, Object> e : kv.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (v == null || v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof String[]) b.putStringArray(k, (String[]) v);
            else if (v instanceof Map) b.putBundle(k, keyValue2Bundle((Map<String, Object>) v));
        }
        return b;
    }

    @SuppressWarnings("deprecation")
    private static Map<String, Object> toMap(Bundle b) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (b == null) return m;
        for (String k : b.keySet()) {
            Object v = b.get(k);
            if (v instanceof Bundle) m.put(k, toMap((Bundle) v));
            else if (v == null || v instanceof String || v instanceof Integer || v instanceof Long
                    || v instanceof Boolean || v instanceof String[]) m.put(k, v);
        }
        return m;
    }
}
