/*
 * Event pairing a Baby with the SwipeType of a parent swipe. Both fields are public and can be
 * reassigned after construction.
 */
package com.quavivex.app.bus.event;

import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.database.entity.Baby;

public class ParentSwipeSuccessEvent {

    public Baby baby;
    public SwipeType swipeType;

    public ParentSwipeSuccessEvent(Baby baby, SwipeType swipeType) {
        this.baby = baby;
        this.swipeType = swipeType;
    }
}
