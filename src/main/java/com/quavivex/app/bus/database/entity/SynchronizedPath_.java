/*
 * Describes the SynchronizedPath entity to ObjectBox: its names, model entity id, class, cursor
 * factory, id getter and a property list holding just the id. The store reads these through the
 * EntityInfo methods of __INSTANCE.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SynchronizedPath".
 */
public final class SynchronizedPath_ implements EntityInfo<SynchronizedPath> {

    public static final String __DB_NAME = "SynchronizedPath";
    /**
     * This is the model entity id.
     */
    public static final int __ENTITY_ID = 27;
    public static final String __ENTITY_NAME = "SynchronizedPath";
    public static final Class<SynchronizedPath> __ENTITY_CLASS = SynchronizedPath.class;
    /**
     * Stateless and shared. The store calls its createCursor to wrap a native cursor handle in a
     * SynchronizedPathCursor.
     */
    public static final CursorFactory<SynchronizedPath> __CURSOR_FACTORY = new SynchronizedPathCursor.Factory();
    static final SynchronizedPath_.SynchronizedPathIdGetter __ID_GETTER = new SynchronizedPath_.SynchronizedPathIdGetter();

    public static final SynchronizedPath_ __INSTANCE = new SynchronizedPath_();

    // The properties refer to __INSTANCE, so they are initialized after it
    public static final Property<SynchronizedPath> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Holds one property, so getAllProperties returns an array of length one.
     */
    public static final Property<SynchronizedPath>[] __ALL_PROPERTIES = new Property[] {
            id,
    };

    /**
     * The id property is also the only property, so getIdProperty and getAllProperties expose the
     * same object.
     */
    public static final Property<SynchronizedPath> __ID_PROPERTY = id;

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
    public Class<SynchronizedPath> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SynchronizedPath>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SynchronizedPath> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SynchronizedPath> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SynchronizedPath> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SynchronizedPathIdGetter implements IdGetter<SynchronizedPath> {
        @Override
        public long getId(SynchronizedPath object) {
            // Returns the public field as is. The cursor writes the store's id back into this
            // field after each put.
            return object.id;
        }
    }
}
