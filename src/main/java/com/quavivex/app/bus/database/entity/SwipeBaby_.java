/*
 * Describes the SwipeBaby entity to ObjectBox: its database and entity names, model entity id,
 * Java class, id property and full property list. It also holds the factory that builds
 * SwipeBabyCursor and the getter that reads an object's id. The store reaches all of these through
 * the EntityInfo methods of the single __INSTANCE. SwipeBabyCursor reads the static fields
 * directly when its class loads.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SwipeBaby".
 */
public final class SwipeBaby_ implements EntityInfo<SwipeBaby> {

    public static final String __DB_NAME = "SwipeBaby";
    /**
     * This is the entity id in the store's model.
     */
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "SwipeBaby";
    public static final Class<SwipeBaby> __ENTITY_CLASS = SwipeBaby.class;
    /**
     * One factory is shared by every cursor the store opens for this entity. It holds no state, so
     * a single instance serves all transactions.
     */
    public static final CursorFactory<SwipeBaby> __CURSOR_FACTORY = new SwipeBabyCursor.Factory();
    static final SwipeBaby_.SwipeBabyIdGetter __ID_GETTER = new SwipeBaby_.SwipeBabyIdGetter();

    public static final SwipeBaby_ __INSTANCE = new SwipeBaby_();

    // The properties refer to __INSTANCE, so they are initialized after it
    public static final Property<SwipeBaby> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Each property passes the shared __INSTANCE, its position in __ALL_PROPERTIES, its model
     * property id, its Java type and its name. Position and model id can differ: card sits at
     * position 3 but has id 5, and the cursor tags values with the id.
     */
    public static final Property<SwipeBaby> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<SwipeBaby> head = new Property<>(__INSTANCE, 2, 3, String.class, "head");
    public static final Property<SwipeBaby> card = new Property<>(__INSTANCE, 3, 5, String.class, "card");
    public static final Property<SwipeBaby> className = new Property<>(__INSTANCE, 4, 4, String.class, "className");
    public static final Property<SwipeBaby> gradleName = new Property<>(__INSTANCE, 5, 10, String.class, "gradleName");
    public static final Property<SwipeBaby> pathId = new Property<>(__INSTANCE, 6, 6, long.class, "pathId");
    public static final Property<SwipeBaby> pathName = new Property<>(__INSTANCE, 7, 7, String.class, "pathName");
    public static final Property<SwipeBaby> busType = new Property<>(__INSTANCE, 8, 9, int.class, "busType");
    public static final Property<SwipeBaby> status = new Property<>(__INSTANCE, 9, 8, int.class, "status");

    /**
     * The order here matches the position argument given to each property, from id at 0 to status
     * at 9.
     */
    public static final Property<SwipeBaby>[] __ALL_PROPERTIES = new Property[] {
            id,
            name,
            head,
            card,
            className,
            gradleName,
            pathId,
            pathName,
            busType,
            status,
    };

    /**
     * Returned by getIdProperty. It is the only property built with the id flag set.
     */
    public static final Property<SwipeBaby> __ID_PROPERTY = id;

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
    public Class<SwipeBaby> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SwipeBaby>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SwipeBaby> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SwipeBaby> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SwipeBaby> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SwipeBabyIdGetter implements IdGetter<SwipeBaby> {
        @Override
        public long getId(SwipeBaby object) {
            // Reads the public field directly, with no store lookup. An id of 0 is what the store
            // treats as an object not yet stored.
            return object.id;
        }
    }
}
