/*
 * Static ObjectBox metadata for BabyOnOffHistory: the entity's names and id, six Property
 * descriptors, the cursor factory and an id getter. The EntityInfo methods return these unchanged.
 * BabyOnOffHistoryCursor reads its property ids from here when it loads.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BabyOnOffHistory_ implements EntityInfo<BabyOnOffHistory> {

    public static final String __ENTITY_NAME = "BabyOnOffHistory";

    public static final String __DB_NAME = "BabyOnOffHistory";

    public static final int __ENTITY_ID = 13;

    public static final Class<BabyOnOffHistory> __ENTITY_CLASS = BabyOnOffHistory.class;

    public static final CursorFactory<BabyOnOffHistory> __CURSOR_FACTORY = new BabyOnOffHistoryCursor.Factory();
    static final BabyOnOffHistoryIdGetter __ID_GETTER = new BabyOnOffHistoryIdGetter();

    /**
     * Declared before the Properties because static fields initialize in textual order, and each
     * Property takes this instance as its entity.
     */
    public static final BabyOnOffHistory_ __INSTANCE = new BabyOnOffHistory_();

    /**
     * For every field here the property id is the ordinal plus one. For example, posY sits at
     * array index 5 and is written as property 6.
     */
    public static final Property<BabyOnOffHistory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BabyOnOffHistory> babyId = new Property<>(__INSTANCE, 1, 2, long.class, "babyId");
    public static final Property<BabyOnOffHistory> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");
    public static final Property<BabyOnOffHistory> direction = new Property<>(__INSTANCE, 3, 4, int.class, "direction");
    public static final Property<BabyOnOffHistory> posX = new Property<>(__INSTANCE, 4, 5, double.class, "posX");
    public static final Property<BabyOnOffHistory> posY = new Property<>(__INSTANCE, 5, 6, double.class, "posY");
    /**
     * Order matches the ordinals, so index i holds the Property with ordinal i.
     */
    public static final Property<BabyOnOffHistory>[] __ALL_PROPERTIES = new Property[]{id, babyId, time, direction, posX, posY};
    public static final Property<BabyOnOffHistory> __ID_PROPERTY = id;

    @Override
    public Property<BabyOnOffHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<BabyOnOffHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BabyOnOffHistory> getEntityClass() {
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
    public CursorFactory<BabyOnOffHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BabyOnOffHistory> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the public id field, which BabyOnOffHistoryCursor.put updates after each store.
     */
    static final class BabyOnOffHistoryIdGetter implements IdGetter<BabyOnOffHistory> {
        @Override
        public long getId(BabyOnOffHistory object) {
            return object.id;
        }
    }

}
