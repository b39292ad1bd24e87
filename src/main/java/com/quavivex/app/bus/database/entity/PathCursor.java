/*
 * Writes Path objects into ObjectBox through the native collect313311 call, which takes fixed
 * slots for three strings, one byte array, three longs, three ints, one float and one double per
 * call. Property ids are copied once from Path_ into static ints, so put only passes numbers. Path
 * has two double fields but a call holds just one, so put makes a first call that starts the
 * record and a second that finishes it and yields the id.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PathCursor extends Cursor<Path> {
  @Override
  public final long getId(Path entity) {
    return ID_GETTER.getId(entity);
  }

  static final class Factory implements CursorFactory<Path> {
    @Override
    public Cursor<Path> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new PathCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final Path_.PathIdGetter ID_GETTER = Path_.__ID_GETTER;

  private final static int __ID_schoolId = Path_.schoolId.id;

  private final static int __ID_name = Path_.name.id;

  private final static int __ID_direction = Path_.direction.id;

  private final static int __ID_isSelfBus = Path_.isSelfBus.id;

  private final static int __ID_baby_nums = Path_.baby_nums.id;

  private final static int __ID_latitude = Path_.latitude.id;

  private final static int __ID_longitude = Path_.longitude.id;

  public PathCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, Path_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long put(Path entity) {
    String name = entity.name;
    // A slot id of 0 tells the native call to skip that slot, so a null name writes no value
    // instead of failing.
    int __id1 = name != null ? __ID_name : 0;

    // The int fields schoolId, direction and baby_nums ride in the long slots, and isSelfBus goes
    // into the first int slot as 1 or 0. Key 0 with PUT_FLAG_FIRST only opens the record.
    collect313311(cursor, 0, PUT_FLAG_FIRST,
      __id1, name, 0, null, 0, null, 0, null,
      __ID_schoolId, entity.schoolId,
      __ID_direction, entity.direction,
      __ID_baby_nums, entity.baby_nums,
      __ID_isSelfBus, entity.isSelfBus ? 1 : 0, 0, 0, 0, 0, 0, 0,
      __ID_latitude, entity.latitude);

    // The second call carries longitude and PUT_FLAG_COMPLETE with the real key; if entity.id is 0
    // the store assigns a new id, which is written back into the entity and returned.
    return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
      0, null, 0, null, 0, null, 0, null,
      0, 0,
      0, 0,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      __ID_longitude, entity.longitude);
  }
}
