/*
 * Base activity for screens that show an AMap map. It takes the map from mMapView, configures its
 * controls, location dot, traffic layer and zoom, and forwards each lifecycle call to the view so
 * the view can create, resume, pause, save and release its state. Subclasses share the baby,
 * school and current-location fields and can override onMarkerClick.
 */
package com.quavivex.app.bus.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    protected AMap mAMap;

    protected TextureMapView mMapView;

    /**
     * (0, 0) marks a location that is not known yet; both location fields start with it, so
     * compare against it before use.
     */
    public static final LatLng INVALID_LOCATION = new LatLng(0, 0);

    /**
     * Groups Baby entries by the map point where they are located.
     */
    protected HashMap<LatLng, ArrayList<Baby>> mBabyMap = new HashMap<>();

    protected LatLng mSchoolLocation = INVALID_LOCATION;

    protected LatLng mCurrentLocation = INVALID_LOCATION;

    private final Logger logger = Logger.getLogger(BaseMapActivity.class);

    private void initMap() {
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
        mAMap.getUiSettings().setScaleControlsEnabled(true);//比例尺控件
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势
        mAMap.getUiSettings().setZoomPosition(1);

        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        // Location updates every 2000 ms, and the blue dot turns with the device's direction.
        locationStyle.interval(2000);
        mAMap.setMyLocationStyle(locationStyle);//设置定位蓝点的 Style
        mAMap.setMyLocationEnabled(true);// 显示定位蓝点并进行定位

        mAMap.setTrafficEnabled(true);//开启实时路况
        mAMap.setMapType(1);//设定地图类型
        mAMap.setOnMarkerClickListener(this);

        // Starts at zoom level 16.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mMapView must be set by the time super.onCreate returns, since it is used here without a
        // null check; the view's onCreate has to run before getMap is called.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker handling in place; subclasses override
        // this to react to clicks.
        return false;
    }
}
