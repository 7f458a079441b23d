/*
 * Stand-in for the outside com.axhive logging library, which no registry serves: only the members
 * this app calls, writing to android.util.Log.
 */
package com.axhive.logging;

import android.util.Log;

public class LogFactory {

    private static final Logger LOGGER = new Logger();

    public static Logger get() {
        return LOGGER;
    }

    public static class Logger {

        public void e(Class<?> source, String message, Throwable throwable) {
            Log.e(source.getSimpleName(), message, throwable);
        }
    }
}
