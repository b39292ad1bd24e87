/*
 * Writes SwipeBaby objects into the ObjectBox store and reads their ids, tagging each value with a
 * property id taken from SwipeBaby_. The store gets instances through the nested Factory. put
 * spreads one object's fields over two native collect calls, and together they form a single
 * record.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SwipeBaby".
 */
public final class SwipeBabyCursor extends Cursor<SwipeBaby> {

    private static final SwipeBaby_.SwipeBabyIdGetter ID_GETTER = SwipeBaby_.__ID_GETTER;

    static final class Factory implements CursorFactory<SwipeBaby> {
        @Override
        public Cursor<SwipeBaby> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SwipeBabyCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Model property ids are copied once when the class loads. put tags values with these ids, not
     * with each property's position in SwipeBaby_'s list; card, for example, has position 3 but a
     * different id.
     */
    private static final int __ID_name = SwipeBaby_.name.id;
    private static final int __ID_head = SwipeBaby_.head.id;
    private static final int __ID_card = SwipeBaby_.card.id;
    private static final int __ID_pathId = SwipeBaby_.pathId.id;
    private static final int __ID_pathName = SwipeBaby_.pathName.id;
    private static final int __ID_busType = SwipeBaby_.busType.id;
    private static final int __ID_status = SwipeBaby_.status.id;
    private static final int __ID_gradleName = SwipeBaby_.gradleName.id;
    private static final int __ID_className = SwipeBaby_.className.id;

    public SwipeBabyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SwipeBaby_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SwipeBaby entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SwipeBaby entity) {
        String name = entity.name;
        // A zero id marks the slot as unused, so a null string is left out of the record instead
        // of being written.
        int __id1 = name != null ? __ID_name : 0;
        String head = entity.head;
        int __id2 = head != null ? __ID_head : 0;
        String card = entity.card;
        int __id3 = card != null ? __ID_card : 0;
        String className = entity.className;
        int __id9 = className != null ? __ID_className : 0;
        String gradleName = entity.gradleName;
        int __id6 = gradleName != null ? __ID_gradleName : 0;
        String pathName = entity.pathName;
        int __id8 = pathName != null ? __ID_pathName : 0;

        // Opens the record with PUT_FLAG_FIRST and fills all four string slots. The key is 0L
        // because only the completing call uses the id.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, __id1, name, __id2, head, __id3, card, __id9, className);
        // Adds the last two strings, pathId in a long slot, and busType and status in int slots.
        // PUT_FLAG_COMPLETE then stores the record. The id it returns is newly assigned when
        // entity.id is 0, and it is written back into the entity.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id6, gradleName, __id8, pathName, 0, null, 0, null, __ID_pathId, entity.pathId, __ID_busType, entity.busType, __ID_status, entity.status, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
