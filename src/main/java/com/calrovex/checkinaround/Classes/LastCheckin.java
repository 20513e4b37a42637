/*
 * Value object for one check-in record: location id, name, coordinates and image, check-in and
 * check-out times, event id and name, and a profile count, all held as strings. The constructor
 * fills every field at once, and the getters and setters read and write fields directly. Nothing
 * is parsed, validated or defaulted, so nulls and malformed text pass straight through. It
 * implements Serializable, so Java serialization writes out all eleven fields.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class LastCheckin implements Serializable{
    String ProfileCheckInOutId;
    String LocationId;
    String LocationName;
    String Latitude;
    String Longitude;
    String CheckInTime;
    String CheckOutTime;
    String EventId;
    String EventName;
    String LocationImage;
    /**
     * Held as text like every other field, so callers that need a number must parse it themselves
     * and handle non-numeric or null values.
     */
    String ProfileCount;


    /**
     * Arguments are positional and all eleven are strings, so swapping two (latitude and
     * longitude, for instance) still compiles. profileCount comes last here even though its
     * accessors are listed first.
     */
    public LastCheckin(String profileCheckInOutId, String locationId, String locationName, String latitude, String longitude, String checkInTime, String checkOutTime, String eventId, String eventName, String locationImage, String profileCount) {
        ProfileCheckInOutId = profileCheckInOutId;
        LocationId = locationId;
        LocationName = locationName;
        Latitude = latitude;
        Longitude = longitude;
        CheckInTime = checkInTime;
        CheckOutTime = checkOutTime;
        EventId = eventId;
        EventName = eventName;
        LocationImage = locationImage;
        ProfileCount = profileCount;
    }

    public String getProfileCount() {
        return ProfileCount;
    }

    public void setProfileCount(String profileCount) {
        ProfileCount = profileCount;
    }

    public String getProfileCheckInOutId() {
        return ProfileCheckInOutId;
    }

    public void setProfileCheckInOutId(String profileCheckInOutId) {
        ProfileCheckInOutId = profileCheckInOutId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getLocationImage() {
        return LocationImage;
    }

    public void setLocationImage(String locationImage) {
        LocationImage = locationImage;
    }
}
