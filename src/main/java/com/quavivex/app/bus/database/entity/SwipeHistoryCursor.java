/*
 * Writes SwipeHistory objects into the ObjectBox store, tagging every field with the property id
 * published by SwipeHistory_. Each native collect call has fixed slots for a few strings, longs
 * and ints, one float and one double. put therefore spreads the entity's four strings, seven
 * longs, five ints and one float over four calls that form one record. Only the last call stores
 * the record and yields the id.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SwipeHistory".
 */
public final class SwipeHistoryCursor extends Cursor<SwipeHistory> {

    private static final SwipeHistory_.SwipeHistoryIdGetter ID_GETTER = SwipeHistory_.__ID_GETTER;

    static final class Factory implements CursorFactory<SwipeHistory> {
        @Override
        public Cursor<SwipeHistory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SwipeHistoryCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Model property ids, read once when the class loads and reused by every put.
     */
    private static final int __ID_status = SwipeHistory_.status.id;
    private static final int __ID_babyId = SwipeHistory_.babyId.id;
    private static final int __ID_card = SwipeHistory_.card.id;
    private static final int __ID_signTime = SwipeHistory_.signTime.id;
    private static final int __ID_posX = SwipeHistory_.posX.id;
    private static final int __ID_posY = SwipeHistory_.posY.id;
    private static final int __ID_babyName = SwipeHistory_.babyName.id;
    private static final int __ID_heading = SwipeHistory_.heading.id;
    private static final int __ID_pathId = SwipeHistory_.pathId.id;
    private static final int __ID_in_status = SwipeHistory_.in_status.id;
    private static final int __ID_speed = SwipeHistory_.speed.id;
    private static final int __ID_uploadState = SwipeHistory_.uploadState.id;
    private static final int __ID_station_id = SwipeHistory_.station_id.id;
    private static final int __ID_last_station_id = SwipeHistory_.last_station_id.id;
    private static final int __ID_is_school = SwipeHistory_.is_school.id;
    private static final int __ID_uploadPendingTime = SwipeHistory_.uploadPendingTime.id;
    private static final int __ID_uploadSuccessTime = SwipeHistory_.uploadSuccessTime.id;

    public SwipeHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SwipeHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SwipeHistory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SwipeHistory entity) {
        String card = entity.card;
        // A null string gets id 0, which leaves its slot empty so the field is not written.
        int __id3 = card != null ? __ID_card : 0;
        String posX = entity.posX;
        int __id5 = posX != null ? __ID_posX : 0;
        String posY = entity.posY;
        int __id6 = posY != null ? __ID_posY : 0;
        String name = entity.babyName;
        int __id10 = name != null ? __ID_babyName : 0;

        // Opens the record with PUT_FLAG_FIRST and fills all four string slots.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, __id3, card, __id5, posX, __id6, posY, __id10, name);
        // A continuation call with flags 0 and key 0L. It carries three longs, the ints status,
        // heading and in_status, and speed in the single float slot.
        collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, __ID_babyId, entity.babyId, __ID_signTime, entity.signTime, __ID_pathId, entity.pathId, __ID_status, entity.status, __ID_heading, entity.heading, __ID_in_status, entity.in_status, __ID_speed, entity.speed, 0, 0.0);
        // Three more longs and two ints fill this call. There are seven longs in total and each
        // collect313311 has three long slots, so the seventh does not fit here.
        collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, __ID_station_id, entity.station_id, __ID_last_station_id, entity.last_station_id, __ID_uploadPendingTime, entity.uploadPendingTime, __ID_uploadState, entity.uploadState, __ID_is_school, entity.is_school, 0, 0, 0, 0.0F, 0, 0.0);
        // collect004000 carries only longs, so it takes uploadSuccessTime and sets
        // PUT_FLAG_COMPLETE. The returned id is assigned by the store when entity.id is 0, and it
        // is copied back into the entity.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_uploadSuccessTime, entity.uploadSuccessTime, 0, 0L, 0, 0L, 0, 0L);
    }
}
