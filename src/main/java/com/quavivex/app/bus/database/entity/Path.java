package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

/**
 * A bus route (车次). Equal by id, so a bare Path(id) finds the stored one in lists. Serializable,
 * so the path dialogs keep their lists in their arguments.
 */
@Entity
public class Path implements Serializable {
    public long id;
    public int schoolId;
    public String name;
    public int direction;
    public boolean isSelfBus;
    public int baby_nums;
    public double latitude;
    public double longitude;

    public Path() {
    }

    public Path(long id) {
        this.id = id;
    }

    // Accessors of the older screens.
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSchoolId() {
        return schoolId;
    }

    /**
     * The name: the older main screen shows the chosen paths as a list, e.g. "[早1路]".
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Path) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
