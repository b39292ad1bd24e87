/*
 * ObjectBox metadata for BusPickupTask: table name, entity id, property descriptors, the pathList
 * relation and accessors for the cursor factory and id getter. The cursor reads property ids from
 * here, queries can use the static Property fields, and ObjectBox reaches the whole set through
 * the EntityInfo methods on __INSTANCE.
 */
package com.quavivex.app.bus.database.entity.task;

import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Path_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class BusPickupTask_ implements EntityInfo<BusPickupTask> {

    // region Id Constants
    public static final String __DB_NAME = "BusPickupTask";
    /**
     * Schema entity id; it must match the model the store was built with.
     */
    public static final int __ENTITY_ID = 29;
    public static final String __ENTITY_NAME = "BusPickupTask";
    // endregion Id Constants

    public static final Class<BusPickupTask> __ENTITY_CLASS = BusPickupTask.class;

    /**
     * The cursor class reads ID_GETTER and property ids from this class, so both sides refer to
     * each other through static fields.
     */
    public static final CursorFactory<BusPickupTask> __CURSOR_FACTORY = new BusPickupTaskCursor.Factory();
    static final BusPickupTaskIdGetter __ID_GETTER = new BusPickupTaskIdGetter();

    /**
     * Declared before the Property and RelationInfo fields because static fields start in text
     * order; moved below them, they would receive null.
     */
    public final static BusPickupTask_ __INSTANCE = new BusPickupTask_();

    // region Properties
    public final static Property<BusPickupTask> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Arguments are ordinal, schema property id, type and name; ordinal follows __ALL_PROPERTIES
     * order while the id is the stored key, so the two differ from lastSwipeMode onward, where
     * ordinal 3 carries id 6 and taskStatus ordinal 4 carries id 4.
     */
    public final static Property<BusPickupTask> direction = new Property<>(__INSTANCE, 1, 2, int.class, "direction");

    public final static Property<BusPickupTask> startTime = new Property<>(__INSTANCE, 2, 3, long.class, "startTime");

    public final static Property<BusPickupTask> lastSwipeMode = new Property<>(__INSTANCE, 3, 6, int.class, "lastSwipeMode");

    public final static Property<BusPickupTask> taskStatus = new Property<>(__INSTANCE, 4, 4, int.class, "taskStatus");

    public final static Property<BusPickupTask> autoBindType = new Property<>(__INSTANCE, 5, 5, int.class, "autoBindType");

    // endregion Properties

    // region Relations
    public final static RelationInfo<BusPickupTask, Path> pathList =
            new RelationInfo<>(__INSTANCE, Path_.__INSTANCE, new ToManyGetter<BusPickupTask>() {
                // Returns the entity's own ToMany field, so relation code works on the same list
                // the entity holds; the trailing 5 is the relation's schema id.
                @Override
                public List<Path> getToMany(BusPickupTask entity) {
                    return entity.pathList;
                }
            }, 5);
    // endregion Relations

    @SuppressWarnings("unchecked")
    public final static Property<BusPickupTask>[] __ALL_PROPERTIES = new Property[]{
            id,
            direction,
            startTime,
            lastSwipeMode,
            taskStatus,
            autoBindType

    };

    /**
     * The id property serves as the primary key (its constructor passes true).
     */
    public final static Property<BusPickupTask> __ID_PROPERTY = id;


    @Override
    public Property<BusPickupTask>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<BusPickupTask> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<BusPickupTask> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<BusPickupTask> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BusPickupTask> getIdProperty() {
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

    /**
     * Reads the public id field; BusPickupTaskCursor.getId goes through this getter.
     */
    static final class BusPickupTaskIdGetter implements io.objectbox.internal.IdGetter<BusPickupTask> {
        @Override
        public long getId(BusPickupTask object) {
            return object.id;
        }
    }
}
