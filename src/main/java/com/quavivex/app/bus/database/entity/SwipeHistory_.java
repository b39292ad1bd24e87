/*
 * Describes the SwipeHistory entity to ObjectBox: its names, model entity id, class, id property,
 * the ordered list of its eighteen properties, the cursor factory and the id getter. The store
 * reads these through the EntityInfo methods of __INSTANCE. SwipeHistoryCursor copies each
 * property's model id into its own static fields when it loads, so the id set here decides how put
 * tags that property's value.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SwipeHistory".
 */
public final class SwipeHistory_ implements EntityInfo<SwipeHistory> {

    public static final String __DB_NAME = "SwipeHistory";
    /**
     * This is the model entity id.
     */
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "SwipeHistory";
    public static final Class<SwipeHistory> __ENTITY_CLASS = SwipeHistory.class;
    /**
     * One stateless factory serves every transaction. It only wraps the native cursor handle in a
     * SwipeHistoryCursor.
     */
    public static final CursorFactory<SwipeHistory> __CURSOR_FACTORY = new SwipeHistoryCursor.Factory();
    static final SwipeHistory_.SwipeHistoryIdGetter __ID_GETTER = new SwipeHistory_.SwipeHistoryIdGetter();

    public static final SwipeHistory_ __INSTANCE = new SwipeHistory_();

    // The properties refer to __INSTANCE, so they are initialized after it
    public static final Property<SwipeHistory> id = new Property<>(__INSTANCE, 0, 6, long.class, "id", true, "id");
    /**
     * The arguments are the owning __INSTANCE, the position in __ALL_PROPERTIES, the model
     * property id, the Java type and the name. Positions run from 0 to 17, but model ids follow no
     * such order: babyName, for example, sits at position 11 with id 3.
     */
    public static final Property<SwipeHistory> status = new Property<>(__INSTANCE, 1, 1, int.class, "status");
    public static final Property<SwipeHistory> babyId = new Property<>(__INSTANCE, 2, 2, long.class, "babyId");
    public static final Property<SwipeHistory> card = new Property<>(__INSTANCE, 3, 4, String.class, "card");
    public static final Property<SwipeHistory> signTime = new Property<>(__INSTANCE, 4, 5, long.class, "signTime");
    public static final Property<SwipeHistory> posX = new Property<>(__INSTANCE, 5, 7, String.class, "posX");
    public static final Property<SwipeHistory> posY = new Property<>(__INSTANCE, 6, 8, String.class, "posY");
    /**
     * speed is the only float, which is why the cursor passes it through the single float slot of
     * a collect313311 call.
     */
    public static final Property<SwipeHistory> speed = new Property<>(__INSTANCE, 7, 13, float.class, "speed");
    public static final Property<SwipeHistory> heading = new Property<>(__INSTANCE, 8, 9, int.class, "heading");
    public static final Property<SwipeHistory> in_status = new Property<>(__INSTANCE, 9, 12, int.class, "in_status");
    public static final Property<SwipeHistory> pathId = new Property<>(__INSTANCE, 10, 11, long.class, "pathId");
    public static final Property<SwipeHistory> babyName = new Property<>(__INSTANCE, 11, 3, String.class, "babyName");
    public static final Property<SwipeHistory> station_id = new Property<>(__INSTANCE, 12, 14, long.class, "station_id");
    public static final Property<SwipeHistory> last_station_id = new Property<>(__INSTANCE, 13, 15, long.class, "last_station_id");
    public static final Property<SwipeHistory> uploadState = new Property<>(__INSTANCE, 14, 10, int.class, "uploadState");
    public static final Property<SwipeHistory> uploadPendingTime = new Property<>(__INSTANCE, 15, 17, long.class, "uploadPendingTime");
    public static final Property<SwipeHistory> uploadSuccessTime = new Property<>(__INSTANCE, 16, 18, long.class, "uploadSuccessTime");
    public static final Property<SwipeHistory> is_school = new Property<>(__INSTANCE, 17, 16, int.class, "is_school");

    /**
     * Lists the properties in the order of their position arguments, id first and is_school last.
     */
    public static final Property<SwipeHistory>[] __ALL_PROPERTIES = new Property[] {
            id,
            status,
            babyId,
            card,
            signTime,
            posX,
            posY,
            speed,
            heading,
            in_status,
            pathId,
            babyName,
            station_id,
            last_station_id,
            uploadState,
            uploadPendingTime,
            uploadSuccessTime,
            is_school,
    };

    /**
     * Returned by getIdProperty. It is the only property built with the id flag.
     */
    public static final Property<SwipeHistory> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<SwipeHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SwipeHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SwipeHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SwipeHistory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SwipeHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SwipeHistoryIdGetter implements IdGetter<SwipeHistory> {
        @Override
        public long getId(SwipeHistory object) {
            // Reads the public id field as is, with no lookup in the store.
            return object.id;
        }
    }
}
