/*
 * Two-level bitmap cache: lookups try a size-bounded LRU cache first, then a map of soft
 * references that the garbage collector may clear under memory pressure. Writes go only to the LRU
 * level, and each level is locked on its own object, never both at once.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache
{
	private final int maxSize = 8 * 1024 * 1024;
	private final LruCache<String, Bitmap> lruCache = new BitmapLruCache(this, maxSize);

	/**
	 * Static, so every BitmapCache instance shares it; the third argument orders entries by access
	 * rather than by insertion.
	 */
	static final LinkedHashMap<String, SoftReference<Bitmap>> softCache = new SoftRefLruMap(40, 0.75F, true);

	public BitmapCache() {
	}

	/**
	 * 获取缓存图片
	 *
	 * @param key
	 * @return
	 */
	public Bitmap get(String key) {
		Bitmap bitmap;

		/**
		 * 从LRU cache获取图片
		 */
		synchronized (lruCache) {
			bitmap = lruCache.get(key);
			if (bitmap != null)
				return bitmap;
		}

		/**
		 * 从SoftReference获取Bitmap
		 */
		synchronized (softCache) {
			SoftReference<Bitmap> softRef = softCache.get(key);
			if (softRef != null) {
				bitmap = softRef.get();
				if (bitmap != null) {
					return bitmap;
				}
				else {
					Log.v("tag", "soft reference removed");
					// A cleared reference is dropped, so later lookups for this key go straight to
					// null.
					softCache.remove(key);
				}
			}
			return null;
		}
	}


	/**
	 * 缓存图片
	 *
	 * @param key
	 * @param bitmap
	 * @return
	 */
	public boolean put(String key, Bitmap bitmap) {
		// A null bitmap is not stored and yields false.
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(key, bitmap);
				return true;
			}
		}
		return false;
	}

	public Bitmap getBitmap(String key) { return get(key); }

	public boolean putBitmap(String key, Bitmap bitmap) { return put(key, bitmap); }
}
