/*
 * Describes the Custody entity to ObjectBox: its names, entity id, id property and nine stored
 * properties, plus the cursor factory and id getter the store uses. CustodyCursor reads its
 * property ids from the Property fields here, so the two classes must agree on them. Every member
 * is static and filled when the class loads, and each Property shares the one __INSTANCE.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.IdGetter;

public final class Custody_ implements EntityInfo<Custody> {
    public static final String __DB_NAME = "Custody";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "Custody";
    public static final Class<Custody> __ENTITY_CLASS = Custody.class;
    public static final io.objectbox.internal.CursorFactory<Custody> __CURSOR_FACTORY = new CustodyCursor.CustodyCursorFactory();
    static final CustodyIdGetter __ID_GETTER = new CustodyIdGetter();
    /**
     * __INSTANCE is declared before the static block, so it is already set when the block passes
     * it to each Property. If it were moved below the block, every Property would receive null.
     */
    public static final Custody_ __INSTANCE = new Custody_();
    public static final Property<Custody> id;
    public static final Property<Custody> name;
    public static final Property<Custody> head;
    public static final Property<Custody> phone;
    public static final Property<Custody> relation;
    public static final Property<Custody> card;
    public static final Property<Custody> babyId;
    public static final Property<Custody> babyName;
    public static final Property<Custody> babyHead;
    public static final Property<Custody>[] __ALL_PROPERTIES;
    public static final Property<Custody> __ID_PROPERTY;

    @Override
    public Property<Custody>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.CursorFactory<Custody> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<Custody> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public IdGetter<Custody> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<Custody> getIdProperty() {
        return __ID_PROPERTY;
    }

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

    static {
        // The arguments are the entity info, ordinal position, property id, Java type and name,
        // and the extra true and "id" mark id as the id property. Ordinals run 0 to 8 in the order
        // of __ALL_PROPERTIES and ids run 1 to 9. For example, phone is ordinal 3 with id 4, so 4
        // is the id CustodyCursor sends for phone.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
        head = new Property<>(__INSTANCE, 2, 3, String.class, "head");
        phone = new Property<>(__INSTANCE, 3, 4, String.class, "phone");
        relation = new Property<>(__INSTANCE, 4, 5, String.class, "relation");
        card = new Property<>(__INSTANCE, 5, 6, String.class, "card");
        babyId = new Property<>(__INSTANCE, 6, 7, long.class, "babyId");
        babyName = new Property<>(__INSTANCE, 7, 8, String.class, "babyName");
        babyHead = new Property<>(__INSTANCE, 8, 9, String.class, "babyHead");
        __ALL_PROPERTIES = new Property[]{id, name, head, phone, relation, card, babyId, babyName, babyHead};
        __ID_PROPERTY = id;
    }

    static final class CustodyIdGetter implements IdGetter<Custody> {
        @Override
        public long getId(Custody object) {
            return object.id;
        }
    }
}
