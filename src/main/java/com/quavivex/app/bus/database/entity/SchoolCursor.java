/*
 * Writes School objects to ObjectBox using the native collect313311 call, with property ids cached
 * from School_. A School has one string and two doubles, and each call accepts only one double, so
 * put splits the record across two calls. The first opens it with name and latitude; the second
 * closes it with longitude and returns the id.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SchoolCursor extends Cursor<School> {
  @Override
  public final long getId(School entity) {
    return ID_GETTER.getId(entity);
  }

  static final class Factory implements CursorFactory<School> {
    @Override
    public Cursor<School> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new SchoolCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final School_.SchoolIdGetter ID_GETTER = School_.__ID_GETTER;

  private final static int __ID_name = School_.name.id;

  private final static int __ID_latitude = School_.latitude.id;

  private final static int __ID_longitude = School_.longitude.id;

  public SchoolCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, School_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long put(School entity) {
    String name = entity.name;
    // Slot id 0 makes the native call skip the name when it is null.
    int __id1 = name != null ? __ID_name : 0;

    collect313311(cursor, 0, PUT_FLAG_FIRST,
      __id1, name, 0, null, 0, null, 0, null,
      0, 0,
      0, 0,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      __ID_latitude, entity.latitude);

    // With PUT_FLAG_COMPLETE the record is finished under entity.id; an id of 0 gets a new id from
    // the store, which is stored back into entity.id.
    return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
      0, null, 0, null, 0, null, 0, null,
      0, 0,
      0, 0,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      __ID_longitude, entity.longitude);
  }
}
