/*
 * Orders location objects by their distance from a fixed current position, so an ascending sort
 * puts the nearest first. Equal distances compare as 0; for example, distances 3 and 7 return -1
 * and keep the closer one ahead.
 */
package com.evlavo.champion.comparators;

import com.evlavo.champion.data.GPSCoordinates;
import com.evlavo.champion.interfaces.LocationDataObject;

import java.util.Comparator;

public class LocationComparator implements Comparator<LocationDataObject> {
    private GPSCoordinates currentLocation;

    public LocationComparator(GPSCoordinates currentLocation){
        this.currentLocation = currentLocation;
    }

    @Override
    public int compare(LocationDataObject o1, LocationDataObject o2) {
        float first = currentLocation.distance(o1.getCoordinates());
        float second = currentLocation.distance(o2.getCoordinates());
        if(first > second)
            return 1;
        else if (second > first)
            return -1;

        return 0;
    }
}
