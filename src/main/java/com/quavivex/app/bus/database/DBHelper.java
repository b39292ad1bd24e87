package com.quavivex.app.bus.database;

import android.content.Context;

import com.quavivex.app.bus.database.entity.MyObjectBox;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import java.lang.ref.WeakReference;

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

  private BoxStore boxStore;

  private WeakReference<Context> context;


  /**
   * Builds a store with the default name if init never built one, provided the context is still
   * alive; throws when no context was kept.
   */
  public <T> Box<T> getBox(Class<T> type) {
    if (boxStore == null) {
      if (context == null || context.get() == null) {
        throw new RuntimeException("数据库初始化失败！");
      }
      if (boxStore != null) {
        boxStore.close();
      }
      BoxStoreBuilder builder = MyObjectBox.builder();
      builder.androidContext(context.get());
      boxStore = builder.build();
    }
    return boxStore.boxFor(type);
  }


  public void init(Context context, String userId) {
    // Holds the application context weakly, so no activity is kept alive by this singleton.
    this.context = new WeakReference<>(context.getApplicationContext());
    if (boxStore == null) {
      BoxStoreBuilder builder = MyObjectBox.builder();
      builder.androidContext(this.context.get());
      // Each user id gets its own database file; only the first init builds the store, and later
      // calls only replace the context.
      builder.name("attendance-" + userId);
      boxStore = builder.build();
    }
  }
}
