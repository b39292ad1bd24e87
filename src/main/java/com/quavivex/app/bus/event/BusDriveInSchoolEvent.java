package com.quavivex.app.bus.event;

/**
 * 有车拐入校园
 */
public class BusDriveInSchoolEvent {

}
