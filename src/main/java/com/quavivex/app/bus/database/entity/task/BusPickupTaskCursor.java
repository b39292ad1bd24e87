/*
 * Cursor that writes BusPickupTask objects into their ObjectBox table. The Factory builds it for a
 * transaction, and put first writes the scalar columns under the schema property ids cached from
 * BusPickupTask_. It then writes the id back, attaches the store and last applies pending pathList
 * changes.
 */
package com.quavivex.app.bus.database.entity.task;

import com.quavivex.app.bus.database.entity.Path;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BusPickupTaskCursor extends Cursor<BusPickupTask> {
    /**
     * Handed out through BusPickupTask_.__CURSOR_FACTORY, so ObjectBox creates one cursor per
     * transaction.
     */
    static final class Factory implements io.objectbox.internal.CursorFactory<BusPickupTask> {
        @Override
        public Cursor<BusPickupTask> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BusPickupTaskCursor(tx, cursor, boxStore);
        }
    }

    private static final BusPickupTask_.BusPickupTaskIdGetter ID_GETTER = BusPickupTask_.__ID_GETTER;

    /**
     * Cached schema ids, not positions: lastSwipeMode is written under id 6 even though it is the
     * fourth property.
     */
    private static final int __ID_direction = BusPickupTask_.direction.id;
    private static final int __ID_startTime = BusPickupTask_.startTime.id;
    private static final int __ID_lastSwipeMode = BusPickupTask_.lastSwipeMode.id;
    private static final int __ID_taskStatus = BusPickupTask_.taskStatus.id;
    private static final int __ID_autoBindType = BusPickupTask_.autoBindType.id;

    public BusPickupTaskCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BusPickupTask_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BusPickupTask entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills its ID property.
     */
    @Override
    public final long put(BusPickupTask entity) {
        // An entity.id of 0 asks ObjectBox for a new id; the zero and null arguments fill slots
        // this entity has no values for.
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_startTime, entity.startTime,
                __ID_direction, entity.direction, __ID_lastSwipeMode, entity.lastSwipeMode, __ID_taskStatus, entity.taskStatus, __ID_autoBindType, entity.autoBindType, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        attachEntity(entity);

        // Runs after the id is assigned, because the relation entries are stored against this
        // task's id.
        checkApplyToManyToDb(entity.pathList, Path.class);

        return id;
    }

    /**
     * Gives the entity its store so its ToMany can load Path rows later.
     */
    private void attachEntity(BusPickupTask entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
