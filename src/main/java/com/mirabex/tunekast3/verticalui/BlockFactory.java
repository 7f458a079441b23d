/*
 * Turns the block list into cells for VerticalUiController, which calls getView with the cell
 * already at each position. A cell is inflated only when no view is handed back: its layout is
 * chosen by the block's type, and it is given the controller and initialized. Each binding then
 * clears the cell and sets its data, its analytics event and the fields of its own class from the
 * block. The notify methods let a caller hold back rebinding: while notify is disabled a change is
 * only remembered, and enabling sends one change however many were held.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirabex.tunekast3.R;

import java.util.List;

/**
 * Adapter of the home list: makes each block's cell and binds the block into it, the cell of a
 * position being handed back to it for each new binding.
 */
public class BlockFactory extends BaseAdapter {

    /**
     * Cell layouts by kind: a local id is the kind (1 to 4) times 100 plus the item type.
     */
    private static final int[] CELL_LAYOUTS = {
            R.layout.vertical_view_current_playing_cell,
            R.layout.vertical_view_playlist_cell,
            R.layout.vertical_view_more_cell,
            R.layout.vertical_view_podcast_search_cell};

    private final VerticalUiController controller;

    private final List<BlockData> blocks;

    /**
     * When false, notifyDataSetChanged only records the change in notifyHeld.
     */
    private boolean notifyEnabled = true;

    /**
     * True once at least one change arrived while notify was disabled.
     */
    private boolean notifyHeld;

    public BlockFactory(VerticalUiController controller, List<BlockData> blocks) {
        this.controller = controller;
        this.blocks = blocks;
    }

    public static int getItemTypeFromLocalId(int localId) {
        // Drops the kind and keeps the rest, so 203 gives 3.
        return localId % 100;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public BlockData getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlockData block = blocks.get(position);
        // A cell handed back is reused as it is and never re-inflated, so the block at a position
        // must keep the kind it had when that cell was made.
        VerticalItemView cell = (VerticalItemView) convertView;
        if (cell == null) {
            // Type 203 gives index 2 - 1 = 1, the playlist layout; a type below 100 or of kind
            // above 4 falls outside the array and throws.
            cell = (VerticalItemView) LayoutInflater.from(parent.getContext())
                    .inflate(CELL_LAYOUTS[block.getType() / 100 - 1], parent, false);
            cell.controller = controller;
            // Runs only for a new cell, and only after the controller is set, so initialize can
            // already reach the controller.
            cell.initialize();
        }
        // Clearing first removes what the previous block left, so nothing from it is carried into
        // this binding.
        cell.clearBlockData();
        cell.data = block;
        cell.analyticsEvent = block.getAnalyticsEvent();
        // The cell's class, which comes from its layout, decides which block fields are bound; the
        // last branch casts unchecked, so a cell of none of the first three classes must be a
        // podcast search cell.
        if (cell instanceof VerticalViewCurrentPlayingCell) {
            ((VerticalViewCurrentPlayingCell) cell).setDisplayableItem(block);
        } else if (cell instanceof VerticalViewPlaylistCell) {
            VerticalViewPlaylistCell playlistCell = (VerticalViewPlaylistCell) cell;
            playlistCell.setTitleText(block.getString("title"));
            playlistCell.setSubtitleText(block.getString("subtitle"));
            playlistCell.setNextScreenTitle(block.getString("next_screen_title"));
            playlistCell.setUrl(block.getString("url"));
            playlistCell.setDestType(block.getString("dest_type"));
            playlistCell.setContentType(block.getInt("content_type"));
            playlistCell.setImgUrl(block.getString("img_url"));
            playlistCell.setImgMd5(block.getString("img_md5"));
            playlistCell.setAdditionalIntentParameters(block.getAdditionalParameters());
        } else if (cell instanceof VerticalViewMoreCell) {
            VerticalViewMoreCell moreCell = (VerticalViewMoreCell) cell;
            moreCell.setDestType(block.getString("dest_type"));
            moreCell.setUrl(block.getString("url"));
            moreCell.setSrcUrl(block.getString("src_url"));
            moreCell.setLine1(block.getString("line1"));
            moreCell.setLine2(block.getString("line2"));
            moreCell.setImgUrl(block.getString("img_url"));
            moreCell.setImgMd5(block.getString("img_md5"));
            moreCell.setNextScreenTitle(block.getString("next_screen_title"));
            moreCell.setExtendedData(block.getExtendedData());
            // The cell is marked ready only after all of its fields have been set from this block.
            moreCell.setReady(true);
        } else {
            VerticalViewPodcastSearchCell searchCell = (VerticalViewPodcastSearchCell) cell;
            searchCell.setNextScreenUrl(block.getString("next_screen_url"));
            searchCell.setNextScreenTitle(block.getString("next_screen_title"));
        }
        return cell;
    }

    /**
     * Holds back notifyDataSetChanged() until enableNotifyDataSetChanged().
     */
    public void disableNotifyDataSetChanged() {
        notifyEnabled = false;
    }

    public void enableNotifyDataSetChanged() {
        // The flag is cleared before notifying, so all the held changes produce one notification,
        // and only if at least one was held.
        notifyEnabled = true;
        if (notifyHeld) {
            notifyHeld = false;
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers such as the controller's rebinding run only while notify is enabled.
        if (notifyEnabled) {
            super.notifyDataSetChanged();
        } else {
            notifyHeld = true;
        }
    }
}
