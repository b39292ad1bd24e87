/*
 * Writes SynchronizedPath objects to the ObjectBox store. The entity has no fields besides its id,
 * so put stores a record with no values.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SynchronizedPath".
 */
public final class SynchronizedPathCursor extends Cursor<SynchronizedPath> {

    private static final SynchronizedPath_.SynchronizedPathIdGetter ID_GETTER = SynchronizedPath_.__ID_GETTER;

    static final class Factory implements CursorFactory<SynchronizedPath> {
        @Override
        public Cursor<SynchronizedPath> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SynchronizedPathCursor(tx, cursor, boxStore);
        }
    }

    public SynchronizedPathCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SynchronizedPath_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SynchronizedPath entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SynchronizedPath entity) {
        // In this collect004000 call all four long slots have id 0, so it writes no values. Both
        // flags make this single call open and store the record. The returned id, assigned when
        // entity.id is 0, goes back into the entity.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
    }
}
