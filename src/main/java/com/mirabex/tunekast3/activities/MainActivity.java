/*
 * Builds the home screen by reading app_data.json from the assets into one JSONObject and handing
 * it, with the layout's vertical_list, to a VerticalUiController that builds and binds every cell.
 * It then asks that controller's station helper for the station named by the launching intent. The
 * auto-scroll timer runs only while the activity is resumed: onResume starts it and onPause
 * cancels it.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.os.Bundle;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.StationProfile;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Launcher: shows the home list of the station named by EXTRA_STATION_ID, else of the first one.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_STATION_ID = "com.mirabex.tunekast3.STATION_ID";

    private VerticalUiController controller;

    private StationProfile stationProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        controller = new VerticalUiController(this, findViewById(R.id.vertical_list), readAppData());
        // A missing extra gives the first station, while an extra that is no number or names no
        // station throws here, so the activity fails in onCreate.
        stationProfile = controller.getChangeMultistationHelper().getStation(getIntent().getStringExtra(EXTRA_STATION_ID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.startAutoScrollTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending step here keeps the list from moving while the activity is not in
        // front.
        controller.cancelAutoScrollTimer();
    }

    public StationProfile getStationProfile() {
        return stationProfile;
    }

    private JSONObject readAppData() {
        try (InputStream in = getAssets().open("app_data.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // No part of the list can be built without the data, so a read or parse failure ends
            // onCreate with an unchecked exception.
            throw new IllegalStateException("Cannot read app_data.json", e);
        }
    }
}
