/*
 * ObjectBox entity with a key id, a path id and two names.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

@Entity
public class StatusInfo {
    public long id;
    public long path_id;
    public String path_name;
    public String  bus_name;

}
