package com.quavivex.app.bus.bean;

import com.quavivex.http.Result;

/**
 * Holds the children result and the station result side by side.
 */
public class PathBabyAndStationZip {

    public Result babyResult;
    public Result stationResult;

    public PathBabyAndStationZip(Result babyResult, Result stationResult) {
        this.babyResult = babyResult;
        this.stationResult = stationResult;
    }
}
