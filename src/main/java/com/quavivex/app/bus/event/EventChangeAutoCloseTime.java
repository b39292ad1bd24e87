/*
 * Event with no fields; its type alone is the signal.
 */
package com.quavivex.app.bus.event;

public class EventChangeAutoCloseTime {

}
