/*
 * Event pairing a Baby with its SwipeType. Both public fields can be reassigned after
 * construction.
 */
package com.quavivex.app.bus.event;

import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.database.entity.Baby;

public class SwipeSuccessEvent {

  public Baby baby;
  public SwipeType swipeType;

  public SwipeSuccessEvent(Baby baby, SwipeType swipeType) {
    this.baby = baby;
    this.swipeType = swipeType;
  }
}
