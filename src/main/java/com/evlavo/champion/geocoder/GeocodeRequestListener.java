/*
 * Callback contract that delivers a resolved locality and street name.
 */
package com.evlavo.champion.geocoder;

public interface GeocodeRequestListener {

    interface Address {
        void onAddressReady(String locality, String thoroughfare);
    }
}
