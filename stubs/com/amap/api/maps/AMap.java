// Stand-in for the AMap SDK (com.amap.api.maps.AMap): keeps markers and listeners; draws no map, so
// camera moves have no effect. The own position comes from a LocationSource when one is set, else
// from AMapLocationClient (which replays positions from a file, see that stand-in).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private AMapLocationClient locationClient;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        boolean wasEnabled = myLocationEnabled;
        setMyLocationEnabled(false);
        this.locationSource = source;
        setMyLocationEnabled(wasEnabled);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            if (locationSource != null) {
                locationSource.activate(this::onMyLocation);
            } else {
                locationClient = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setInterval(myLocationStyle.getInterval());
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(this::onMyLocation);
                locationClient.startLocation();
            }
        } else if (locationSource != null) {
            locationSource.deactivate();
        } else if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void onMyLocation(Location location) {
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * The map's part of a tap on one of its markers: no map is drawn here, so a tap is made by
     * calling this with the marker; it goes to the click listener.
     */
    public boolean tapMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }
}
