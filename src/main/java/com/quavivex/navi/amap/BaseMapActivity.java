package com.quavivex.navi.amap;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.quavivex.app.common.base.BaseActivity;

/**
 * Base for the older map screens: the screen's initView sets mapView; the map is created and set
 * up before initData runs, and the map view follows the activity's lifecycle.
 */
public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {
    protected AMap aMap;
    protected TextureMapView mapView;
    private Bundle savedState;

    public abstract void initView();

    public abstract void initMap();

    public abstract void initRecyclerView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        initView();
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
        initMap();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
