package com.evlavo.champion;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's part: the phone's geocoder, which has no map service here. A place name is found
 * among the places the stand-in knows (the cars' addresses, the service centres and showrooms of
 * its seed), by the whole address as written there, and a position by its exact coordinates;
 * anything else finds nothing.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderPlaces {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        return places(name, 0, 0, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int maxResults) {
        return places(null, lat, lon, maxResults);
    }

    /** The known places named so, or (for a null name) lying at lat, lon. */
    private static List<Address> places(String name, double lat, double lon, int maxResults) {
        List<Address> found = new ArrayList<>();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ShadowGeocoderPlaces.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement el : seed.getAsJsonArray("cars")) {
            JsonObject car = el.getAsJsonObject();
            if (car.has("address") && car.has("lat"))
                add(found, name, lat, lon, car.get("address").getAsString(), car.get("lat").getAsDouble(), car.get("lon").getAsDouble());
        }
        for (String key : new String[]{"serviceCenters", "salesCenters"})
            for (JsonElement el : seed.getAsJsonArray(key)) {
                JsonObject c = el.getAsJsonObject();
                JsonObject g = c.getAsJsonObject("GPSCoordinates");
                add(found, name, lat, lon, c.get("Address").getAsString(), g.get("Latitude").getAsDouble(), g.get("Longitude").getAsDouble());
            }
        return found.size() > maxResults ? found.subList(0, maxResults) : found;
    }

    private static void add(List<Address> found, String name, double atLat, double atLon, String place, double lat, double lon) {
        if (name != null ? !place.equals(name.trim()) : atLat != lat || atLon != lon) return;
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, place);
        // "street number, city", as the seed writes its addresses
        String[] parts = place.split(", ", 2);
        String street = parts[0];
        if (street.matches(".* \\d+")) {
            a.setSubThoroughfare(street.substring(street.lastIndexOf(' ') + 1));
            street = street.substring(0, street.lastIndexOf(' '));
        }
        a.setThoroughfare(street);
        if (parts.length > 1) a.setLocality(parts[1]);
        a.setLatitude(lat);
        a.setLongitude(lon);
        found.add(a);
    }
}
