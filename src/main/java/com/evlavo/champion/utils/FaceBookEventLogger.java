/*
 * A singleton that holds one AppEventsLogger built from App.instance and forwards event names, and
 * optional parameter bundles, to it.
 */
package com.evlavo.champion.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.evlavo.champion.App;

public class FaceBookEventLogger {
    private static FaceBookEventLogger instance;
    AppEventsLogger logger;

    FaceBookEventLogger()
    {
        logger = AppEventsLogger.newLogger(App.instance);
    }

    public static FaceBookEventLogger getInstance()
    {
        // Created on first use, so App.instance must already be set when getInstance is first
        // called.
        if(instance==null)
            instance = new FaceBookEventLogger();

        return instance;
    }

    public void logEvent(String eventName)
    {
        logger.logEvent(eventName);
    }

    public void logEvent(String eventName, Bundle parameters)
    {
        logger.logEvent(eventName, parameters);
    }
}
