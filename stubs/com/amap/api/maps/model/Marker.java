// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): a marker that AMap holds.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private Object object;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Only takes this marker out of the owning list; nothing is drawn.
     */
    public void remove() {
        owner.remove(this);
    }
}
