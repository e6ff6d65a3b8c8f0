/*
 * Always returns false, whatever version string is passed in.
 */
package com.evlavo.champion.utils;

public class EulaHelper {

    public boolean isNewEulaAvailable(String eulaVer) {

        boolean flg = false;
        return flg;
    }
}
