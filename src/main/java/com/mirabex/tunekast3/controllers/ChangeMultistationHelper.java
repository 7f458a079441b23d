package com.mirabex.tunekast3.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mirabex.tunekast3.StationProfile;
import com.mirabex.tunekast3.activities.MainActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's stations and changes the app to another one.
 */
public class ChangeMultistationHelper {

    private final List<StationProfile> stations = new ArrayList<StationProfile>();

    public ChangeMultistationHelper(JSONArray stationArray) {
        for (int i = 0; i < stationArray.length(); i++) {
            // Stations keep the data file's order, so index 0 is the default station.
            stations.add(new StationProfile(stationArray.optJSONObject(i)));
        }
    }

    public boolean isMultistation() {
        return stations.size() > 1;
    }

    /**
     * The station with the given id, the first one when the id is null; an id that is no number
     * or no station's throws.
     */
    public StationProfile getStation(String stationId) {
        if (stationId == null) {
            return stations.get(0);
        }
        // Text that is no number throws NumberFormatException; a station without id reads as 0, so
        // "0" matches it.
        int id = Integer.parseInt(stationId);
        for (StationProfile station : stations) {
            if (station.getId() == id) {
                return station;
            }
        }
        throw new IllegalArgumentException("No station " + stationId);
    }

    /**
     * Starts MainActivity anew for the station, through the handler.
     */
    public void ChangeStationTo(final Context context, Handler handler, String stationId) {
        // The id is looked up before anything is posted, so an unknown one throws here; NEW_TASK
        // with CLEAR_TASK drops the current task, leaving no old list behind.
        final Intent intent = new Intent(context, MainActivity.class)
                .putExtra(MainActivity.EXTRA_STATION_ID, String.valueOf(getStation(stationId).getId()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Posting runs the start on the handler's thread after the current call returns.
        handler.post(new Runnable() {

            public void run() {
                context.startActivity(intent);
            }
        });
    }
}
