/*
 * ObjectBox entity recording that a station on a path was reached at a given time;
 * ArrivedStationCursor stores its three long fields.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

@Entity
public class ArrivedStation {
    public long id;

    public long pathId;
    public long time;

    public ArrivedStation() {
    }

    public ArrivedStation(long id, long pathId, long time) {
        this.id = id;
        this.pathId = pathId;
        this.time = time;
    }

    /**
     * Copies the station's id and pathId, so the record is keyed by the station's id rather than a
     * fresh one.
     */
    public ArrivedStation(Station station, long time) {
        this.id = station.id;
        this.pathId = station.pathId;
        this.time = time;
    }
}
