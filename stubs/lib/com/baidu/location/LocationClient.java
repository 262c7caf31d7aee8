// Stand-in for the vendor location client: reads the newest last-known fix of Android's LocationManager
// (and its address from Geocoder) on a worker thread and hands it to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private int generation; // bumped by start/stop so results of an earlier run are dropped
    private boolean started;
    private final Runnable request = this::request;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Takes a copy: later changes to the option object do not reach the client. */
    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public void start() {
        if (started) return;
        started = true;
        generation++;
        handler.post(request);
    }

    public void stop() {
        started = false;
        generation++;
        handler.removeCallbacks(request);
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void request() {
        final int gen = generation;
        final LocationClientOption o = option;
        new Thread(() -> {
            BDLocation loc = locate(o);
            handler.post(() -> {
                if (!started || gen != generation) return;
                lastLocation = loc;
                for (BDLocationListener l : listeners) l.onReceiveLocation(loc);
                int span = o.locationNotify && loc.getLocType() == BDLocation.TypeGpsLocation ? 1000 : o.scanSpan;
                if (span >= 1000) handler.postDelayed(request, span);
            });
        }, "LocationClient").start();
    }

    private BDLocation locate(LocationClientOption o) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String p : lm.getAllProviders()) {
                boolean gps = LocationManager.GPS_PROVIDER.equals(p);
                if (gps && (!o.openGps || o.mode == LocationClientOption.LocationMode.Battery_Saving)) continue;
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null)
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0, null, null);
        String city = null, addr = null;
        if (o.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    city = a.getLocality();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
                    addr = sb.toString();
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address: geocoder service unreachable
            }
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // The vendor SDK gives coordinates in the coordinate system set on its option, such as
        // bd09ll or gcj02, while this stub hands on Android's own fix without converting it.
        return new BDLocation(type, best.getLatitude(), best.getLongitude(), best.hasAccuracy() ? best.getAccuracy() : 0, city, addr);
    }
}
