/*
 * Describes the Notice entity to ObjectBox: its name, entity id 7, its two properties id and
 * content, the cursor factory that reads and writes rows, and the getter that takes the id from an
 * object. Every EntityInfo method returns one of the static constants, so this metadata is built
 * once when the class loads.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Notice". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Notice_ implements EntityInfo<Notice> {

    public static final String __DB_NAME = "Notice";

    public static final String __ENTITY_NAME = "Notice";

    public static final Class<Notice> __ENTITY_CLASS = Notice.class;

    public static final int __ENTITY_ID = 7;

    public static final CursorFactory<Notice> __CURSOR_FACTORY = new NoticeCursor.NoticeCursorFactory();

    static final NoticeIdGetter __ID_GETTER = new NoticeIdGetter();

    /**
     * Must stay above the properties: static fields initialise in textual order, so moving it
     * below would hand them a null owner.
     */
    public final static Notice_ __INSTANCE = new Notice_();

    /**
     * Ordinal 0, property id 1, and the true flag marks it as the entity's id property.
     */
    public final static io.objectbox.Property<Notice> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<Notice> content = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Array order follows the ordinals, id at 0 and content at 1.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<Notice>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            content
    };

    public final static io.objectbox.Property<Notice> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Notice> getEntityClass() {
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
    public Property<Notice>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Notice> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Notice> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Notice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * An id of 0 is a new object, which ObjectBox assigns an id on put.
     */
    static final class NoticeIdGetter implements IdGetter<Notice> {
        @Override
        public long getId(Notice object) {
            // Reads the id straight from the entity's own getter.
            return object.getId();
        }
    }
}
