/*
 * Schema descriptor ObjectBox uses for StatusInfo: stored name, entity id 26, four properties and
 * the factory that builds StatusInfoCursor. StatusInfoCursor copies the path_id, path_name and
 * bus_name property ids from here into static ints. The id getter reads the key without
 * reflection. Fields initialize top to bottom, so __INSTANCE is ready before the properties that
 * refer to it.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class StatusInfo_ implements EntityInfo<StatusInfo> {

  public static final String __DB_NAME = "StatusInfo";

  public static final int __ENTITY_ID = 26;

  public static final String __ENTITY_NAME = "StatusInfo";

  public static final Class<StatusInfo> __ENTITY_CLASS = StatusInfo.class;

  public static final CursorFactory<StatusInfo> __CURSOR_FACTORY =
      new StatusInfoCursor.Factory();

  static final StatusInfoIdGetter __ID_GETTER = new StatusInfoIdGetter();

  public static final StatusInfo_ __INSTANCE = new StatusInfo_();

  /**
   * Key property, with ordinal 0 and property id 1; true flags it as the id.
   */
  public static final io.objectbox.Property<StatusInfo> id =
      new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final io.objectbox.Property<StatusInfo> path_id =
      new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "path_id");

  public static final io.objectbox.Property<StatusInfo> path_name =
      new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "path_name");

  public static final io.objectbox.Property<StatusInfo> bus_name =
      new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "bus_name");

  /**
   * In ordinal order, 0 to 3. The array and __ID_PROPERTY are built only after the properties
   * above, so they must stay below them in the class.
   */
  public static final io.objectbox.Property<StatusInfo>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    id,
    path_id,
    path_name,
    bus_name
  };

  public static final io.objectbox.Property<StatusInfo> __ID_PROPERTY = id;

  @Override
  public io.objectbox.Property<StatusInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.Property<StatusInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<StatusInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<StatusInfo> getIdGetter() {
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
  public Class<StatusInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  /**
   * Returns the public id field, which StatusInfoCursor.put replaces with the id the store
   * assigns.
   */
  static final class StatusInfoIdGetter implements IdGetter<StatusInfo> {
    @Override
    public long getId(StatusInfo object) {
      return object.id;
    }
  }
}
