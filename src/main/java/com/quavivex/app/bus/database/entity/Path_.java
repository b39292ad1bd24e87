/*
 * Schema descriptor for Path: entity id 6, eight Property constants, and the factory and id getter
 * the store uses to read and write Path objects. PathCursor reads the property ids from these
 * constants, so a changed id here moves where PathCursor writes that field. Static fields
 * initialize top to bottom, so __INSTANCE precedes every Property that takes it.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Path_ implements EntityInfo<Path> {

  public static final String __DB_NAME = "Path";

  public static final int __ENTITY_ID = 6;

  public static final String __ENTITY_NAME = "Path";

  public static final Class<Path> __ENTITY_CLASS = Path.class;

  public static final CursorFactory<Path> __CURSOR_FACTORY =
      new PathCursor.Factory();

  static final PathIdGetter __ID_GETTER = new PathIdGetter();

  public static final Path_ __INSTANCE = new Path_();

  /**
   * Ordinal 0 and property id 1; the true argument flags it as the key.
   */
  public static final Property<Path> id =
      new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<Path> schoolId =
      new Property<>(__INSTANCE, 1, 2, int.class, "schoolId");

  public static final Property<Path> name =
      new Property<>(__INSTANCE, 2, 4, String.class, "name");

  /**
   * Property ids jump from 4 to 10 here and later to 14. Cursors and queries go by this id, while
   * the ordinal is the position in __ALL_PROPERTIES.
   */
  public static final Property<Path> direction =
      new Property<>(__INSTANCE, 3, 10, int.class, "direction");

  public static final Property<Path> isSelfBus =
      new Property<>(__INSTANCE, 4, 11, boolean.class, "isSelfBus");

  public static final Property<Path> baby_nums =
      new Property<>(__INSTANCE, 5, 12, int.class, "baby_nums");

  /**
   * latitude and longitude are the only double fields, which is why PathCursor needs two native
   * calls per put.
   */
  public static final Property<Path> latitude =
      new Property<>(__INSTANCE, 6, 14, double.class, "latitude");

  public static final Property<Path> longitude =
      new Property<>(__INSTANCE, 7, 15, double.class, "longitude");

  /**
   * Listed in ordinal order, 0 to 7.
   */
  public static final Property<Path>[] __ALL_PROPERTIES = new Property[]{
    id,
    schoolId,
    name,
    direction,
    isSelfBus,
    baby_nums,
    latitude,
    longitude
  };

  public static final Property<Path> __ID_PROPERTY = id;

  @Override
  public Property<Path>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Path> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<Path> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<Path> getIdGetter() {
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
  public Class<Path> getEntityClass() {
    return __ENTITY_CLASS;
  }

  /**
   * Returns the public id field, which PathCursor.put overwrites with the id the store assigns.
   */
  static final class PathIdGetter implements IdGetter<Path> {
    @Override
    public long getId(Path object) {
      return object.id;
    }
  }
}
