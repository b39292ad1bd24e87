/*
 * Describes the SwipeParent entity to ObjectBox: its names, model entity id, class, its two
 * properties id and card, the cursor factory and the id getter. The store reads these through the
 * EntityInfo methods of __INSTANCE. SwipeParentCursor takes card's model id from here when it
 * loads.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SwipeParent".
 */
public final class SwipeParent_ implements EntityInfo<SwipeParent> {

    public static final String __DB_NAME = "SwipeParent";
    /**
     * This is the model entity id.
     */
    public static final int __ENTITY_ID = 30;
    public static final String __ENTITY_NAME = "SwipeParent";
    public static final Class<SwipeParent> __ENTITY_CLASS = SwipeParent.class;
    public static final CursorFactory<SwipeParent> __CURSOR_FACTORY = new SwipeParentCursor.Factory();
    static final SwipeParent_.SwipeParentIdGetter __ID_GETTER = new SwipeParent_.SwipeParentIdGetter();

    public static final SwipeParent_ __INSTANCE = new SwipeParent_();

    // The properties refer to __INSTANCE, so they are initialized after it
    public static final Property<SwipeParent> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * card has position 1 in __ALL_PROPERTIES and model property id 2. The cursor tags the card
     * value with the id, not the position.
     */
    public static final Property<SwipeParent> card = new Property<>(__INSTANCE, 1, 2, String.class, "card");

    public static final Property<SwipeParent>[] __ALL_PROPERTIES = new Property[] {
            id,
            card,
    };

    /**
     * Returned by getIdProperty. id is the only property built with the id flag.
     */
    public static final Property<SwipeParent> __ID_PROPERTY = id;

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
    public Class<SwipeParent> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SwipeParent>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SwipeParent> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SwipeParent> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SwipeParent> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SwipeParentIdGetter implements IdGetter<SwipeParent> {
        @Override
        public long getId(SwipeParent object) {
            // Reads the public id field directly, without touching the store.
            return object.id;
        }
    }
}
