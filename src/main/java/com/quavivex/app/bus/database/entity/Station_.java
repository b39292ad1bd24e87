/*
 * Schema descriptor for Station: entity id 9, six scalar properties, the StationCursor factory,
 * the id getter and a RelationInfo describing the babyList to-many link to Baby. Static fields
 * initialize in order, so __INSTANCE exists before the properties and the relation that reference
 * it. babyList also takes Baby_.__INSTANCE, which is read from Baby_ when this class initializes.
 * StationCursor reads property ids from the constants here when writing.
 */
package com.quavivex.app.bus.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class Station_ implements EntityInfo<Station> {

  public static final String __DB_NAME = "Station";

  public static final int __ENTITY_ID = 9;

  public static final String __ENTITY_NAME = "Station";

  public static final Class<Station> __ENTITY_CLASS = Station.class;

  public static final CursorFactory<Station> __CURSOR_FACTORY =
      new StationCursor.Factory();

  static final StationIdGetter __ID_GETTER = new StationIdGetter();

  public static final Station_ __INSTANCE = new Station_();

  /**
   * The true argument flags id as the key, with ordinal 0 and property id 1.
   */
  public static final Property<Station> id =
      new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * pathId is a plain long column; nothing in this class declares it as a relation to Path.
   */
  public static final Property<Station> pathId =
      new Property<>(__INSTANCE, 1, 2, long.class, "pathId");

  public static final Property<Station> title =
      new Property<>(__INSTANCE, 2, 3, String.class, "title");

  public static final Property<Station> posX =
      new Property<>(__INSTANCE, 3, 4, double.class, "posX");

  public static final Property<Station> posY =
      new Property<>(__INSTANCE, 4, 5, double.class, "posY");

  public static final Property<Station> sort =
      new Property<>(__INSTANCE, 5, 6, int.class, "sort");

  /**
   * Listed in ordinal order, 0 to 5. babyList is a relation, not a property, so it does not appear
   * here.
   */
  public static final Property<Station>[] __ALL_PROPERTIES = new Property[]{
    id,
    pathId,
    title,
    posX,
    posY,
    sort
  };

  public static final Property<Station> __ID_PROPERTY = id;

  @Override
  public Property<Station>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Station> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<Station> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<Station> getIdGetter() {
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
  public Class<Station> getEntityClass() {
    return __ENTITY_CLASS;
  }

  static final class StationIdGetter implements IdGetter<Station> {
    @Override
    public long getId(Station object) {
      return object.id;
    }
  }

  /**
   * Links Station to Baby: the getter hands ObjectBox the entity's own babyList, and 3 is the
   * relation id in the model.
   */
  public static final RelationInfo<Station, Baby> babyList = new RelationInfo<>(__INSTANCE, Baby_.__INSTANCE,
      new ToManyGetter<Station>() {
        @Override
        public List<Baby> getToMany(Station entity) {
          return entity.babyList;
        }
      }, 3);
}
