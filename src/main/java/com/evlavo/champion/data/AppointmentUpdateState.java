package com.evlavo.champion.data;

/**
 * Result of an appointment change. action is the modification type that was sent, and the
 * processed flag lets an observer handle each result once.
 */
public class AppointmentUpdateState {

    private int action;
    private boolean success;
    private boolean hasBeenProcessed;

    public AppointmentUpdateState(int action, boolean success) {
        this.action = action;
        this.success = success;
    }

    public int getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isHasBeenProcessed() {
        return hasBeenProcessed;
    }

    public void setHasBeenProcessed(boolean hasBeenProcessed) {
        this.hasBeenProcessed = hasBeenProcessed;
    }
}
