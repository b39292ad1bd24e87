/*
 * ObjectBox entity for one bus pickup task, holding its direction, start time, status, swipe-mode
 * and auto-bind integers plus a to-many link to Path rows; the cursor's put fills id and
 * __boxStore.
 */
package com.quavivex.app.bus.database.entity.task;

import com.quavivex.app.bus.database.entity.Path;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToMany;

@Entity
public class BusPickupTask {

    /**
     * Set by the cursor's put so the pathList relation can reach the store.
     */
    transient BoxStore __boxStore;

    public long id;

    public ToMany<Path> pathList = new ToMany<>(this, BusPickupTask_.pathList);

    public int direction;

    public long startTime;

    public int lastSwipeMode = 0;

    public int taskStatus = 0;

    public int autoBindType = -1;

}
