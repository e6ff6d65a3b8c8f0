/*
 * Implemented by data objects that expose their position as GPSCoordinates.
 */
package com.evlavo.champion.interfaces;

import com.evlavo.champion.data.GPSCoordinates;

public interface LocationDataObject {
    public GPSCoordinates getCoordinates();
}
