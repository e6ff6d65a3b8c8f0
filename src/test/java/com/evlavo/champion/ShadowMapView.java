package com.evlavo.champion;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part: Play services' map, which this device does not have. MapView.getMapAsync answers
 * with a map that draws nothing (no Play services error text) and writes down what the app asks of it ({@link #calls}, e.g.
 * "moveCamera [lat/lng: (32.0853,34.7818), 16.0]"), with the watermark view the real map carries.
 */
@Implements(MapView.class)
public class ShadowMapView extends org.robolectric.shadows.ShadowViewGroup {

    /** What the app asked of any map, in order: the call's name and its arguments. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @RealObject
    private MapView view;

    /** Without Play services the map would write their error text into the view; the host's map draws nothing. */
    @Implementation
    protected void onCreate(android.os.Bundle savedInstanceState) {
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, "camera"));
        BitmapDescriptorFactory.zza(delegate(zzi.class, "bitmap"));
        if (view.findViewWithTag("GoogleWatermark") == null) {
            RelativeLayout layer = new RelativeLayout(view.getContext());
            View watermark = new View(view.getContext());
            watermark.setTag("GoogleWatermark");
            layer.addView(watermark, new RelativeLayout.LayoutParams(10, 10));
            view.addView(layer);
        }
        GoogleMap map = new GoogleMap(delegate(IGoogleMapDelegate.class, "map"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** A map part: notes each call; an answer of an interface type is a further part, an update keeps its arguments. */
    @SuppressWarnings("unchecked")
    static <T> T delegate(Class<T> type, String part) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class)
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : part;
            Object[] shown = args == null ? new Object[0] : args.clone();
            for (int i = 0; i < shown.length; i++)
                if (shown[i] instanceof com.google.android.gms.dynamic.IObjectWrapper) shown[i] = ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) shown[i]);
            String what = m.getName() + (shown.length == 0 ? "" : " " + Arrays.toString(shown));
            Class<?> r = m.getReturnType();
            if (r == com.google.android.gms.dynamic.IObjectWrapper.class) return ObjectWrapper.wrap(what);
            if (part.equals("map")) calls.add(what);
            if (r == boolean.class) return true;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r.isInterface() && r != android.os.IBinder.class) return delegate(r, part + "." + m.getName());
            return null;
        });
    }
}
