/*
 * Event carrying a list of Station entities; the list reference is stored as given.
 */
package com.quavivex.app.bus.event;

import com.quavivex.app.bus.database.entity.Station;

import java.util.List;

public class PathStationRequestSuccessEvent {

  public List<Station> stationList;

  public PathStationRequestSuccessEvent(List<Station> stationList) {
    this.stationList = stationList;
  }
}
