/*
 * Saves BabyOnOffHistory objects through two collect313311 calls on the same cursor, then copies
 * the returned key into the entity. The nested Factory creates these cursors per transaction.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BabyOnOffHistoryCursor extends Cursor<BabyOnOffHistory> {

    private static final BabyOnOffHistory_.BabyOnOffHistoryIdGetter ID_GETTER = BabyOnOffHistory_.__ID_GETTER;

    private final static int __ID_babyId = BabyOnOffHistory_.babyId.id;
    private final static int __ID_time = BabyOnOffHistory_.time.id;
    private final static int __ID_direction = BabyOnOffHistory_.direction.id;
    private final static int __ID_posX = BabyOnOffHistory_.posX.id;
    private final static int __ID_posY = BabyOnOffHistory_.posY.id;

    public BabyOnOffHistoryCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, BabyOnOffHistory_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(BabyOnOffHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final long put(BabyOnOffHistory entity) {
        // Account for other properties (primitives) that do not accept null
        collect313311(this.cursor, 0, PUT_FLAG_FIRST, 0, null, 0, null, 0, null, 0, null,
                __ID_babyId, entity.babyId, __ID_time, entity.time, __ID_direction, entity.direction, 0, 0, 0, 0,
                0, 0, 0, 0, __ID_posX, entity.posX);
        // Two calls are needed because collect313311 has only one double slot. posX goes with the
        // first call under PUT_FLAG_FIRST, and posY goes with this one under PUT_FLAG_COMPLETE.
        // babyId, time and direction use long slots of the first call. The entity.id passed here
        // picks the key, and an id of 0 means a new key is assigned.
        long id = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, __ID_posY, entity.posY);
        // Writing the id back lets callers read the assigned id right after put.
        entity.id = id;

        return id;
    }

    static final class Factory implements CursorFactory<BabyOnOffHistory> {
        @Override
        public Cursor<BabyOnOffHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BabyOnOffHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
