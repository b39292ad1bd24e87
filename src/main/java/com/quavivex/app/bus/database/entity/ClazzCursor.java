/*
 * Stores Clazz objects in two collect calls. The first sends the three name strings plus the
 * teacher, converted to a string by Clazz.TeacherConvert. The second sends the two int fields and
 * completes the put with the entity's id. One converter instance lives with each cursor and is
 * reused across puts.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ClazzCursor extends Cursor<Clazz> {

    private static final Clazz_.ClazzIdGetter ID_GETTER = Clazz_.__ID_GETTER;

    private final static int __ID_name = Clazz_.name.id;
    private final static int __ID_grade_name = Clazz_.grade_name.id;
    private final static int __ID_class_name = Clazz_.class_name.id;
    private final static int __ID_schoolId = Clazz_.schoolId.id;
    private final static int __ID_studyNight = Clazz_.studyNight.id;
    private final static int __ID_teacher = Clazz_.teacher.id;

    private final Clazz.TeacherConvert teacherConverter = new Clazz.TeacherConvert();

    public ClazzCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, Clazz_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(Clazz entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final long put(Clazz entity) {
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        String grade_name = entity.grade_name;
        int __id2 = grade_name != null ? __ID_grade_name : 0;
        String class_name = entity.class_name;
        int __id3 = class_name != null ? __ID_class_name : 0;
        Teacher teacher = entity.teacher;
        int __id7 = teacher != null ? __ID_teacher : 0;
        // The converter runs only for a non-null teacher. If teacher is null, __id7 is 0 and
        // teacher_data stays null, so property 5 is left out of the write.
        String teacher_data = __id7 != 0 ? teacherConverter.convertToDatabaseValue(teacher) : null;

        // Four strings exactly fill collect400000, so the ints need the following call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id1, name, __id2, grade_name, __id3, class_name, __id7, teacher_data);

        // Account for other properties (primitives) that do not accept null
        long __assignedId = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE, __ID_schoolId, entity.schoolId, __ID_studyNight, entity.studyNight, 0, 0, 0, 0);

        // schoolId and studyNight travel in long slots of the COMPLETE call. The key it returns is
        // copied back so callers see the id right after put.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<Clazz> {
        @Override
        public Cursor<Clazz> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ClazzCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
