/*
 * ObjectBox metadata for Baby: names, entity id, fifteen Property descriptors, the cursor factory,
 * an id getter, and three RelationInfo constants. The relation constants describe its StatusInfo,
 * custody and path relations. BabyCursor takes every property id it writes from here, and the
 * relation getters hand the entity's ToOne and list fields to the library.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class Baby_ implements EntityInfo<Baby> {

    public static final String __ENTITY_NAME = "Baby";

    public static final String __DB_NAME = "Baby";

    public static final int __ENTITY_ID = 1;

    public static final Class<Baby> __ENTITY_CLASS = Baby.class;

    public static final CursorFactory<Baby> __CURSOR_FACTORY = new BabyCursor.Factory();
    static final BabyIdGetter __ID_GETTER = new BabyIdGetter();

    /**
     * Must precede every Property and RelationInfo field below, since static fields initialize in
     * order and all of them take __INSTANCE.
     */
    public static final Baby_ __INSTANCE = new Baby_();

    public static final Property<Baby> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Baby> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<Baby> head = new Property<>(__INSTANCE, 2, 3, String.class, "head");
    public static final Property<Baby> stayType = new Property<>(__INSTANCE, 3, 4, int.class, "stayType");
    /**
     * Ordinal and property id need not match. bus_type is at index 4 of the array but is property
     * 15, and is_leave and busStatusInfoId swap ids 14 and 13. BabyCursor writes by the id, not
     * the ordinal.
     */
    public static final Property<Baby> bus_type = new Property<>(__INSTANCE, 4, 15, int.class, "bus_type");
    public static final Property<Baby> sex = new Property<>(__INSTANCE, 5, 5, int.class, "sex");
    public static final Property<Baby> posX = new Property<>(__INSTANCE, 6, 6, double.class, "posX");
    public static final Property<Baby> posY = new Property<>(__INSTANCE, 7, 7, double.class, "posY");
    public static final Property<Baby> classId = new Property<>(__INSTANCE, 8, 8, int.class, "classId");
    public static final Property<Baby> card = new Property<>(__INSTANCE, 9, 9, String.class, "card");
    public static final Property<Baby> shuttleCard = new Property<>(__INSTANCE, 10, 10, String.class, "shuttleCard");
    public static final Property<Baby> status = new Property<>(__INSTANCE, 11, 11, int.class, "status");
    public static final Property<Baby> address = new Property<>(__INSTANCE, 12, 12, String.class, "address");
    public static final Property<Baby> is_leave = new Property<>(__INSTANCE, 13, 14, int.class, "is_leave");
    /**
     * Holds the StatusInfo target key that BabyCursor.put fills from busStatusInfo.getTargetId().
     * The busStatusInfo RelationInfo below names it as its source property.
     */
    public static final Property<Baby> busStatusInfoId = new Property<>(__INSTANCE, 14, 13, long.class, "busStatusInfoId", true);

    /**
     * Listed in ordinal order from 0 to 14, so each array index equals that Property's ordinal.
     */
    public static final Property<Baby>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            head,
            stayType,
            bus_type,
            sex,
            posX,
            posY,
            classId,
            card,
            shuttleCard,
            status,
            address,
            is_leave,
            busStatusInfoId
    };

    public static final Property<Baby> __ID_PROPERTY = id;

    @Override
    public Property<Baby> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Baby>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Baby> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Baby> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Baby> getIdGetter() {
        return __ID_GETTER;
    }

    static final class BabyIdGetter implements IdGetter<Baby> {
        @Override
        public long getId(Baby object) {
            return object.id;
        }
    }

    /**
     * To-one relation "busStatusInfo" to target entity "StatusInfo" using source ID property "busStatusInfoId".
     */
    public static final RelationInfo<Baby, StatusInfo> busStatusInfo = new RelationInfo<>(__INSTANCE, StatusInfo_.__INSTANCE, busStatusInfoId, new ToOneGetter<Baby>() {
        // Lets the library reach the entity's ToOne field. BabyCursor.put uses the same field to
        // save a pending target before writing busStatusInfoId.
        @Override
        public ToOne<StatusInfo> getToOne(Baby entity) {
            return entity.busStatusInfo;
        }
    });

    /**
     * To-many relation "custodyList" to target entity "Custody".
     */
    public static final RelationInfo<Baby, Custody> custodyList = new RelationInfo<>(__INSTANCE, Custody_.__INSTANCE,
            new ToManyGetter<Baby>() {
                // Returns the custodyList field itself, which BabyCursor.put passes to
                // checkApplyToManyToDb after the Baby gets its id. The trailing 1 is this
                // relation's id in the model.
                @Override
                public List<Custody> getToMany(Baby entity) {
                    return entity.custodyList;
                }
            }, 1);

    /**
     * To-many relation "pathList" to target entity "Path".
     */
    public static final RelationInfo<Baby, Path> pathList = new RelationInfo<>(__INSTANCE, Path_.__INSTANCE,
            new ToManyGetter<Baby>() {
                // Same pattern for pathList, using relation id 2 so the two to-many link sets stay
                // distinct.
                @Override
                public List<Path> getToMany(Baby entity) {
                    return entity.pathList;
                }
            }, 2);

}
