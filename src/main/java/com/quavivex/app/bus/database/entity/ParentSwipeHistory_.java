/*
 * Describes the ParentSwipeHistory entity to the ObjectBox runtime: its stored name, model entity
 * id, cursor factory, id getter and one Property constant per field. Static fields are built in
 * declaration order, so __INSTANCE exists before each Property that refers to it. __ALL_PROPERTIES
 * and __ID_PROPERTY are filled only after those properties. Query code names fields through the
 * Property constants. The store calls the getters below to learn the schema and to create
 * ParentSwipeHistoryCursor instances through the factory.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ParentSwipeHistory_ implements EntityInfo<ParentSwipeHistory> {

  public static final String __DB_NAME = "ParentSwipeHistory";

  /**
   * Model id that ties stored ParentSwipeHistory data to this class; the store looks the entity up
   * by this number as well as by name.
   */
  public static final int __ENTITY_ID = 31;

  public static final String __ENTITY_NAME = "ParentSwipeHistory";

  public static final Class<ParentSwipeHistory> __ENTITY_CLASS = ParentSwipeHistory.class;

  public static final CursorFactory<ParentSwipeHistory> __CURSOR_FACTORY =
      new ParentSwipeHistoryCursor.Factory();

  static final ParentSwipeHistoryIdGetter __ID_GETTER = new ParentSwipeHistoryIdGetter();

  public static final ParentSwipeHistory_ __INSTANCE = new ParentSwipeHistory_();

  /**
   * Arguments are owning entity, ordinal (position in __ALL_PROPERTIES), model property id, Java
   * type, field name, an id flag and the database name; true marks this as the entity's key.
   */
  public static final io.objectbox.Property<ParentSwipeHistory> id =
      new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinal and property id differ here (1 versus 11): the cursor writes by property id, while the
   * ordinal is only the position in __ALL_PROPERTIES.
   */
  public static final io.objectbox.Property<ParentSwipeHistory> parentId =
      new io.objectbox.Property<>(__INSTANCE, 1, 11, long.class, "parentId");

  public static final io.objectbox.Property<ParentSwipeHistory> card =
      new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "card");

  public static final io.objectbox.Property<ParentSwipeHistory> signTime =
      new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "signTime");

  public static final io.objectbox.Property<ParentSwipeHistory> posX =
      new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "posX");

  public static final io.objectbox.Property<ParentSwipeHistory> posY =
      new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "posY");

  public static final io.objectbox.Property<ParentSwipeHistory> uploadState =
      new io.objectbox.Property<>(__INSTANCE, 6, 7, int.class, "uploadState");

  public static final io.objectbox.Property<ParentSwipeHistory> uploadPendingTime =
      new io.objectbox.Property<>(__INSTANCE, 7, 8, long.class, "uploadPendingTime");

  public static final io.objectbox.Property<ParentSwipeHistory> uploadSuccessTime =
      new io.objectbox.Property<>(__INSTANCE, 8, 9, long.class, "uploadSuccessTime");

  /**
   * Entries follow each property's ordinal, 0 through 8, so a new field must be placed at its
   * ordinal.
   */
  public static final io.objectbox.Property<ParentSwipeHistory>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
      id,
      parentId,
      card,
      signTime,
      posX,
      posY,
      uploadState,
      uploadPendingTime,
      uploadSuccessTime
  };

  public static final io.objectbox.Property<ParentSwipeHistory> __ID_PROPERTY = id;

  @Override
  public io.objectbox.Property<ParentSwipeHistory>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.Property<ParentSwipeHistory> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<ParentSwipeHistory> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<ParentSwipeHistory> getIdGetter() {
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
  public Class<ParentSwipeHistory> getEntityClass() {
    return __ENTITY_CLASS;
  }

  /**
   * Reads the public id field directly, without reflection, whenever the store needs an object's
   * key.
   */
  static final class ParentSwipeHistoryIdGetter implements IdGetter<ParentSwipeHistory> {
    @Override
    public long getId(ParentSwipeHistory object) {
      return object.id;
    }
  }
}
