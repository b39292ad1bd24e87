/*
 * Writes ExceptionCard objects into an ObjectBox store through two calls to the same collect
 * method: the first opens the put, and the second completes it and returns the id. ExceptionCard_
 * holds the factory that creates this cursor and supplies the property ids and the id getter.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ExceptionCardCursor extends Cursor<ExceptionCard> {
    private static final ExceptionCard_.ExceptionCardIdGetter ID_GETTER = ExceptionCard_.__ID_GETTER;
    private static final int __ID_cardNo = ExceptionCard_.cardNo.id;
    private static final int __ID_direction = ExceptionCard_.direction.id;
    private static final int __ID_swipeType = ExceptionCard_.swipeType.id;
    private static final int __ID_speed = ExceptionCard_.speed.id;
    private static final int __ID_latitude = ExceptionCard_.latitude.id;
    private static final int __ID_longitude = ExceptionCard_.longitude.id;

    @Override
    public final long getId(ExceptionCard entity) {
        return ID_GETTER.getId(entity);
    }

    public ExceptionCardCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ExceptionCard_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ExceptionCard entity) {
        // A property id of 0 marks a slot as unused, so a null cardNo is not written. The int
        // fields direction and swipeType are passed in long slots, and speed goes in the float
        // slot.
        int __id1 = entity.cardNo != null ? __ID_cardNo : 0;
        // flag 1: first part of a multi-call put
        collect313311(cursor, 0, PUT_FLAG_FIRST, __id1, entity.cardNo, 0, null, 0, null, 0, null, __ID_direction, entity.direction, __ID_swipeType, entity.swipeType, 0, 0, 0, 0, 0, 0, 0, 0, __ID_speed, entity.speed, __ID_latitude, entity.latitude);
        // Each call has only one double slot. latitude goes in the first call, so longitude needs
        // this second one.
        // flag 2: final part, returns the assigned id
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_longitude, entity.longitude);
        // The store returns the id it used, which is a new one when entity.id was 0. Storing it on
        // the entity lets a later put update the same object instead of adding another.
        entity.id = __assignedId;

        return __assignedId;
    }

    static final class ExceptionCardCursorFactory implements io.objectbox.internal.CursorFactory<ExceptionCard> {
        @Override
        public Cursor<ExceptionCard> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ExceptionCardCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
