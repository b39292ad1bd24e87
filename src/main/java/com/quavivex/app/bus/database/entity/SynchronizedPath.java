/*
 * An ObjectBox entity whose only stored value is its long id.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

@Entity
public class SynchronizedPath {
    public long id;
}
