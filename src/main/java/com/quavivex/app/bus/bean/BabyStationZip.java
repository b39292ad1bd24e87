/*
 * Bundles one path with its child-list result and station list, and links to another bundle
 * through next, forming a singly linked chain; the constructor leaves next null.
 */
package com.quavivex.app.bus.bean;

import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.http.BaseResponse;

import java.util.List;

public class BabyStationZip extends BaseResponse {

    public Path path;
    public List<Station> stationList;
    public PathBabyResult pathBabyResult;
    public BabyStationZip next;

    public BabyStationZip(Path path, PathBabyResult pathBabyResult, List<Station> stationList) {
        this.path = path;
        this.pathBabyResult = pathBabyResult;
        this.stationList = stationList;
    }
}
