package com.mirabex.tunekast3.analytics;

/**
 * Analytics event of a block; its name goes with a cell's broadcast when it is supported.
 */
public class AnalyticsEvent {

    private final String analyticsEventName;

    private final boolean supported;

    /**
     * The name is kept even when unsupported; callers check supported() before sending it.
     */
    public AnalyticsEvent(String analyticsEventName, boolean supported) {
        this.analyticsEventName = analyticsEventName;
        this.supported = supported;
    }

    public boolean supported() {
        return supported;
    }

    public String getAnalyticsEventName() {
        return analyticsEventName;
    }
}
