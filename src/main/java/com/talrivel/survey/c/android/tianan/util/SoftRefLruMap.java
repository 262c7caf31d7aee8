/*
 * Keeps soft bitmap references under String keys, capped at 40 entries: once an insert pushes the
 * size past 40, the eldest entry, by access order when built that way, is dropped.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class SoftRefLruMap extends LinkedHashMap
{

    SoftRefLruMap(int initialCapacity, float loadFactor, boolean accessOrder)
    {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry entry)
    {
        if(size() > 40)
        {
            Log.v("tag", "Soft Reference limit , purge one");
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Every put goes through putSoft, so a key that is not a String or a value that is not a
     * SoftReference fails with a ClassCastException.
     */
    @Override
    public Object put(Object key, Object value)
    {
        return putSoft((String)key, (SoftReference)value);
    }

    public SoftReference<Bitmap> putSoft(String key, SoftReference<Bitmap> reference)
    {
        return (SoftReference)super.put(key, reference);
    }
}
