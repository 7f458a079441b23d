/*
 * Reads the app's colours and custom fonts from the colors object and fonts array of the data
 * file, both kept by the constructor.
 */
package com.mirabex.tunekast3.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import com.mirabex.tunekast3.ui.utils.CustomFont;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's colours by id and custom fonts by index, as the data file gives them.
 */
public class UiManager {

    private final JSONObject colors;

    private final JSONArray fonts;

    public UiManager(JSONObject appData) {
        colors = appData.optJSONObject("colors");
        fonts = appData.optJSONArray("fonts");
    }

    public CustomFont getCustomFont(int index) {
        JSONObject font = fonts.optJSONObject(index);
        // A font without scale gets 1; family serif with scale 1.5 gives a serif typeface whose
        // text sizes are multiplied by 1.5.
        return new CustomFont(Typeface.create(font.optString("family"), Typeface.NORMAL), (float) font.optDouble("scale", 1));
    }

    public int asColor(int id) {
        // Colours are keyed by the id as a string, so id 100 reads colors "100", in a form such as
        // #E6550D.
        return Color.parseColor(colors.optString(String.valueOf(id)));
    }
}
