/*
 * Wraps one object of the data file's blocks array and reads its fields on demand, where the opt
 * calls give 0 or an empty string for an absent field. BlockFactory picks the cell from the type
 * and binds the fields by name. The current-playing cell reads the same object through the
 * CurrentPlayingDisplayableItem methods, which map to dest_type, url, line1, line2, img_url and
 * img_md5.
 */
package com.mirabex.tunekast3.verticalui;

import android.os.Bundle;

import com.mirabex.tunekast3.analytics.AnalyticsEvent;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * One block of the home list, as the data file gives it; its type is the block's local id.
 */
public class BlockData implements CurrentMasterFactory.CurrentPlayingDisplayableItem {

    private final JSONObject json;

    public BlockData(JSONObject json) {
        this.json = json;
    }

    public int getType() {
        // The hundreds give the cell kind and the rest the item type, so 203 is kind 2 with item
        // type 3.
        return json.optInt("type");
    }

    public String getString(String name) {
        return json.optString(name);
    }

    public int getInt(String name) {
        return json.optInt(name);
    }

    public AnalyticsEvent getAnalyticsEvent() {
        // Without an event key the result is null, so the cell gets no analytics event; an absent
        // event_supported reads as false.
        return json.has("event") ? new AnalyticsEvent(json.optString("event"), json.optBoolean("event_supported")) : null;
    }

    /**
     * A new bundle on each call, since a cell clears the one it was given.
     */
    public Bundle getAdditionalParameters() {
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is stored as a string, so a number such as 40 in the data file reaches
            // the cell as "40".
            bundle.putString(key, params.optString(key));
        }
        return bundle;
    }

    public Serializable getExtendedData() {
        // Gives null rather than an empty string when extended_data is absent.
        return json.optString("extended_data", null);
    }

    public String playDisplayableGetCellAtmType() {
        return getString("dest_type");
    }

    public String playDisplayableGetCellAtmUrl() {
        return getString("url");
    }

    public String playDisplayableGetTitle() {
        return getString("line1");
    }

    public String playDisplayableGetDescription() {
        return getString("line2");
    }

    public String playDisplayableGetCellImageUrl() {
        return getString("img_url");
    }

    public String playDisplayableGetCellImageMd5() {
        return getString("img_md5");
    }
}
