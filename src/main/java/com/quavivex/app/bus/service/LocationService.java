/*
 * Runs continuous AMap positioning and broadcasts each fix as an EventLocation on the default
 * EventBus. Calls must go initLocation, then start. start and stop do nothing until a client
 * exists, and release destroys the client, so start is a no-op again until initLocation runs.
 * start reapplies the options and the listener each time, so a stop followed by a start resumes
 * with the same settings.
 */
package com.quavivex.app.bus.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quavivex.app.bus.event.EventLocation;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class LocationService {

    private static final Logger logger = Logger.getLogger(LocationService.class);

    private static volatile LocationService instance;

    //定位客户端
    private AMapLocationClient locationClient;

    private LocationService() {
        //construct method
    }

    public static LocationService get() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

    /**
     * Null fixes are dropped; every other callback is posted as it arrives, with no error-code
     * check here.
     */
    private void onLocationChanged(AMapLocation location) {
        if (location != null) {
            EventBus.getDefault().post(new EventLocation(location));
        }
    }

    /**
     * Uses the application context, so the singleton client does not keep a passed-in activity
     * alive.
     */
    public void initLocation(Context context) {
        logger.debug("初始化定位参数...");
        //初始化定位客户端
        locationClient = new AMapLocationClient(context.getApplicationContext());
    }

    /**
     * 开始定位
     */
    public void start() {
        if (locationClient != null) {
            logger.debug("开始定位...");
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(LocationService.this::onLocationChanged);
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (locationClient != null) {
            logger.debug("停止定位...");
            locationClient.stopLocation();
        }
    }

    /**
     * 结束定位
     */
    public void release() {
        if (locationClient != null) {
            logger.debug("结束定位服务...");
            locationClient.onDestroy();
            // Nulling the field makes any later start, stop or release a no-op.
            locationClient = null;
        }
    }

    /**
     * 定位参数配置
     *
     * @return AMapLocationClientOption
     */
    private AMapLocationClientOption getDefaultOption() {
        // With these settings a running client asks for a fix about every 3000 ms, allows each
        // request up to 10000 ms, prefers GPS and skips the address lookup.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置GPS优先
        mOption.setGpsFirst(true);
        //可选，设置不返回逆地理地址信息
        mOption.setNeedAddress(false);
        //可选，设置持续定位
        mOption.setOnceLocation(false);
        //可选，设置不等待设备wifi刷新
        mOption.setOnceLocationLatest(false);
        //可选，设置定位请求超时时间为10秒
        mOption.setHttpTimeOut(10000);
        //可选，设置定位间隔为3秒
        mOption.setInterval(3000);
        //可选，设置使用传感器
        mOption.setSensorEnable(true);
        //可选，设置开启wifi扫描
        mOption.setWifiScan(true);
        //可选，设置使用缓存定位
        mOption.setLocationCacheEnable(true);
        // 设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return mOption;
    }
}
