/*
 * Writes SwipeParent objects to the ObjectBox store. The entity has only one string field, so put
 * needs a single native call.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SwipeParent".
 */
public final class SwipeParentCursor extends Cursor<SwipeParent> {

    private static final SwipeParent_.SwipeParentIdGetter ID_GETTER = SwipeParent_.__ID_GETTER;

    static final class Factory implements CursorFactory<SwipeParent> {
        @Override
        public Cursor<SwipeParent> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SwipeParentCursor(tx, cursor, boxStore);
        }
    }

    private static final int __ID_card = SwipeParent_.card.id;

    public SwipeParentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SwipeParent_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SwipeParent entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SwipeParent entity) {
        String card = entity.card;
        // A null card gets id 0, so no value is written for it.
        int __id2 = card != null ? __ID_card : 0;

        // Passing PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together opens and stores the record in one
        // call. Every unused slot has id 0. The returned id, assigned when entity.id is 0, is
        // written back into the entity.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, card, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
