/*
 * ObjectBox metadata for Clazz: names, entity id, seven Property descriptors, the cursor factory
 * and an id getter. Each is a static constant returned by the EntityInfo methods. ClazzCursor
 * reads its property ids from here when it loads. The teacher Property records the converter that
 * turns a Teacher into stored text.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Clazz_ implements EntityInfo<Clazz> {

    public static final String __ENTITY_NAME = "Clazz";

    public static final String __DB_NAME = "Clazz";

    public static final int __ENTITY_ID = 2;

    public static final Class<Clazz> __ENTITY_CLASS = Clazz.class;

    public static final CursorFactory<Clazz> __CURSOR_FACTORY = new ClazzCursor.Factory();
    static final ClazzIdGetter __ID_GETTER = new ClazzIdGetter();

    /**
     * Declared before the Properties because static fields initialize in textual order and each
     * Property takes this instance.
     */
    public static final Clazz_ __INSTANCE = new Clazz_();

    public static final Property<Clazz> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Clazz> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    /**
     * Ordinals follow array position but ids do not. grade_name and class_name are properties 6
     * and 7 though they are third and fourth here, while schoolId and studyNight are 3 and 4.
     * ClazzCursor writes by these ids.
     */
    public static final Property<Clazz> grade_name = new Property<>(__INSTANCE, 2, 6, String.class, "grade_name");
    public static final Property<Clazz> class_name = new Property<>(__INSTANCE, 3, 7, String.class, "class_name");
    public static final Property<Clazz> schoolId = new Property<>(__INSTANCE, 4, 3, int.class, "schoolId");
    public static final Property<Clazz> studyNight = new Property<>(__INSTANCE, 5, 4, int.class, "studyNight");
    /**
     * The stored type is String while the Java field type is Teacher, with Clazz.TeacherConvert
     * between them. ClazzCursor applies the same converter before writing.
     */
    public static final Property<Clazz> teacher = new Property<>(__INSTANCE, 6, 5, String.class, "teacher", false, "teacher", Clazz.TeacherConvert.class, Teacher.class);
    public static final Property<Clazz>[] __ALL_PROPERTIES = new Property[]{id, name, grade_name, class_name, schoolId, studyNight, teacher};
    public static final Property<Clazz> __ID_PROPERTY = id;

    @Override
    public Property<Clazz> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Clazz>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Clazz> getEntityClass() {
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
    public CursorFactory<Clazz> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Clazz> getIdGetter() {
        return __ID_GETTER;
    }

    static final class ClazzIdGetter implements IdGetter<Clazz> {
        @Override
        public long getId(Clazz object) {
            return object.id;
        }
    }

}
