/*
 * Starts MainActivity from the packaged data file before each test and records every local
 * broadcast of the two actions that the cells send, so a test can tap a cell and check the one
 * intent it produced. The tests rely on the data file's order of cells: current playing, two
 * playlists, the weather, traffic and news more cells, then podcast search, with station 1 first
 * and a station 2 present. Broadcast delivery, posted work and the five-second auto-scroll step
 * all run only when a test idles the main looper, for a set time where the step matters.
 */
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

    /**
     * Actions and some extra names checked here begin with this prefix.
     */
    private static final String PREFIX = "com.mirabex.tunekast1674_143.";

    /**
     * Filled by the receiver that startApp registers; tap clears it before each click.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    private MainActivity activity;

    private ScrollView list;

    private ViewGroup cells;

    @Before
    public void startApp() {
        // setupActivity runs the activity through resume, so the first auto-scroll step is already
        // posted when a test starts.
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.vertical_list);
        cells = (ViewGroup) list.getChildAt(0);
        IntentFilter filter = new IntentFilter(PREFIX + "sliderOrCurrentMasterItemClicked");
        filter.addAction(PREFIX + "menuItemClicked");
        // LocalBroadcastManager delivers through the main looper, so the looper must be idled
        // before broadcasts is read.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T cell(int position) {
        // The cast is unchecked and follows the caller's variable, so a cell of another class
        // fails with ClassCastException at the assignment.
        return (T) cells.getChildAt(position);
    }

    /** Taps the view and gives the one broadcast it sent, or null when it sent none. */
    private Intent tap(View view) {
        broadcasts.clear();
        view.performClick();
        // Runs the queued broadcast delivery and anything the click posted, such as a station
        // change.
        shadowOf(getMainLooper()).idle();
        // A tap that sends more than one broadcast fails the test.
        assertTrue(broadcasts.size() <= 1);
        return broadcasts.isEmpty() ? null : broadcasts.get(0);
    }

    /** Checks the broadcast's action and string extras, given as name, value pairs. */
    private static void assertBroadcast(Intent intent, String action, String... extras) {
        assertEquals(PREFIX + action, intent.getAction());
        // Names sit at even indexes and values at odd ones; each name is also the failure message,
        // and an odd count runs past the array's end.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void startShowsTheDataFileBlocksAndAutoScrolls() {
        // The seven cells of the data file, in its order.
        Class<?>[] kinds = {VerticalViewCurrentPlayingCell.class, VerticalViewPlaylistCell.class,
                VerticalViewPlaylistCell.class, VerticalViewMoreCell.class, VerticalViewMoreCell.class,
                VerticalViewMoreCell.class, VerticalViewPodcastSearchCell.class};
        assertEquals(kinds.length, cells.getChildCount());
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], cell(i).getClass());
        }
        assertEquals(1, activity.getStationProfile().getId());
        assertEquals("Top 40\nThis week's hits", ((TextView) cell(1).findViewById(R.id.vertical_view_playlist_text)).getText().toString());

        // The controller's post in its constructor put the list back at its top after layout.
        assertEquals(0, list.getScrollY());
        // First step: cell 0's top of 0 is at most the scroll of 0, so next moves to 1 and the
        // list scrolls to cell 1's top.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(cell(1).getTop(), list.getScrollY());
        // the next step reaches the list's end, and the one after starts it again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // At the end canScrollVertically(1) is false, next stays 0, and the list returns to its
        // top.
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void currentPlayingTapOnCellOrImageBroadcastsTheItemUntilCleared() {
        VerticalViewCurrentPlayingCell current = cell(0);
        for (View view : new View[]{current, current.getImageView()}) {
            // The cell and its image view each send the same broadcast.
            assertBroadcast(tap(view), "sliderOrCurrentMasterItemClicked", "action_type", "stream",
                    "action_url", "https://example.com/live", "line1", "Morning Show", "line2", "Live from the studio",
                    "img_url", "https://example.com/live.png", "img_md5", "9e107d9d372bb6826bd81d3542a419d6",
                    PREFIX + "EXTRA_ANALYTIC_EVENT", "current_master_click");
        }
        // Once its block data is cleared, the cell sends nothing on a tap.
        current.clearBlockData();
        assertNull(tap(current));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playlistShowsARoundedCardAndBroadcastsItsItem() {
        VerticalViewPlaylistCell playlist = cell(1);
        TextView text = playlist.findViewById(R.id.vertical_view_playlist_text);
        // The radii are x, y pairs clockwise from the top left, so 16 at indexes 4 to 7 means only
        // the bottom-right and bottom-left corners of the text card are rounded.
        assertArrayEquals(new float[]{0, 0, 0, 0, 16, 16, 16, 16}, ((GradientDrawable) text.getBackground()).getCornerRadii(), 0);
        assertEquals(4, text.getPaddingLeft());
        ImageView image = playlist.getImageView();
        // NATIVE graphics mode draws real pixels, so the clip can be read back from the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // The top corners are clipped to transparent, while the bottom-left corner, which is not
        // rounded, keeps the image's colour.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(bitmap.getWidth() - 1, 0));
        assertEquals(Color.rgb(0x5B, 0x7D, 0xB1), bitmap.getPixel(0, bitmap.getHeight() - 1));

        Intent intent = tap(playlist);
        assertBroadcast(intent, "sliderOrCurrentMasterItemClicked", "action_type", "playlist",
                "action_url", "https://example.com/top40", "img_url", "https://example.com/top40.png",
                "img_md5", "e4d909c290d0fb1ca068ffaddf22cbd0", "line1", "This week's hits", "line2", "Top 40 Playlist",
                "playlist_id", "40");
        // No analytics extra is sent, since an event name goes only with a supported event.
        assertFalse(intent.hasExtra(PREFIX + "EXTRA_ANALYTIC_EVENT"));

        // Setting a non-placeholder drawable first shows that clearing the data is what puts the
        // placeholder back.
        image.setImageDrawable(new ColorDrawable(Color.RED));
        playlist.clearBlockData();
        assertEquals("", text.getText().toString());
        assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playlistOfContentType7ChangesToTheStationOfItsUrl() {
        // Cell 2 is a playlist of content type 7 whose url holds a station id.
        VerticalViewPlaylistCell stationCell = cell(2);
        assertEquals("Listen to Station 2", ((TextView) stationCell.findViewById(R.id.vertical_view_playlist_text)).getText().toString());
        // This tap sends no broadcast but posts a station change, which tap's idle runs.
        assertNull(tap(stationCell));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the started intent reads its EXTRA_STATION_ID, so the second
        // station's profile is the one loaded.
        MainActivity changed = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("https://example.com/2/weather", changed.getStationProfile().getWeatherUrl());

        // Both a url that is no number and an id that names no station are logged and start
        // nothing.
        for (String badUrl : new String[]{"not a number", "99"}) {
            stationCell.setUrl(badUrl);
            // The log is cleared so that get(0) is this tap's message.
            ShadowLog.clear();
            assertNull(tap(stationCell));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Fail to parse next station id", ShadowLog.getLogsForTag("VerticalViewPlaylistCell").get(0).msg);
        }
    }

    @Test
    public void moreCellsOpenWeatherTrafficOrTheirOwnScreenWhenReady() {
        // The weather and traffic cells send their menu name and event, with station 1's weather
        // or traffic url as the next screen url.
        assertBroadcast(tap(cell(3)), "menuItemClicked", PREFIX + "menuItemExtras", MenuActions.WEATHER_MENU_NAME,
                PREFIX + "EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER,
                "nxt_scrn_url", "https://example.com/1/weather", "nxt_scrn_title", "Weather");
        assertBroadcast(tap(cell(4)), "menuItemClicked", PREFIX + "menuItemExtras", MenuActions.TRAFFIC_NAME,
                PREFIX + "EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC, "nxt_scrn_url", "https://example.com/1/traffic");

        VerticalViewMoreCell news = cell(5);
        Intent generic = tap(news);
        // Any other more cell sends its own menu name and event name, its url as both next screen
        // url and view_type, and its source url, title and analytics event.
        assertBroadcast(generic, "menuItemClicked", PREFIX + "menuItemExtras", "news", PREFIX + "EXTRA_APP_REF_NAME", "news",
                "nxt_scrn_url", "https://example.com/news", "view_type", "https://example.com/news",
                "src_url", "https://example.com/news.rss", "nxt_scrn_title", "Local News",
                PREFIX + "EXTRA_ANALYTIC_EVENT", "more_news");
        // The block's extended_data reaches the intent as a serializable extra.
        assertEquals("region=north", generic.getSerializableExtra("EXTENDED_DATA"));

        // With its block data cleared, the cell sends nothing on a tap.
        news.clearBlockData();
        assertNull(tap(news));
    }

    @Test
    public void moreCellLabelTakesCustomFont0AndItsLineColour100() {
        VerticalViewMoreCell more = cell(3);
        TextView label = more.findViewById(R.id.vertical_view_more_label);
        // Font 0 of the data file is serif with scale 1.5, so a base size of 16 gives a text size
        // of 24.
        assertEquals(Typeface.create("serif", Typeface.NORMAL), label.getTypeface());
        assertEquals(16 * 1.5f, label.getTextSize(), 0.01f);
        // Colour id 100 of the data file.
        assertEquals(Color.parseColor("#E6550D"), ((ColorDrawable) more.findViewById(R.id.vertical_view_more_line).getBackground()).getColor());
    }

    @Test
    public void podcastSearchSendsTheTextTypedAndClearOrCancelEmptiesTheField() {
        VerticalViewPodcastSearchCell search = cell(6);
        EditText edit = search.findViewById(R.id.podcast_search_edit);
        View hint = search.findViewById(R.id.podcast_search_icon_layout);
        View clear = search.findViewById(R.id.podcast_search_clear);

        edit.setText("jazz");
        // Typing hides the hint icon and shows the clear button.
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        broadcasts.clear();
        // The search action sends the typed text with the search screen's url and title, then
        // empties the field and restores the hint.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        assertBroadcast(broadcasts.get(0), "menuItemClicked", PREFIX + "menuItemExtras", MenuActions.PODCAST_MENU_NAME,
                PREFIX + "EXTRA_SEARCH_TEXT", "jazz", "nxt_scrn_url", "https://example.com/podcasts/search",
                "nxt_scrn_title", "Podcasts");
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
        broadcasts.clear();
        // An empty field sends nothing on the search action.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());

        edit.requestFocus();
        edit.setText("news");
        // Clear empties the field and keeps focus in it, while cancel empties it and moves focus
        // to the cell itself.
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertTrue(edit.hasFocus());
        edit.setText("news");
        search.findViewById(R.id.podcast_search_cancel).performClick();
        assertEquals("", edit.getText().toString());
        assertTrue(search.isFocused());
    }

    @Test
    public void podcastSearchFocusPausesListUpdatesAndAutoScroll() {
        VerticalViewPodcastSearchCell search = cell(6);
        EditText edit = search.findViewById(R.id.podcast_search_edit);
        // controller is protected, and this test can read it because it is in the same package.
        BlockFactory blockFactory = search.controller.getBlockFactory();
        final int[] changes = {0};
        // Counts only the changes that reach observers, not those held back.
        blockFactory.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        assertTrue(edit.requestFocus());
        edit.setText("rock");
        // While the field has focus, this change is held back and the auto-scroll timer does not
        // move the list, even over two steps.
        blockFactory.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        int scrollY = list.getScrollY();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(edit.hasFocus());
        assertEquals("rock", edit.getText().toString());
        assertEquals(0, changes[0]);
        assertEquals(scrollY, list.getScrollY());

        // Moving focus off the field releases the held change, clears the text and lets
        // auto-scroll run again.
        assertTrue(search.requestFocus());
        // The released change reaches observers during requestFocus, without idling the looper.
        assertEquals(1, changes[0]);
        assertEquals("", edit.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // One step later the list has moved, so the timer is running again.
        assertNotEquals(scrollY, list.getScrollY());
    }
}
