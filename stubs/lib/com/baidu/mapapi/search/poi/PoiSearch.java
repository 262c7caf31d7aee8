// Stand-in for the vendor POI search: looks the keyword up in the bundled pois.csv
// (name,address,phone,latitude,longitude,category) on a worker thread; results reach the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        new Thread(() -> {
            PoiResult result = search(option);
            handler.post(() -> {
                if (listener != null) listener.onGetPoiResult(result);
            });
        }, "PoiSearch").start();
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static PoiResult search(PoiNearbySearchOption o) {
        List<Map.Entry<Float, PoiInfo>> hits = new ArrayList<>();
        float[] d = new float[1];
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("pois.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",", -1);
                if (line.startsWith("#") || f.length < 6) continue;
                // The keyword is a plain, case-sensitive substring test on name, address and
                // category over the bundled file, in place of the vendor's online search.
                if (!f[0].contains(o.keyword) && !f[1].contains(o.keyword) && !f[5].contains(o.keyword)) continue;
                double lat = Double.parseDouble(f[3]), lng = Double.parseDouble(f[4]);
                Location.distanceBetween(o.location.latitude, o.location.longitude, lat, lng, d);
                if (d[0] > o.radius) continue;
                PoiInfo p = new PoiInfo();
                p.name = f[0];
                p.address = f[1];
                p.phoneNum = f[2];
                p.location = new LatLng(lat, lng);
                hits.add(new AbstractMap.SimpleEntry<>(d[0], p));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        hits.sort(Map.Entry.comparingByKey());
        List<PoiInfo> page = new ArrayList<>();
        for (int i = o.pageNum * o.pageCapacity; i < hits.size() && page.size() < o.pageCapacity; i++)
            page.add(hits.get(i).getValue());
        return new PoiResult(page);
    }
}
