// Stand-in for the AMap SDK (com.amap.api.maps.LocationSource): a custom position source for AMap.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
