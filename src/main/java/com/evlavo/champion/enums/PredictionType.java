/*
 * Lists the two kinds of place a prediction can target.
 */
package com.evlavo.champion.enums;

public enum PredictionType {
    City, Street
}
