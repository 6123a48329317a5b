package com.rennoro.application.model;

/**
 * One entry of a location/search response (a country, state or city).
 */
public class LocationList {

    private String locationId;
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
