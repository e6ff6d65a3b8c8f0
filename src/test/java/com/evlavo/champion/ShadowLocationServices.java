package com.evlavo.champion;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The host's part: Play services' fused location, which this device does not have. The client's
 * getLastLocation answers with the phone's last known position from its own LocationManager (GPS,
 * then network), or none while the phone has no position.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class)
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "fused location";
                    if (!m.getName().equals("getLastLocation")) throw new UnsupportedOperationException(m.getName());
                    Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    return Tasks.forResult(last != null ? last : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                });
    }
}
