package com.quavivex.app.bus.constant;

import com.amap.api.maps.model.LatLng;

/**
 * Intent extra keys; the sending and receiving screens must use identical strings.
 */
public interface Constants {

    String INTENT_KEY_SCHOOL_ID = "schoolId";
    String INTENT_KEY_PATH_ID = "pathId";
    String INTENT_KEY_BABY_STATE = "babyState";

    String BUS_CLIENT = "School Bus";

    /**
     * The position of a child with none stored.
     */
    LatLng DEFAULT_LAT_LNG = new LatLng(0, 0);
}
