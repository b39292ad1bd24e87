/*
 * Checked exception carrying a Path and a message passed to Exception.
 */
package com.quavivex.app.bus.exception;

import com.quavivex.app.bus.database.entity.Path;

public class GetPathBabyFailException extends Exception {

    public Path mPath;

    public GetPathBabyFailException(Path path, String info) {
        super(info);
        mPath = path;
    }
}
