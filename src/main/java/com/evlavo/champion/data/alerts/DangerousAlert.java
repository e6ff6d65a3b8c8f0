/*
 * A dangerous-driving rule, filed under AlertHolder's dangerous-driving list by its type key.
 */
package com.evlavo.champion.data.alerts;

public class DangerousAlert extends TimeFilterAlert {
    @Override
    public String getAlertType() {
        return AlertHolder.DANGEROUS_DRIVING_ALERT_PAIR;
    }
}
