/*
 * Event object carrying one immutable flag that tells subscribers whether a download exists.
 */
package com.evlavo.champion.eventbus;

public class DriverEvent {

    private boolean hasDownload;

    public DriverEvent(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }
}
