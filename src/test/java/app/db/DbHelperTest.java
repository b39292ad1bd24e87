/*
 * Checks DbHelper's store lifecycle under Robolectric. getBox must fail before initBoxStore. The
 * first init opens a store in a directory named after the account. A later init with another
 * account must neither create a second directory nor replace the open store.
 */
package app.db;

import android.content.Context;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.School;

import io.objectbox.Box;

import java.io.File;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class DbHelperTest {

    @Test
    public void storeIsOpenedOnceAsDbOfTheAccount() {
        DbHelper helper = new DbHelper();
        try {
            helper.getBox(School.class);
            fail();
        } catch (RuntimeException e) {
            // The failure is told apart by its exact message text.
            assertEquals("数据库未初始化！", e.getMessage());
        }

        Context context = RuntimeEnvironment.getApplication();
        helper.initBoxStore(context, "driver07", MyObjectBox.builder());
        Box<School> box = helper.getBox(School.class);
        School school = new School();
        // One record is put so the count after the second init shows the first store is still the
        // one in use.
        school.id = 5;
        box.put(school);
        // a second login on the same process keeps the first account's store
        helper.initBoxStore(context, "driver08", MyObjectBox.builder());

        File base = new File(context.getFilesDir(), "objectbox");
        // The directory is db_ plus the account given to initBoxStore, under filesDir/objectbox.
        assertTrue(new File(base, "db_driver07").isDirectory());
        assertFalse(new File(base, "db_driver08").exists());
        assertEquals(1, helper.getBox(School.class).count());
    }
}
