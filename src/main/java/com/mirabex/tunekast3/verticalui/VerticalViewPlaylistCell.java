/*
 * A playlist cell with a rounded image and a text view whose background shares the same corner
 * radius, showing the title and subtitle as one or two lines of text. A tap either asks the
 * multistation helper to switch to the station named by url, when the content type is 7 and the
 * app is multistation, or broadcasts the stored destination type, URL, image details and text
 * lines plus any extra bundle. The setters fill that state, and initialize must run first because
 * updateText and clearBlockData use the views it looks up. clearBlockData refreshes the image
 * background and empties the text and stored values.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewPlaylistCell extends VerticalItemView {

    private RoundedImageView imageView;

    private AutoEllipsizedTextView textView;

    /**
     * Extras merged into the broadcast intent; clearBlockData clears and drops it, so the caller's
     * Bundle object is itself emptied on reset.
     */
    private Bundle additionalIntentParameters;

    private String url = "";

    private String destType = "";

    private String title = "";

    private String subtitle = "";

    private String nextScreenTitle = "";

    private String imgUrl = "";

    private String imgMd5 = "";
    /**
     * Defaults to 0; only the value 7 can take the station-switch path.
     */
    private int contentType;

    public VerticalViewPlaylistCell(Context context) {
        super(context);
    }

    public VerticalViewPlaylistCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewPlaylistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize() {
        super.initialize();

        // A single radius from the dimen resource shapes both the text background and the image
        // corners.
        final float cornerRadiusDp = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);

        textView = findViewById(R.id.vertical_view_playlist_text);
        textView.setBackgroundDrawable(ColorChanger.buildRoundedDrawable(getContext(),
                cornerRadiusDp,
                Color.WHITE,
                false, false,
                true, true));
        // The left padding is a quarter of the same radius in pixels, using integer division; for
        // example, a 18 px radius gives 4 px.
        textView.setPadding(
                controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);

        imageView = findViewById(R.id.vertical_view_playlist_image);
        imageView.setRadius(cornerRadiusDp);
        imageView.setCornersEnabled(true, true, false, false);

        setClickable(true);
        setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // content type 7 switches stations in a multistation app
                if (contentType == 7 && controller.getChangeMultistationHelper().isMultistation()) {
                    try {
                        controller.getChangeMultistationHelper().ChangeStationTo(getContext(), controller.getHandler(), url);
                    } catch (Exception ex) {
                        // Any exception from the station change is logged and swallowed, so that
                        // tap sends no broadcast either.
                        LogFactory.get().e(VerticalViewPlaylistCell.class, "Fail to parse next station id", ex);
                    }
                } else {
                    // raise the event about selection of this item
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.tunekast1674_143.sliderOrCurrentMasterItemClicked");

                    intent.putExtra("action_type", destType);
                    intent.putExtra("action_url", url);
                    intent.putExtra("img_url", imgUrl);
                    intent.putExtra("img_md5", imgMd5);
                    // The subtitle goes out as line1 and nextScreenTitle as line2; the title
                    // itself is not sent.
                    intent.putExtra("line1", subtitle);
                    intent.putExtra("line2", nextScreenTitle);

                    if (additionalIntentParameters != null) {
                        // The bundle is copied after the fixed extras, so a bundle key such as
                        // action_url replaces the value set above.
                        intent.putExtras(additionalIntentParameters);
                    }

                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }

        });
    }

    public void setAdditionalIntentParameters(Bundle additionalIntentParameters) {
        this.additionalIntentParameters = additionalIntentParameters;
    }

    public void setTitleText(String text) {
        title = text;
        updateText();
    }

    public void setSubtitleText(String text) {
        subtitle = text;
        updateText();
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();

        controller.refreshImageBackground(imageView);
        textView.setText("");
        url = "";
        destType = "";
        title = "";
        nextScreenTitle = "";
        subtitle = "";
        imgUrl = "";
        if (additionalIntentParameters != null) {
            additionalIntentParameters.clear();
            additionalIntentParameters = null;
        }
        imgMd5 = "";
    }

    private void updateText() {
        // An empty or null title shows only the subtitle; otherwise the two are joined by a
        // newline, so "Rock" and "Top 20" give "Rock\nTop 20".
        String text = TextUtils.isEmpty(title) ? subtitle : (title + "\n" + subtitle);
        textView.setText(text);
    }

    /**
     * Empties title, subtitle and nextScreenTitle and redraws the text, leaving URLs, image fields
     * and the content type as they are.
     */
    public void clearText() {
        title = "";
        nextScreenTitle = "";
        subtitle = "";

        updateText();
    }

    /**
     * Setting max, min and exact lines to the same count fixes the text view at that many lines of
     * height, whatever the text length.
     */
    public void setMaxTextViewLines(int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setMinLines(maxLines);
        textView.setLines(maxLines);
    }
}
