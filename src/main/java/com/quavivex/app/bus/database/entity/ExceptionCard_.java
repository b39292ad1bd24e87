/*
 * Describes the ExceptionCard entity to ObjectBox: its names, entity id, id property and seven
 * stored properties, plus the cursor factory and id getter. ExceptionCardCursor takes its property
 * ids from the Property fields here, so the two classes must agree. Every member is static and
 * filled when the class loads, and each Property shares __INSTANCE.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.IdGetter;

public final class ExceptionCard_ implements EntityInfo<ExceptionCard> {
    public static final String __DB_NAME = "ExceptionCard";
    public static final int __ENTITY_ID = 25;
    public static final String __ENTITY_NAME = "ExceptionCard";
    public static final Class<ExceptionCard> __ENTITY_CLASS = ExceptionCard.class;
    public static final io.objectbox.internal.CursorFactory<ExceptionCard> __CURSOR_FACTORY = new ExceptionCardCursor.ExceptionCardCursorFactory();
    static final ExceptionCard_.ExceptionCardIdGetter __ID_GETTER = new ExceptionCard_.ExceptionCardIdGetter();
    /**
     * This is declared ahead of the static block, so it is non-null when each Property is built
     * there.
     */
    public static final ExceptionCard_ __INSTANCE = new ExceptionCard_();
    public static final Property<ExceptionCard> id;
    public static final Property<ExceptionCard> cardNo;
    public static final Property<ExceptionCard> direction;
    public static final Property<ExceptionCard> swipeType;
    public static final Property<ExceptionCard> speed;
    public static final Property<ExceptionCard> latitude;
    public static final Property<ExceptionCard> longitude;
    public static final Property<ExceptionCard>[] __ALL_PROPERTIES;
    public static final Property<ExceptionCard> __ID_PROPERTY;

    @Override
    public Property<ExceptionCard>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.CursorFactory<ExceptionCard> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<ExceptionCard> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public IdGetter<ExceptionCard> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ExceptionCard> getIdProperty() {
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
        // The arguments are the entity info, ordinal, property id, type and name, with true
        // marking the id property. Ordinals 0 to 6 follow this block's order rather than the field
        // declarations, and each id is one higher than its ordinal. For example, longitude is
        // ordinal 3 with id 4.
        id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        cardNo = new Property<>(__INSTANCE, 1, 2, String.class, "cardNo");
        latitude = new Property<>(__INSTANCE, 2, 3, double.class, "latitude");
        longitude = new Property<>(__INSTANCE, 3, 4, double.class, "longitude");
        speed = new Property<>(__INSTANCE, 4, 5, float.class, "speed");
        direction = new Property<>(__INSTANCE, 5, 6, int.class, "direction");
        swipeType = new Property<>(__INSTANCE, 6, 7, int.class, "swipeType");
        // The array is in ordinal order, and getAllProperties returns this same array rather than
        // a copy.
        __ALL_PROPERTIES = new Property[]{id, cardNo, latitude, longitude, speed, direction, swipeType};
        __ID_PROPERTY = id;
    }

    static final class ExceptionCardIdGetter implements IdGetter<ExceptionCard> {
        @Override
        public long getId(ExceptionCard object) {
            return object.id;
        }
    }
}
