/*
 * Mutable holder for a car history screen's state: a success flag, a waiting flag and an error
 * message, each set and read independently.
 */
package com.evlavo.champion.fragStates;

public class CarHistoryFragState {
    private boolean isOk;
    private boolean showWait;
    /**
     * Stays null until setErrorMessage is called.
     */
    private String errorMessage;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public boolean isShowWait() {
        return showWait;
    }

    public void setShowWait(boolean showWait) {
        this.showWait = showWait;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
