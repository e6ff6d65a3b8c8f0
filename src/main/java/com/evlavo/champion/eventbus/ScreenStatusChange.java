/*
 * Event whose public field tells whether the screen turned on.
 */
package com.evlavo.champion.eventbus;

public class ScreenStatusChange {
    public boolean isScreenOn;

    public ScreenStatusChange(boolean isScreenOn) {
        this.isScreenOn = isScreenOn;
    }
}
