package com.talrivel.survey.c.android.tianan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One "id,name" label pair from a server "list" array.
 */
public class KeyValuePair {

    public String key;
    public String value;

    /** Splits each "key,value" entry at its first comma. */
    public static List<KeyValuePair> parsePairs(String[] arr) {
        List<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        // A null array throws NullPointerException; an empty array gives an empty list.
        for (String s : arr) {
            // Limit 2 splits at the first comma only: "3,Ford, Inc." gives key "3" and value
            // "Ford, Inc.". An entry without a comma gets value "".
            String[] kv = s.split(",", 2);
            KeyValuePair pair = new KeyValuePair();
            pair.key = kv[0];
            pair.value = kv.length > 1 ? kv[1] : "";
            pairs.add(pair);
        }
        return pairs;
    }
}
