/*
 * A "more" cell that, once marked ready, broadcasts a menu-item intent when tapped, choosing the
 * destination from the item type of the inherited block data. Type 12 and type 13 items send fixed
 * weather or traffic menu names with the matching URL from the station profile. Any other item
 * sends the destination type, URLs, first text line and optional extended data stored through the
 * setters. initialize also styles the label with custom font 0 and colors the divider line, and
 * clearBlockData returns the stored fields to empty and the cell to unready.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView {

    /**
     * Fields start as empty strings rather than null, so the intent extras are empty strings when
     * no setter has run.
     */
    private String url = "";
    private String srcUrl = "";
    private String destType = "";
    private String line1 = "";
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String nextScreenTitle = "";
    /**
     * Click gate: taps are ignored until setReady(true), and clearBlockData sets it back to false.
     */
    private boolean isReady = false;
    /**
     * Optional payload, sent as EXTENDED_DATA only in the generic branch and only when non-null.
     */
    private Serializable extendedData;

    public VerticalViewMoreCell(Context context) {
        super(context);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();

        setClickable(true);
        setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isReady) {
                    // item types 12 and 13 open the weather and traffic screens
                    if (data != null && (BlockFactory.getItemTypeFromLocalId(data.getType()) == 12)) {
                        // The weather branch takes its URL from the station profile through
                        // controller and its title from nextScreenTitle, so url, srcUrl, line1 and
                        // extendedData are not sent.
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.tunekast1674_143.menuItemClicked");
                        intent.putExtra("com.mirabex.tunekast1674_143.USE_NAME", true);
                        intent.putExtra("com.mirabex.tunekast1674_143.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);

                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else if (data != null && (BlockFactory.getItemTypeFromLocalId(data.getType()) == 13)) {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.tunekast1674_143.menuItemClicked");
                        intent.putExtra("com.mirabex.tunekast1674_143.USE_NAME", true);
                        intent.putExtra("com.mirabex.tunekast1674_143.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.tunekast1674_143.menuItemClicked");
                        intent.putExtra("com.mirabex.tunekast1674_143.USE_NAME", true);
                        intent.putExtra("com.mirabex.tunekast1674_143.menuItemExtras", destType);
                        intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_APP_REF_NAME", destType);
                        intent.putExtra("nxt_scrn_url", url);
                        intent.putExtra("src_url", srcUrl);
                        intent.putExtra("nxt_scrn_title", line1);
                        intent.putExtra("view_type", url);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        if (extendedData != null) {
                            intent.putExtra("EXTENDED_DATA", extendedData);
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            }
        });

        TextView moreLabel = findViewById(R.id.vertical_view_more_label);
        // getDimension returns pixels, so the size is applied in PX units after scaling by the
        // font's factor; for example, a 20 px dimension with scale 1.2 gives 24 px text.
        CustomFont font = controller.getUiManager().getCustomFont(0);
        moreLabel.setTypeface(font.getTypeface());
        float size = getResources().getDimension(R.dimen.vui_item_more_text_size);
        moreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.getScale() * size);
        View moreLine = findViewById(R.id.vertical_view_more_line);
        // The divider line's background is a ColorDrawable filled with the color that asColor
        // returns for 100.
        int color = controller.getUiManager().asColor(100);
        ColorDrawable drawable = new ColorDrawable(color);
        moreLine.setBackgroundDrawable(drawable);
    }

    public void setExtendedData(Serializable extendedData) {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData() {
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Resets the ready flag, URLs, text, image fields and extended data, so a reused cell
        // ignores taps until it is made ready again; nextScreenTitle keeps its value.
        this.isReady = false;
        this.url = "";
        this.srcUrl = "";
        this.destType = "";
        this.line1 = "";
        this.line2 = "";
        this.imgUrl = "";
        this.imgMd5 = "";
        this.extendedData = null;
    }
}
