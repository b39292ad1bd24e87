/*
 * Describes the ArrivedStation entity to ObjectBox: its names, entity id, Property list, cursor
 * factory and id getter. Each is held in a static constant that the interface methods simply
 * return. ArrivedStationCursor reads its property ids from here, and the single __INSTANCE ties
 * every Property back to this description.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ArrivedStation_ implements EntityInfo<ArrivedStation> {

    public static final String __ENTITY_NAME = "ArrivedStation";

    public static final String __DB_NAME = "ArrivedStation";

    public static final int __ENTITY_ID = 28;

    public static final Class<ArrivedStation> __ENTITY_CLASS = ArrivedStation.class;

    public static final CursorFactory<ArrivedStation> __CURSOR_FACTORY = new ArrivedStationCursor.Factory();
    static final ArrivedStationIdGetter __ID_GETTER = new ArrivedStationIdGetter();

    /**
     * Must stay above the Property fields, because static initializers run in textual order.
     * Moving it below them would hand each Property a null entity.
     */
    public static final ArrivedStation_ __INSTANCE = new ArrivedStation_();

    /**
     * The arguments are the position in __ALL_PROPERTIES, then the model property id. The cursor
     * writes by the second number, so pathId is sent as 2 and time as 3.
     */
    public static final Property<ArrivedStation> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ArrivedStation> pathId = new Property<>(__INSTANCE, 1, 2, long.class, "pathId");
    public static final Property<ArrivedStation> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");
    public static final Property<ArrivedStation>[] __ALL_PROPERTIES = new Property[]{id, pathId, time};
    public static final Property<ArrivedStation> __ID_PROPERTY = id;

    @Override
    public Property<ArrivedStation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ArrivedStation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ArrivedStation> getEntityClass() {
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
    public CursorFactory<ArrivedStation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ArrivedStation> getIdGetter() {
        return __ID_GETTER;
    }

    static final class ArrivedStationIdGetter implements IdGetter<ArrivedStation> {
        @Override
        public long getId(ArrivedStation object) {
            return object.id;
        }
    }

}
