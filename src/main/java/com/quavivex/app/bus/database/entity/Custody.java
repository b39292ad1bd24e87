package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

/**
 * A guardian of a child, with the parent card. babyId, babyName and babyHead are copied from the
 * child when it is stored.
 */
@Entity
public class Custody {
    public long id;
    public String name;
    public String head;
    public String phone;
    public String relation;
    public String card;
    public long babyId;
    public String babyName;
    public String babyHead;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Custody) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
