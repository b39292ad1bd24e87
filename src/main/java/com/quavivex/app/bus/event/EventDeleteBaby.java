/*
 * Names babies to delete, by a single id or an array, within a path.
 */
package com.quavivex.app.bus.event;

public class EventDeleteBaby {

  public long babyId = -1;
  public long pathId;
  public long[] babyIds;

  public EventDeleteBaby() {
  }
}
