/*
 * Checked exception holding the Path involved plus an info message given to Exception.
 */
package com.quavivex.app.bus.exception;

import com.quavivex.app.bus.database.entity.Path;

public class GetPathStationFailException extends Exception {

    public Path mPath;

    public GetPathStationFailException(Path path, String info) {
        super(info);
        mPath = path;
    }
}
