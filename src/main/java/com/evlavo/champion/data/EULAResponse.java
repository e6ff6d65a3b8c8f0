/*
 * Two public string fields, text and version, with no behavior.
 */
package com.evlavo.champion.data;

public class EULAResponse {
    public String text;
    public String version;
}
