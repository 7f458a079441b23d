package com.mirabex.tunekast3.verticalui;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.ChangeMultistationHelper;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.ui.utils.Calculations;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the home list: builds its parts from the app's data, serves them to the cells, binds each
 * block into the list again when the blocks change and moves the list on by one cell at each
 * auto-scroll step.
 */
public class VerticalUiController {

    /**
     * Both the first step after start and each following one wait this long.
     */
    private static final long AUTO_SCROLL_DELAY_MS = 5000;

    private final MainActivity mainActivity;

    private final ScrollView scrollView;

    private final LinearLayout cellLayout;

    private final UiManager uiManager;

    private final Calculations calculations;

    private final ChangeMultistationHelper changeMultistationHelper;

    private final BlockFactory blockFactory;

    /**
     * Main looper, so auto-scroll steps and posted station changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Checked only by startAutoScrollTimer; a step already posted keeps reposting itself until
     * cancelAutoScrollTimer.
     */
    private boolean autoScrollEnabled = true;

    private final Runnable autoScrollStep = new Runnable() {

        public void run() {
            // the cell below the top one, or the first cell again once the list is at its end
            int next = 0;
            // When the list cannot scroll further down, next stays 0 and the step goes back to the
            // top.
            if (scrollView.canScrollVertically(1)) {
                // Takes the first cell whose top is below the scroll position, e.g. tops 0, 120,
                // 240 at scrollY 120 give the cell at 240; the last cell is the upper bound.
                while (next < cellLayout.getChildCount() - 1
                        && cellLayout.getChildAt(next).getTop() <= scrollView.getScrollY()) {
                    next++;
                }
            }
            scrollView.scrollTo(0, cellLayout.getChildAt(next).getTop());
            // Reposts itself, so a step comes every 5 s until the callbacks are removed.
            handler.postDelayed(this, AUTO_SCROLL_DELAY_MS);
        }
    };

    public VerticalUiController(MainActivity mainActivity, ScrollView scrollView, JSONObject appData) {
        this.mainActivity = mainActivity;
        this.scrollView = scrollView;
        // The scroll view's only child holds one cell per block, in block order.
        this.cellLayout = (LinearLayout) scrollView.getChildAt(0);
        this.uiManager = new UiManager(appData);
        this.calculations = new Calculations(mainActivity.getResources());
        this.changeMultistationHelper = new ChangeMultistationHelper(appData.optJSONArray("stations"));
        JSONArray blockArray = appData.optJSONArray("blocks");
        List<BlockData> blocks = new ArrayList<BlockData>();
        for (int i = 0; i < blockArray.length(); i++) {
            blocks.add(new BlockData(blockArray.optJSONObject(i)));
        }
        this.blockFactory = new BlockFactory(this, blocks);
        // Each change that gets through binds every block again into the existing cells.
        blockFactory.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                bindCells();
            }
        });
        // The first binding inflates and adds the cells; later ones reuse them.
        bindCells();
        // The search cell takes focus when it is made, which scrolls the list down to it: once
        // laid out, the list goes back to its top.
        scrollView.post(new Runnable() {

            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void bindCells() {
        for (int i = 0; i < blockFactory.getCount(); i++) {
            // The child at i is handed back as the convert view, so each position keeps its own
            // cell.
            View cell = blockFactory.getView(i, cellLayout.getChildAt(i), cellLayout);
            // Only a newly inflated cell has no parent; a reused one is already in the layout.
            if (cell.getParent() == null) {
                cellLayout.addView(cell);
            }
        }
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public ChangeMultistationHelper getChangeMultistationHelper() {
        return changeMultistationHelper;
    }

    public Handler getHandler() {
        return handler;
    }

    public BlockFactory getBlockFactory() {
        return blockFactory;
    }

    /**
     * Shows the placeholder until the block's own image is loaded.
     */
    public void refreshImageBackground(ImageView imageView) {
        imageView.setImageResource(R.drawable.placeholder);
    }

    public void disableAutoScrollTimer() {
        autoScrollEnabled = false;
    }

    public void enableAutoScrollTimer() {
        autoScrollEnabled = true;
    }

    public void startAutoScrollTimer() {
        if (autoScrollEnabled) {
            // Removing first keeps only one step pending however often the activity resumes.
            handler.removeCallbacks(autoScrollStep);
            handler.postDelayed(autoScrollStep, AUTO_SCROLL_DELAY_MS);
        }
    }

    public void cancelAutoScrollTimer() {
        handler.removeCallbacks(autoScrollStep);
    }
}
