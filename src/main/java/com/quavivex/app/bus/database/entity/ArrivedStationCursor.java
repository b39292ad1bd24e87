/*
 * Writes ArrivedStation objects into an ObjectBox store. ArrivedStation_ supplies the property
 * ids, which are read when the class loads, and the nested Factory builds a cursor for each
 * transaction. put sends every field in one native call and writes the resulting id back.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ArrivedStationCursor extends Cursor<ArrivedStation> {

    private static final ArrivedStation_.ArrivedStationIdGetter ID_GETTER = ArrivedStation_.__ID_GETTER;

    private final static int __ID_pathId = ArrivedStation_.pathId.id;
    private final static int __ID_time = ArrivedStation_.time.id;

    public ArrivedStationCursor(Transaction transaction, long entityCursorHandle, BoxStore boxStore) {
        super(transaction, entityCursorHandle, ArrivedStation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ArrivedStation entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final long put(ArrivedStation entity) {
        // Both longs fit one collect004000 call, so FIRST and COMPLETE are sent together. Zero
        // property ids leave the two spare slots unused, and the returned key is copied into
        // entity.id.
        long __assignedId = collect004000(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __ID_pathId, entity.pathId, __ID_time, entity.time, 0, 0, 0, 0);

        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<ArrivedStation> {
        @Override
        public Cursor<ArrivedStation> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ArrivedStationCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
