package com.quavivex.app.bus.constant;

/**
 * Intent extra keys; the sending and receiving screens must use identical strings.
 */
public interface Constants {

    String INTENT_KEY_SCHOOL_ID = "schoolId";
    String INTENT_KEY_PATH_ID = "pathId";
    String INTENT_KEY_BABY_STATE = "babyState";

    String BUS_CLIENT = "School Bus";
}
