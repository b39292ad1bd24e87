/*
 * Receives the result of BusStateManager.notifyPathChange as two lists: effective paths and
 * invalid paths.
 */
package com.quavivex.app.bus.control;

import com.quavivex.app.bus.database.entity.Path;

import java.util.List;

public interface PathListener {

    void onPathsChanged(List<Path> effectivePathList, List<Path> invalidPathList);

}
