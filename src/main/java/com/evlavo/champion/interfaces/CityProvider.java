/*
 * Implemented by objects that can report a city name as a string.
 */
package com.evlavo.champion.interfaces;

public interface CityProvider {
    String getCity();
}
