package com.quavivex.app.bus.database;

import android.content.Context;
import app.db.DbHelper;

import com.quavivex.app.bus.database.entity.MyObjectBox;

import io.objectbox.Box;

import org.apache.log4j.Logger;

public final class DBHelper {
  private final Logger logger = Logger.getLogger(DBHelper.class);

  private static DBHelper instance;
  static {
    instance = new DBHelper();
  }

  public static DBHelper get() {
    return instance;
  }

  /**
   * The boxes of the app's one store (app.db.DbHelper), which the current screens share.
   */
  public <T> Box<T> getBox(Class<T> type) {
    return DbHelper.getInstance().getBox(type);
  }

  public void init(Context context, String userId) {
    // Each user id gets its own database file (db_<account>); only the first init builds the
    // store.
    DbHelper.getInstance().initBoxStore(context.getApplicationContext(), userId, MyObjectBox.builder());
  }
}
