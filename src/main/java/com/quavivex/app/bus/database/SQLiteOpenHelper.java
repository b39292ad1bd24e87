/*
 * Supplies the greenDAO open helper for the bus database and replaces the default upgrade with a
 * full reset.
 */
package com.quavivex.app.bus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavivex.app.bus.database.dao.DaoMaster;
import com.quavivex.common.util.SPUtils;

import org.apache.log4j.Logger;
import org.greenrobot.greendao.database.Database;

/**
 * On schema upgrade, drops all tables and creates them again.
 */

class SQLiteOpenHelper extends DaoMaster.OpenHelper {

    private static final Logger logger = Logger.getLogger(SQLiteOpenHelper.class);

    SQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        logger.info("Upgrading schema from version " + oldVersion + " to " + newVersion +
                " by dropping all tables");
        // The saved updateTime preference is blanked in the same step as the data wipe.
        SPUtils.put("updateTime", "");
        // The true flag drops a table only if it exists, so tables missing from an older schema do
        // not fail the drop; onCreate then builds every table at the new version.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
