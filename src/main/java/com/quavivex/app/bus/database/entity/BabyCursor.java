/*
 * Stores Baby objects in three stages. A pending StatusInfo target is saved first, the fields then
 * stream through three collect calls on this cursor, and the custody and path links are updated
 * once the Baby has an id. Only the first call carries PUT_FLAG_FIRST and only the last carries
 * PUT_FLAG_COMPLETE with the entity's id, so their order must stay.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class BabyCursor extends Cursor<Baby> {

    private static final Baby_.BabyIdGetter ID_GETTER = Baby_.__ID_GETTER;

    private final static int __ID_name = Baby_.name.id;
    private final static int __ID_head = Baby_.head.id;
    private final static int __ID_stayType = Baby_.stayType.id;
    private final static int __ID_bus_type = Baby_.bus_type.id;
    private final static int __ID_sex = Baby_.sex.id;
    private final static int __ID_posX = Baby_.posX.id;
    private final static int __ID_posY = Baby_.posY.id;
    private final static int __ID_classId = Baby_.classId.id;
    private final static int __ID_card = Baby_.card.id;
    private final static int __ID_shuttleCard = Baby_.shuttleCard.id;
    private final static int __ID_status = Baby_.status.id;
    private final static int __ID_address = Baby_.address.id;
    private final static int __ID_is_leave = Baby_.is_leave.id;
    private final static int __ID_busStatusInfoId = Baby_.busStatusInfoId.id;

    public BabyCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, Baby_.__INSTANCE, boxStoreForEntities);
    }

    /**
     * Points the entity at this store so its relation fields can resolve their targets later.
     */
    private void attachEntity(Baby entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(Baby entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final long put(Baby entity) {
        ToOne<StatusInfo> relationToOne = entity.busStatusInfo;
        // Saving the StatusInfo first gives it an id, so getTargetId below yields a real key
        // rather than one for an unsaved target. The temporary cursor is closed even if that put
        // throws.
        if (relationToOne != null && relationToOne.internalRequiresPutTarget()) {
            Cursor<StatusInfo> targetCursor = getRelationTargetCursor(StatusInfo.class);
            try {
                relationToOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String name = entity.name;
        // A null string gets property id 0, so its slot is skipped.
        int __id1 = name != null ? __ID_name : 0;
        String head = entity.head;
        int __id2 = head != null ? __ID_head : 0;
        String card = entity.card;
        int __id4 = card != null ? __ID_card : 0;
        String shuttleCard = entity.shuttleCard;
        int __id5 = shuttleCard != null ? __ID_shuttleCard : 0;

        // collect400000 takes four strings, so the fifth, address, moves to the next call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id1, name, __id2, head, __id4, card, __id5, shuttleCard);

        String address = entity.address;
        int __id13 = address != null ? __ID_address : 0;

        // This middle call carries neither flag, and its returned value is overwritten. stayType
        // and bus_type ride in long slots because sex, classId and status take all three int
        // slots.
        long __assignedId = collect313311(this.cursor, 0, 0, __id13, address, 0, null, 0, null, 0, null,
                __ID_busStatusInfoId, entity.busStatusInfo.getTargetId(), __ID_stayType, entity.stayType,
                __ID_bus_type, entity.bus_type, __ID_sex, entity.sex, __ID_classId, entity.classId,
                __ID_status, entity.status, 0, 0, __ID_posX, entity.posX);

        // Account for other properties (primitives) that do not accept null
        __assignedId = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null,
                __ID_is_leave, entity.is_leave, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, __ID_posY, entity.posY);
        // The preceding call exists because posY and is_leave had no free double or int slot left.
        // Its COMPLETE result is the final key, copied back here.
        entity.id = __assignedId;
        attachEntity(entity);

        // Links are applied only after the id is set, since the relation rows need the Baby's key.
        checkApplyToManyToDb(entity.custodyList, Custody.class);
        checkApplyToManyToDb(entity.pathList, Path.class);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<Baby> {
        @Override
        public Cursor<Baby> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BabyCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
