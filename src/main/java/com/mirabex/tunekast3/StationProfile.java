package com.mirabex.tunekast3;

import org.json.JSONObject;

/**
 * One station of the app, as the data file gives it.
 */
public class StationProfile {

    private final JSONObject json;

    public StationProfile(JSONObject json) {
        this.json = json;
    }

    /**
     * A missing id reads as 0 and a missing URL as an empty string.
     */
    public int getId() {
        return json.optInt("id");
    }

    public String getWeatherUrl() {
        return json.optString("weather_url");
    }

    public String getTrafficUrl() {
        return json.optString("traffic_url");
    }
}
