/*
 * Tests for StationInfoActivity. With a path chosen, the screen lists the path's stations with
 * their child counts, and its child rows reset the head image when a row view is reused. Without a
 * path id in the intent, it shows a toast and finishes.
 */
package com.quavivex.app.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;
import com.squareup.picasso.PicassoProvider;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class StationInfoActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final OldScreens screens = new OldScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void stationsOfTheChosenPathListTheirChildren() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        main.findViewById(R.id.tv_station).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The station button passes the chosen path ids as a long array, here just path 10.
        assertArrayEquals(new long[]{10}, intent.getLongArrayExtra("pathId"));

        StationInfoActivity info = screens.start(StationInfoActivity.class, intent);

        // Each row is the station name with its child count in brackets: two and one, which add up
        // to the three at-home children.
        assertEquals(Arrays.asList("东门站(2)", "北街站(1)"), OldScreens.stationRows(info));
        // The Picasso provider is registered before any child row is built, since the rows load
        // head images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ExpandableListAdapter children = ((ExpandableListView) info.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // Builds the first child row, puts a known drawable into its head image, and then rebinds
        // the same view for the second child. The assertion requires binding to replace the
        // drawable, so a reused row never keeps the previous child's photo.
        View row = children.getChildView(0, 0, false, null, null);
        ImageView head = row.findViewById(R.id.iv_head);
        Drawable photo = new ColorDrawable(Color.RED);
        head.setImageDrawable(photo);
        children.getChildView(0, 1, false, row, null);
        assertNotSame(photo, head.getDrawable());
    }

    @Test
    public void withoutAPathItClosesWithAMessage() {
        OldScreens.loggedIn(server);
        // An empty Intent carries no pathId extra.
        StationInfoActivity info = screens.start(StationInfoActivity.class, new Intent());
        // Idling runs the main-thread work that shows the toast and finishes the activity.
        ShadowLooper.idleMainLooper();
        assertEquals("站点线路信息有误，请先选择线路！", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }
}
