package com.mirabex.tunekast3.verticalui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.MenuActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home list as MainActivity starts it from the data file, and what a tap on each cell sends.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private static final String PREFIX = "com.mirabex.tunekast1674_143.";

    private final List<Intent> broadcasts = new ArrayList<Intent>();

    private MainActivity activity;

    private ScrollView list;

    private ViewGroup cells;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.vertical_list);
        cells = (ViewGroup) list.getChildAt(0);
        IntentFilter filter = new IntentFilter(PREFIX + "sliderOrCurrentMasterItemClicked");
        filter.addAction(PREFIX + "menuItemClicked");
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T cell(int position) {
        return (T) cells.getChildAt(position);
    }

    /** Taps the view and gives the one broadcast it sent, or null when it sent none. */
    private Intent tap(View view) {
        broadcasts.clear();
        view.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(broadcasts.size() <= 1);
        return broadcasts.isEmpty() ? null : broadcasts.get(0);
    }

    /** Checks the broadcast's action and string extras, given as name, value pairs. */
    private static void assertBroadcast(Intent intent, String action, String... extras) {
        assertEquals(PREFIX + action, intent.getAction());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void startShowsTheDataFileBlocksAndAutoScrolls() {
        Class<?>[] kinds = {VerticalViewCurrentPlayingCell.class, VerticalViewPlaylistCell.class,
                VerticalViewPlaylistCell.class, VerticalViewMoreCell.class, VerticalViewMoreCell.class,
                VerticalViewMoreCell.class, VerticalViewPodcastSearchCell.class};
        assertEquals(kinds.length, cells.getChildCount());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], cell(i).getClass());
        }
        assertEquals(1, activity.getStationProfile().getId());
        assertEquals("Top 40\nThis week's hits", ((TextView) cell(1).findViewById(R.id.vertical_view_playlist_text)).getText().toString());

        assertEquals(0, list.getScrollY());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(cell(1).getTop(), list.getScrollY());
        // the next step reaches the list's end, and the one after starts it again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, list.getScrollY());
    }
}
