/*
 * Writes StatusInfo objects to ObjectBox in one native collect313311 call, using property ids
 * cached from StatusInfo_. The two strings and one long fit in a single call's slots, and there
 * are no doubles, so one call both starts and completes the record.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class StatusInfoCursor extends Cursor<StatusInfo> {
  @Override
  public final long getId(StatusInfo entity) {
    return ID_GETTER.getId(entity);
  }

  static final class Factory implements CursorFactory<StatusInfo> {
    @Override
    public Cursor<StatusInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new StatusInfoCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final StatusInfo_.StatusInfoIdGetter ID_GETTER = StatusInfo_.__ID_GETTER;

  private final static int __ID_path_id = StatusInfo_.path_id.id;

  private final static int __ID_path_name = StatusInfo_.path_name.id;

  private final static int __ID_bus_name = StatusInfo_.bus_name.id;

  public StatusInfoCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, StatusInfo_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long put(StatusInfo entity) {
    String path_name = entity.path_name;
    // Slot ids are 0 for null strings, so the call skips them; __id2 and __id3 fill the first two
    // string slots.
    int __id2 = path_name != null ? __ID_path_name : 0;
    String bus_name = entity.bus_name;
    int __id3 = bus_name != null ? __ID_bus_name : 0;

    // Passing both flags opens and finishes the record at once; an entity.id of 0 gets a fresh id,
    // which is written back and returned.
    return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
      __id2, path_name, __id3, bus_name, 0, null, 0, null,
      __ID_path_id, entity.path_id,
      0, 0,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      0, 0);
  }
}
