/*
 * Writes Custody objects into an ObjectBox store. The store gets this cursor through
 * CustodyCursorFactory, which is reachable from Custody_. put sends the fields in two calls: the
 * first opens the put, and the second completes it and returns the id.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CustodyCursor extends Cursor<Custody> {
    private static final Custody_.CustodyIdGetter ID_GETTER = Custody_.__ID_GETTER;
    /**
     * These property ids come from Custody_, so put writes whatever ids are declared there.
     */
    private static final int __ID_name = Custody_.name.id;
    private static final int __ID_head = Custody_.head.id;
    private static final int __ID_phone = Custody_.phone.id;
    private static final int __ID_relation = Custody_.relation.id;
    private static final int __ID_card = Custody_.card.id;
    private static final int __ID_babyId = Custody_.babyId.id;
    private static final int __ID_babyName = Custody_.babyName.id;
    private static final int __ID_babyHead = Custody_.babyHead.id;

    @Override
    public final long getId(Custody entity) {
        return ID_GETTER.getId(entity);
    }

    public CustodyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Custody_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(Custody entity) {
        // A property id of 0 marks a slot as unused, so a null string is left out of the stored
        // object rather than written.
        int __id1 = entity.name != null ? __ID_name : 0;
        int __id2 = entity.head != null ? __ID_head : 0;
        int __id3 = entity.phone != null ? __ID_phone : 0;
        int __id4 = entity.relation != null ? __ID_relation : 0;
        // flag 1: first part of a multi-call put
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, entity.name, __id2, entity.head, __id3, entity.phone, __id4, entity.relation);
        int __id5 = entity.card != null ? __ID_card : 0;
        int __id6 = entity.babyName != null ? __ID_babyName : 0;
        int __id7 = entity.babyHead != null ? __ID_babyHead : 0;
        // flag 2: final part, returns the assigned id
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id5, entity.card, __id6, entity.babyName, __id7, entity.babyHead, 0, null, __ID_babyId, entity.babyId, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // entity.id goes in the completing call. When it is 0 the store assigns a new id, and
        // writing that id back makes a later put of the same object update it.
        entity.id = __assignedId;

        return __assignedId;
    }

    static final class CustodyCursorFactory implements io.objectbox.internal.CursorFactory<Custody> {
        @Override
        public Cursor<Custody> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CustodyCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
