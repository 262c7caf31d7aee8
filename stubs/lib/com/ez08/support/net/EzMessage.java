// Stand-in for the ez08 client's EzMessage: a message name (action) plus named values.
// Values are EzWire types; a nested message is a Map whose name is under EzWire.NAME_KEY.
package com.ez08.support.net;

import com.ez08.support.util.EzValue;

import java.util.LinkedHashMap;
import java.util.Map;

public class EzMessage {
    private final String name;
    private final Map<String, Object> values;

    public EzMessage(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values != null ? values : new LinkedHashMap<String, Object>();
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /** The named value; a field the message's proto defines but the message lacks gives its default. */
    public EzValue getKVData(String key) {
        Object v = values.get(key);
        String type = EzMessageFactory.fieldType(name, key);
        if (v == null && type == null) return null;
        return new EzValue(EzMessageFactory.coerce(v, type));
    }
}
