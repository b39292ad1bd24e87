/*
 * A school class with its name, grade name, class name, school and evening-study value, kept as a
 * store entity. The teacher is not a relation: TeacherConvert writes it into one string column as
 * fastjson text and parses it back when the class is read.
 */
package com.quavivex.app.bus.database.entity;

import com.alibaba.fastjson.JSON;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.converter.PropertyConverter;

@Entity
public class Clazz {
    public long id;
    public String name;
    public String grade_name;
    public String class_name;
    public int schoolId;
    public int studyNight;
    @Convert(converter = TeacherConvert.class, dbType = String.class)
    public Teacher teacher;

    public String getName() {
        return name;
    }

    /**
     * Stores the teacher as its JSON text.
     */
    public static class TeacherConvert implements PropertyConverter<Teacher, String> {
        @Override
        public Teacher convertToEntityProperty(String databaseValue) {
            // Null maps to null in both directions, so a class with no teacher stores no text and
            // reads back with teacher null.
            return databaseValue == null ? null : JSON.parseObject(databaseValue, Teacher.class);
        }

        @Override
        public String convertToDatabaseValue(Teacher entityProperty) {
            return entityProperty == null ? null : JSON.toJSONString(entityProperty);
        }
    }
}
