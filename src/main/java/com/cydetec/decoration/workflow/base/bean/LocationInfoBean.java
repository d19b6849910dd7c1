/*
 * Holds four location values, all kept as strings, including the coordinates. The constructor
 * stores each argument exactly as given, nulls included, and callers may change the public fields
 * afterwards.
 */
package com.cydetec.decoration.workflow.base.bean;

/**
 * The current location handed to a web page as JSON.
 */
public class LocationInfoBean {
    public String latitude;
    public String longitude;
    public String address;
    public String cityId;

    public LocationInfoBean(String latitude, String longitude, String address, String cityId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.cityId = cityId;
    }
}
