package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache
{

    /**
     * Owning cache; kept as a field, though eviction writes go to the static
     * BitmapCache.softCache.
     */
    final BitmapCache bitmapCache;

    BitmapLruCache(BitmapCache bitmapcache, int maxSize)
    {
        super(maxSize);
        bitmapCache = bitmapcache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
    {
        moveToSoftCache(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
    }

    /**
     * Size in bytes, row stride times height; e.g. 100 rows of 400 bytes count as 40000 against
     * maxSize.
     */
    public int bitmapSize(String key, Bitmap bitmap)
    {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    // Bitmaps dropped from the memory cache are kept as soft references
    protected void moveToSoftCache(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap)
    {
        // Runs on eviction and on replacement alike, so an overwritten bitmap also lands in the
        // soft cache. Holds the soft cache's lock, as BitmapCache.get does when it reads it.
        synchronized (BitmapCache.softCache) {
            BitmapCache.softCache.put(key, new SoftReference(oldBitmap));
        }
    }

    @Override
    public int sizeOf(Object key, Object value)
    {
        return bitmapSize((String)key, (Bitmap)value);
    }
}
