// Stand-in for the ez08 client's message definitions: keeps the field types of the protos given
// ("message NAME(ID){required|optional|repeated TYPE FIELD = N;...}") to read fields by name.
package com.ez08.support.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EzMessageFactory {
    private static final Pattern MESSAGE = Pattern.compile("message\\s+([\\w.]+)\\s*\\(\\s*\\d+\\s*\\)\\s*\\{([^}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("(required|optional|repeated)\\s+([\\w.]+)\\s+(\\w+)\\s*=\\s*\\d+\\s*;");
    private static final Map<String, Map<String, String>> protos = new ConcurrentHashMap<String, Map<String, String>>();

    public static void AddMessageProto(String text) {
        Matcher m = MESSAGE.matcher(text);
        while (m.find()) {
            Map<String, String> fields = new HashMap<String, String>();
            Matcher f = FIELD.matcher(m.group(2));
            while (f.find()) {
                fields.put(f.group(3), "repeated".equals(f.group(1)) ? "repeated" : f.group(2));
            }
            protos.put(m.group(1), fields);
        }
    }

    /** The declared type of a field ("string", "int32", ..., "repeated"), or null if unknown. */
    static String fieldType(String message, String field) {
        Map<String, String> fields = message == null ? null : protos.get(message);
        return fields == null ? null : fields.get(field);
    }

    /** Brings a value to its declared type; an absent scalar gets the type's default. */
    static Object coerce(Object v, String type) {
        if (type == null) return v;
        if ("string".equals(type)) return v == null || v instanceof String ? v : String.valueOf(v);
        if ("int32".equals(type)) return v instanceof Number ? (Object) ((Number) v).intValue() : v == null ? (Object) 0 : v;
        if ("int64".equals(type)) return v instanceof Number ? (Object) ((Number) v).longValue() : v == null ? (Object) 0L : v;
        if ("boolean".equals(type)) return v == null ? Boolean.FALSE : v;
        return v;
    }
}
