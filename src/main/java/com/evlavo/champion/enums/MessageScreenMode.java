/*
 * Names the three display modes a message screen can use.
 */
package com.evlavo.champion.enums;

public enum MessageScreenMode {
    HalfScreen, VideoFullScreen, ImageFullScreen
}
