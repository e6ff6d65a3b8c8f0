/*
 * Landscape variant; MessagesFullscreenActivity.onCreate checks for this type to force landscape
 * orientation.
 */
package com.evlavo.champion.activities;

public class MessagesFullscreenActivityLandscape extends MessagesFullscreenActivity {
}
