/*
 * Keeps one process-wide ObjectBox store behind an eagerly created singleton. initBoxStore must
 * run first, with an Android context and a configured builder; after that, getBox hands out typed
 * boxes for entity classes from that shared store.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import org.apache.log4j.Logger;

public class DbHelper {
    private static DbHelper instance = new DbHelper();

    private BoxStore boxStore;

    public DbHelper() {
        Logger logger = Logger.getLogger(DbHelper.class);
    }

    public static DbHelper getInstance() {
        return instance;
    }

    /**
     * Throws until initBoxStore has built the store; after that, each call asks the shared store
     * for the entity's box.
     */
    public <T> Box<T> getBox(Class<T> entityClass) {
        if (boxStore == null) {
            throw new RuntimeException("数据库未初始化！");
        }
        return boxStore.boxFor(entityClass);
    }

    public void initBoxStore(Context context, String dbName, BoxStoreBuilder builder) {
        // Only the first call builds the store, and later calls keep it and ignore their
        // arguments; a dbName of main becomes the store name db_main.
        if (boxStore == null) {
            builder.androidContext(context);
            builder.name("db_" + dbName);
            boxStore = builder.build();
        }
        if (boxStore == null) {
            Log.w("ObjectBoxHelper", ">>>>>>objectBox初始化失败");
        }
    }
}
