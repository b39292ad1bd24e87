/*
 * Pairs two raw data responses, one for children and one for stations, so both can be handled
 * together.
 */
package com.quavivex.app.bus.bean;

import com.quavivex.http.DataResponse;

public class PathBabyAndStationZip {

    public DataResponse babyResult;
    public DataResponse stationResult;

    public PathBabyAndStationZip(DataResponse babyResult, DataResponse stationResult) {
        this.babyResult = babyResult;
        this.stationResult = stationResult;
    }
}
