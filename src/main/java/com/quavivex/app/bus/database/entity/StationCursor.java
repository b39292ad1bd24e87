/*
 * Writes Station objects to ObjectBox and then saves their babyList to-many relation. put sends
 * the scalar fields in two native collect313311 calls, because a call holds only one double and
 * Station has both posX and posY. Once the id is assigned, the entity is bound to the cursor's
 * store and pending changes in babyList are applied to the Baby relation.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class StationCursor extends Cursor<Station> {
  @Override
  public final long getId(Station entity) {
    return ID_GETTER.getId(entity);
  }

  static final class Factory implements CursorFactory<Station> {
    @Override
    public Cursor<Station> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new StationCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final Station_.StationIdGetter ID_GETTER = Station_.__ID_GETTER;

  private final static int __ID_pathId = Station_.pathId.id;

  private final static int __ID_title = Station_.title.id;

  private final static int __ID_posX = Station_.posX.id;

  private final static int __ID_posY = Station_.posY.id;

  private final static int __ID_sort = Station_.sort.id;

  public StationCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
    super(tx, cursor, Station_.__INSTANCE, boxStoreForEntities);
  }

  @Override
  public final long put(Station entity) {
    String title = entity.title;
    int __id1 = title != null ? __ID_title : 0;

    // pathId and sort (an int widened to long) use long slots, and posX takes the only double
    // slot. Key 0 with PUT_FLAG_FIRST just opens the record.
    collect313311(cursor, 0, PUT_FLAG_FIRST,
      __id1, title, 0, null, 0, null, 0, null,
      __ID_pathId, entity.pathId,
      __ID_sort, entity.sort,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      __ID_posX, entity.posX);

    // The id comes back from the completing call and is set on the entity before the relation
    // step, since relation links are keyed by the station's id.
    long __assignedId = entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
      0, null, 0, null, 0, null, 0, null,
      0, 0,
      0, 0,
      0, 0,
      0, 0, 0, 0, 0, 0, 0, 0,
      __ID_posY, entity.posY);

    // attachEntity stores the cursor's BoxStore in the entity's __boxStore field.
    // checkApplyToManyToDb then applies the pending babyList changes for Baby through this cursor.
    attachEntity(entity);
    checkApplyToManyToDb(entity.babyList, Baby.class);
    return __assignedId;
  }
  private void attachEntity(Station entity) {
    entity.__boxStore = boxStoreForEntities;
  }
}
