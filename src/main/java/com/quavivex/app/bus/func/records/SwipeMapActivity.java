/*
 * Shows a map with one marker at the swipe position passed in under "arg_data". initData builds a
 * StationMarker view and renders it off-screen into a bitmap for the marker icon. It then places
 * the marker and moves the camera to that point at zoom 15. Location updates arrive through
 * onMyLocationChange but are ignored.
 */
package com.quavivex.app.bus.func.records;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.binding.SwipeMapBinding;
import com.quavivex.app.bus.view.StationMarker;
import com.quavivex.navi.amap.activity.BaseMapActivity;

/**
 * 查看刷卡位置
 */
public class SwipeMapActivity extends BaseMapActivity<SwipeMapBinding> {

    /**
     * 将一个 View 转换为 Bitmap
     */
    private Bitmap createBitmapFromView(View view) {
        // UNSPECIFIED specs let the detached view take its own natural size; measure and layout
        // must both run before the drawing cache has anything to hold.
        int widthSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSize, heightSize);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected SwipeMapBinding inflateBinding() {
        return SwipeMapBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void initView() {
        toolbar.setTitle("查看刷卡位置");
    }

    @Override
    public void initData() {
        StationMarker station = new StationMarker(this);
        // The marker view gets the icon drawable and an empty label, so only the icon appears in
        // the rendered bitmap.
        station.setMarker(R.drawable.ic_market_8, "");
        Bitmap markerBitmap = createBitmapFromView(station);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(markerBitmap);

        LatLng latLng = getIntent().getParcelableExtra("arg_data");
        // The marker is added only when the extra is present.
        if (latLng != null) {
            binding.mapView.getMap().addMarker(new MarkerOptions()
                    .position(latLng).icon(markerIcon));
        }

        AMap aMap = binding.mapView.getMap();
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15F);
        // Moving rather than animating the camera puts the map on the point as soon as the screen
        // opens.
        aMap.moveCamera(update);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    protected TextureMapView getMapView() {
        return binding.mapView;
    }
}
