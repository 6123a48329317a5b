package com.rennoro.application.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A location: the body of the location search and list requests, the location-save body, the
 * location/search response (locationList) and a location chip in TokenViewLocation. Every value
 * is a String; fields left null are not sent.
 */
public class Location {

    private String locationName;
    private String type, parentLocationId;
    private String jsInfoId;
    private String tempAddressCountry, tempAddressState, tempAddressCity, tempAddress;
    private ArrayList<Location> jsPrefLocList;
    private ArrayList<LocationList> locationList;

    // Filled only by the JSONObject and splitting constructors below.
    private ArrayList<Location> locationResults;
    private List<String> items;

    public Location() {
    }

    /**
     * A location chip typed or restored by name.
     */
    public Location(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Splits a comma-separated list of names, such as "Pune, Delhi, ", into getItems(). Names are
     * trimmed and empty ones dropped. The int only tells this constructor apart from
     * Location(String).
     */
    public Location(String names, int unused) {
        items = new ArrayList<>();
        if (names != null) {
            for (String s : names.split(",")) {
                if (!s.trim().isEmpty()) {
                    items.add(s.trim());
                }
            }
        }
    }

    /**
     * Parses the locationSearch response: locationList[] with locationName. Entries without a name
     * are skipped; without locationList the results are empty.
     */
    public Location(JSONObject jsonObject) {
        locationResults = new ArrayList<>();
        if (jsonObject.has("locationList")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("locationList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("locationName")) {
                        locationResults.add(new Location(object.getString("locationName")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Location[] getLocationResults() {
        return locationResults.toArray(new Location[locationResults.size()]);
    }

    public List<String> getItems() {
        return items;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParentLocationId(String parentLocationId) {
        this.parentLocationId = parentLocationId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public void setTempAddressCountry(String tempAddressCountry) {
        this.tempAddressCountry = tempAddressCountry;
    }

    public void setTempAddressState(String tempAddressState) {
        this.tempAddressState = tempAddressState;
    }

    public void setTempAddressCity(String tempAddressCity) {
        this.tempAddressCity = tempAddressCity;
    }

    public void setTempAddress(String tempAddress) {
        this.tempAddress = tempAddress;
    }

    public void setJsPrefLocList(ArrayList<Location> jsPrefLocList) {
        this.jsPrefLocList = jsPrefLocList;
    }

    public ArrayList<LocationList> getLocationList() {
        return locationList;
    }

    /**
     * The name alone: chips are joined and sent by it, and the suggestion list shows it.
     */
    @Override
    public String toString() {
        return locationName;
    }
}
