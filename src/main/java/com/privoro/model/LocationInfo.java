/*
 * Serializable holder for a place: a free-text address, latitude and longitude as doubles, and
 * creation and update timestamps. Accessors store and return values with no range checks.
 */
package com.privoro.model;

import java.io.Serializable;

public class LocationInfo implements Serializable{
    private long createTime;
    private long updateTime;
    private String address;
    /**
     * Coordinates default to 0.0 until set, which cannot be told apart from a real point at 0,0.
     */
    private double latitude;
    private double longitude;
    
    public long getUpdateTime() {
        return updateTime;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
}
