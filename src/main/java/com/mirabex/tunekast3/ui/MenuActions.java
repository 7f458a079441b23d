package com.mirabex.tunekast3.ui;

/**
 * Names of the menu entries that cells open.
 */
public class MenuActions {

    /**
     * A menu name goes in the menu extras, an EVENT_ name as the app reference name.
     */
    public static final String WEATHER_MENU_NAME = "weather_menu";

    public static final String EVENT_WEATHER = "weather";

    public static final String TRAFFIC_NAME = "traffic_menu";

    public static final String EVENT_TRAFFIC = "traffic";

    public static final String PODCAST_MENU_NAME = "podcast_menu";
}
