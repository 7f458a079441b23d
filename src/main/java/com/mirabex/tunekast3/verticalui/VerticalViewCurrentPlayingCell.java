/*
 * A list cell that shows the currently playing item's image and, when the cell or its image is
 * tapped, broadcasts that item's action type, action URL, two text lines and image details through
 * LocalBroadcastManager for a receiver elsewhere to act on. initialize must run first, since it
 * looks up the image view and attaches the one click listener to both views. setDisplayableItem
 * supplies the item the listener reads, and clearBlockData drops it, after which taps send
 * nothing.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

public class VerticalViewCurrentPlayingCell extends VerticalItemView {

    private ImageView imageView;

    /**
     * Item whose getters fill the broadcast extras; null before setDisplayableItem or after
     * clearBlockData, and while null a tap does nothing.
     */
    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

    public VerticalViewCurrentPlayingCell(Context context) {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize() {
        super.initialize();

        this.imageView = findViewById(R.id.currentMasterImageView);
        // The image gets the same listener as the cell below, so a tap on either view sends the
        // same broadcast.
        imageView.setClickable(true);

        setClickable(true);

        OnClickListener onClickListener = new View.OnClickListener() {

            public void onClick(View v) {
                // raise the event about selection of the current item
                if (displayableItem != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.tunekast1674_143.sliderOrCurrentMasterItemClicked");
                    intent.putExtra("action_type", displayableItem.playDisplayableGetCellAtmType());
                    intent.putExtra("action_url", displayableItem.playDisplayableGetCellAtmUrl());

                    intent.putExtra("line1", displayableItem.playDisplayableGetTitle());
                    intent.putExtra("line2", displayableItem.playDisplayableGetDescription());
                    intent.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
                    intent.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());
                    // The analytics name is added only when the inherited analyticsEvent exists
                    // and reports itself supported; otherwise that extra is left out.
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    // The broadcast reaches only receivers registered with this app's
                    // LocalBroadcastManager instance.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        };

        setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        displayableItem = null;
    }
}
