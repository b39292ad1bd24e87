package com.quavivex.app.bus.database.entity;

import com.amap.api.maps.model.LatLng;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

import java.util.List;

/**
 * A stop of a path. posX is the latitude, posY the longitude. babyIds come only from the JSON;
 * the repository links those children through babyList. Equal by id.
 */
@Entity
public class Station {

    /**
     * Set by the cursor, so babyList can resolve through this store.
     */
    transient BoxStore __boxStore;

    public long id;
    public long pathId;
    public String title;
    public double posX;
    public double posY;
    public int sort;

    public ToMany<Baby> babyList = new ToMany<>(this, Station_.babyList);

    @Transient
    public long[] babyIds;

    public Station() {
    }

    /**
     * The store builds a Station through this constructor (its model sets no entity flags).
     */
    public Station(long id, long pathId, String title, double posX, double posY, int sort) {
        this.id = id;
        this.pathId = pathId;
        this.title = title;
        this.posX = posX;
        this.posY = posY;
        this.sort = sort;
    }

    public LatLng getLatlng() {
        return new LatLng(posX, posY);
    }

    // Accessors of the older screens.
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public double getPosX() {
        return posX;
    }

    public double getPosY() {
        return posY;
    }

    public List<Baby> getBabyList() {
        return babyList;
    }

    /**
     * Only for a station that is not stored (the older station list's "未知站点").
     */
    public void setBabyList(List<Baby> babies) {
        babyList.clear();
        babyList.addAll(babies);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Station) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
