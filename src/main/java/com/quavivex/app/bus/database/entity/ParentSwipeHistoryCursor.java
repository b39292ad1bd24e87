/*
 * Writes ParentSwipeHistory objects into ObjectBox through native collect calls. Each field
 * becomes a pair of property id and value, with the ids read once from ParentSwipeHistory_. getId
 * reads the key through the shared id getter, and Factory lets the store create a cursor inside a
 * transaction.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ParentSwipeHistoryCursor extends Cursor<ParentSwipeHistory> {
    private static final ParentSwipeHistory_.ParentSwipeHistoryIdGetter ID_GETTER = ParentSwipeHistory_.__ID_GETTER;

    private static final int __ID_parentId = ParentSwipeHistory_.parentId.id;
    private static final int __ID_card = ParentSwipeHistory_.card.id;
    private static final int __ID_signTime = ParentSwipeHistory_.signTime.id;
    private static final int __ID_posX = ParentSwipeHistory_.posX.id;
    private static final int __ID_posY = ParentSwipeHistory_.posY.id;
    private static final int __ID_uploadState = ParentSwipeHistory_.uploadState.id;
    private static final int __ID_uploadPendingTime = ParentSwipeHistory_.uploadPendingTime.id;
    private static final int __ID_uploadSuccessTime = ParentSwipeHistory_.uploadSuccessTime.id;

    @Override
    public final long getId(ParentSwipeHistory entity) {
        return ID_GETTER.getId(entity);
    }

    public ParentSwipeHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ParentSwipeHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ParentSwipeHistory entity) {
        String card = entity.card;
        // A null string is passed with property id 0, which the collect call skips, so that
        // property is left out of the row.
        int __id2 = card != null ? __ID_card : 0;
        String posX = entity.posX;
        int __id3 = posX != null ? __ID_posX : 0;
        String posY = entity.posY;
        int __id4 = posY != null ? __ID_posY : 0;

        // This is the first of two calls, flagged PUT_FLAG_FIRST with id 0. It takes three
        // strings, one byte-array slot (unused here), three longs, three ints, one float and one
        // double, and slots with property id 0 are ignored.
        collect313311(cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id2, card,
                __id3, posX,
                __id4, posY,
                0, null,
                __ID_parentId, entity.parentId,
                __ID_signTime, entity.signTime,
                __ID_uploadPendingTime, entity.uploadPendingTime,
                __ID_uploadState, entity.uploadState,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // The entity has four long properties but the first call holds only three, so
        // uploadSuccessTime goes here. PUT_FLAG_COMPLETE with entity.id finishes the row and
        // returns its id, which is newly assigned when entity.id was 0.
        long id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_uploadSuccessTime, entity.uploadSuccessTime, 0, 0L, 0, 0L, 0, 0L);

        // Writing the id back means a later put of the same object updates this row instead of
        // inserting another.
        entity.id = id;
        return id;
    }


    /**
     * Builds a ParentSwipeHistoryCursor for a given transaction and native cursor handle.
     */
    static final class Factory implements io.objectbox.internal.CursorFactory<ParentSwipeHistory> {
        @Override
        public Cursor<ParentSwipeHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ParentSwipeHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
