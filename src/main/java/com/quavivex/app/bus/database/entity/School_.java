/*
 * Schema descriptor that ObjectBox queries for the School entity: stored name, entity id 8, its
 * four properties and the factory that produces SchoolCursor. SchoolCursor takes the property ids
 * of name, latitude and longitude from here when it builds a record. The id getter lets the store
 * read a School's key without reflection.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class School_ implements EntityInfo<School> {

  public static final String __DB_NAME = "School";

  public static final int __ENTITY_ID = 8;

  public static final String __ENTITY_NAME = "School";

  public static final Class<School> __ENTITY_CLASS = School.class;

  public static final CursorFactory<School> __CURSOR_FACTORY =
      new SchoolCursor.Factory();

  static final SchoolIdGetter __ID_GETTER = new SchoolIdGetter();

  public static final School_ __INSTANCE = new School_();

  /**
   * The true argument marks id as the key property, with ordinal 0 and property id 1.
   */
  public static final Property<School> id =
      new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<School> name =
      new Property<>(__INSTANCE, 1, 2, String.class, "name");

  public static final Property<School> latitude =
      new Property<>(__INSTANCE, 2, 3, double.class, "latitude");

  public static final Property<School> longitude =
      new Property<>(__INSTANCE, 3, 4, double.class, "longitude");

  /**
   * Entries stay in ordinal order, 0 to 3, matching the second constructor argument of each
   * property.
   */
  public static final Property<School>[] __ALL_PROPERTIES = new Property[]{
    id,
    name,
    latitude,
    longitude
  };

  public static final Property<School> __ID_PROPERTY = id;

  @Override
  public Property<School>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<School> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<School> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<School> getIdGetter() {
    return __ID_GETTER;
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

  @Override
  public Class<School> getEntityClass() {
    return __ENTITY_CLASS;
  }

  /**
   * Reads the public id field; SchoolCursor.put sets that field to the id the store returns.
   */
  static final class SchoolIdGetter implements IdGetter<School> {
    @Override
    public long getId(School object) {
      return object.id;
    }
  }
}
