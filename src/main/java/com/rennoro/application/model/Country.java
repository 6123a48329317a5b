package com.rennoro.application.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The country list request (type "ctry"), its parsed response, and the other-details update body
 * (work permit country, driving licence, passport). Fields left null are not sent.
 */
public class Country {

    private String type;
    private String jsInfoId;
    private String authCountryPermitId;
    private String drivingLicense, vehicleType;
    private String passport, passportExpiry;

    // Filled only by the parser below.
    private ArrayList<String> arrLocId;
    private ArrayList<String> arrLocName;

    public Country() {
    }

    /**
     * Parses the location/search response: locationList[] with locationId and locationName into
     * two index-aligned lists. An entry missing either key is skipped; without locationList both
     * lists are empty.
     */
    public Country(JSONObject jsonObject) {
        arrLocId = new ArrayList<>();
        arrLocName = new ArrayList<>();
        if (jsonObject.has("locationList")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("locationList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("locationId") && object.has("locationName")) {
                        arrLocId.add(object.getString("locationId"));
                        arrLocName.add(object.getString("locationName"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<String> getArrLocId() {
        return arrLocId;
    }

    public ArrayList<String> getArrLocName() {
        return arrLocName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public void setAuthCountryPermitId(String authCountryPermitId) {
        this.authCountryPermitId = authCountryPermitId;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPassportExpiry(String passportExpiry) {
        this.passportExpiry = passportExpiry;
    }
}
