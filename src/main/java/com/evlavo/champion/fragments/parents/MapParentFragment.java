/*
 * Hosts an optional Google MapView inside a ParentFragment. If a subclass returns a nonzero id
 * from getMapViewId, the view is looked up in the inflated root, created, and asked for its map
 * asynchronously, with onMapReady as the callback. Each fragment lifecycle event is then forwarded
 * to the MapView, as MapView requires of its host. The class also provides a frame-by-frame marker
 * animation.
 */
package com.evlavo.champion.fragments.parents;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public abstract class MapParentFragment extends ParentFragment implements OnMapReadyCallback {

    private MapView mapView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRootView is set by ParentFragment.onCreateView, and the default id of 0 leaves mapView
        // null. Every later lifecycle forward checks for null, so fragments without a map skip
        // them all.
        if (mRootView != null && getMapViewId() != 0) {
            mapView = mRootView.findViewById(getMapViewId());
            // The saved state is passed through, which pairs with onSaveInstanceState forwarding
            // to the same MapView.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            // The MapView is destroyed together with the fragment's view and then set to null, so
            // later calls skip it until a new view creates a fresh one.
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

    }

    public int getMapViewId() {
        return 0;
    }

    /**
     * Moves the marker in a straight line in latitude and longitude from its current position to
     * toPosition over 500 ms, then shows or hides it according to hideMarker. new Handler() uses
     * the calling thread's Looper, so this must be called on a thread that has one, normally the
     * main thread.
     */
    public void animateMarker(GoogleMap googleMap, final Marker marker, final LatLng toPosition,
                                     final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        // The start point is the marker position converted to screen coordinates and back, so it
        // is snapped to the current projection.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the elapsed share of the 500 ms, capped at 1. For example, at 250 ms t is
                // 0.5 and the marker sits halfway between start and target.
                float t = Math.min(1f, interpolator.getInterpolation((float) elapsed
                        / duration));
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames are re-posted every 16 ms until t reaches 1. Only that final frame sets
                // visibility.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }
}
