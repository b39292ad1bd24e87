package com.quavivex.navi.amap.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.quavivex.app.bus.base.BusBaseActivity;

/**
 * Base for map screens bound with a ViewBinding: drives the map view's lifecycle and receives the
 * own position through onMyLocationChange.
 */
public abstract class BaseMapActivity<B extends ViewBinding> extends BusBaseActivity<B>
        implements AMap.OnMyLocationChangeListener {

    protected AMap aMap;

    protected abstract TextureMapView getMapView();

    /**
     * The binding is inflated first, then the map view is created, so initView and initData can
     * already use the map.
     */
    @Override
    protected void setupContentView(@Nullable Bundle savedInstanceState) {
        super.setupContentView(savedInstanceState);
        getMapView().onCreate(savedInstanceState);
        aMap = getMapView().getMap();
        initMap();
    }

    /**
     * Sets up the map's controls and the own position; a screen may override it, e.g. to set its
     * own LocationSource.
     */
    public void initMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏默认的定位按钮
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
        aMap.getUiSettings().setScaleControlsEnabled(true);//比例尺控件
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势

        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        locationStyle.interval(2000);
        aMap.setMyLocationStyle(locationStyle);//设置定位蓝点的 Style
        aMap.setOnMyLocationChangeListener(this);
        aMap.setMyLocationEnabled(true);// 显示定位蓝点并进行定位

        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMapView().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMapView().onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMapView().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMapView().onDestroy();
    }
}
