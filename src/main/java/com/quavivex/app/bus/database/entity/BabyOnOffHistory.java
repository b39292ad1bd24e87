/*
 * Stored event row keyed by babyId, with a time, a direction code and an x/y position. The
 * five-argument constructor leaves id at 0 for the store to assign.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.annotation.Entity;

@Entity
public class BabyOnOffHistory {
    public long id;

    public long babyId;

    public long time;

    public int direction;

    public double posX;

    public double posY;

    public BabyOnOffHistory() {
    }

    public BabyOnOffHistory(long babyId, long time, int direction, double posX, double posY) {
        this.babyId = babyId;
        this.time = time;
        this.direction = direction;
        this.posX = posX;
        this.posY = posY;
    }
}
