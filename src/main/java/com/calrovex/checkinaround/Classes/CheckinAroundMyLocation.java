/*
 * Carries one check-in record: the person's profile and picture details, the location and its
 * coordinates, check-in and check-out times, an optional event, and profile text such as
 * professions and activities. It also holds five privacy flags and a local isChecked selection
 * flag. Every field except isChecked is a String, so times, coordinates and flags arrive and leave
 * as text without any parsing. Both constructors take the same 25 string arguments in the same
 * order; the longer one also sets isChecked, and the other leaves it false. Getters and setters
 * map one to one onto fields, and the class does not implement Serializable.
 */
package com.calrovex.checkinaround.Classes;

public class CheckinAroundMyLocation{
    /**
     * Identifier of the check-in entry itself, held apart from ProfileId and LocationId.
     */
    String ProfileCheckInOutId;
    String ProfileId;
    String FirstName;
    String LastName;
    String profileImage;
    String profileImageModifiedOn;
    String LocationId;
    /**
     * Coordinates are strings, so callers must parse them before any numeric use; a null or
     * non-numeric value would make that parse throw.
     */
    String Latitude;
    String Longitude;
    /**
     * Check-in and check-out times are kept exactly as received; no format is imposed here, so any
     * date formatting happens in the caller.
     */
    String CheckInTime;
    String CheckOutTime;
    String EventId;
    /**
     * This text flag comes from the record itself; it is separate from the boolean isChecked
     * below, which only tracks local selection.
     */
    String isCheckedOut;
    String EventName;
    String LocationName;
    String LocationImage;
    /**
     * Professions, Activities, LookingAround and Weblinks are single strings; any list structure
     * inside them is not parsed here.
     */
    String Professions;
    String Activities;
    String LookingAround;
    String Weblinks;
    /**
     * Selection state, false by default and changed only by the longer constructor or by
     * setChecked.
     */
    boolean isChecked;

    /**
     * Takes the same 25 string arguments as the shorter constructor, with isChecked as the last
     * argument. Keep both argument lists in the same order when adding fields.
     */
    public CheckinAroundMyLocation(String profileCheckInOutId,String profileId, String firstName, String lastName, String profileImage, String profileImageModifiedOn, String locationId, String latitude, String longitude, String checkInTime, String checkOutTime, String eventId, String isCheckedOut, String eventName, String locationName, String locationImage,String professions,String activities,String lookingAround,String weblinks, String isDateOfBirthPrivate, String isEMailAddressPrivate, String isProfessionPrivate, String isActivityPrivate, String isWebsitePrivate,boolean isChecked)
    {
        ProfileCheckInOutId=profileCheckInOutId;
        ProfileId=profileId;
        FirstName=firstName;
        LastName=lastName;
        this.profileImage=profileImage;
        this.profileImageModifiedOn=profileImageModifiedOn;
        LocationId=locationId;
        Latitude=latitude;
        Longitude=longitude;
        CheckInTime=checkInTime;
        CheckOutTime=checkOutTime;
        EventId=eventId;
        this.isCheckedOut=isCheckedOut;
        EventName=eventName;
        LocationName=locationName;
        LocationImage=locationImage;
        Professions=professions;
        Activities=activities;
        LookingAround=lookingAround;
        Weblinks=weblinks;
        // The field is spelled IseMailAddressPrivate while the parameter is isEMailAddressPrivate.
        IsDateOfBirthPrivate=isDateOfBirthPrivate;
        IseMailAddressPrivate=isEMailAddressPrivate;
        IsProfessionPrivate=isProfessionPrivate;
        IsActivityPrivate=isActivityPrivate;
        IsWebsitePrivate=isWebsitePrivate;
        // This is the only assignment that differs from the other constructor.
        this.isChecked=isChecked;
    }
    /**
     * The privacy flags are declared after the first constructor but are ordinary instance fields.
     * As strings, their true or false values are whatever text the caller passed.
     */
    String IsDateOfBirthPrivate;
    String IseMailAddressPrivate;
    String IsProfessionPrivate;
    String IsActivityPrivate;
    String IsWebsitePrivate;

    /**
     * Leaves isChecked at its default of false, so records built here start unselected until
     * setChecked is called.
     */
    public CheckinAroundMyLocation(String profileCheckInOutId,String profileId, String firstName, String lastName, String profileImage, String profileImageModifiedOn, String locationId, String latitude, String longitude, String checkInTime, String checkOutTime, String eventId, String isCheckedOut, String eventName, String locationName, String locationImage,String professions,String activities,String lookingAround,String weblinks, String isDateOfBirthPrivate, String isEMailAddressPrivate, String isProfessionPrivate, String isActivityPrivate, String isWebsitePrivate)
    {
        ProfileCheckInOutId=profileCheckInOutId;
        ProfileId=profileId;
        FirstName=firstName;
        LastName=lastName;
        this.profileImage=profileImage;
        this.profileImageModifiedOn=profileImageModifiedOn;
        LocationId=locationId;
        Latitude=latitude;
        Longitude=longitude;
        CheckInTime=checkInTime;
        CheckOutTime=checkOutTime;
        EventId=eventId;
        this.isCheckedOut=isCheckedOut;
        EventName=eventName;
        LocationName=locationName;
        LocationImage=locationImage;
        Professions=professions;
        Activities=activities;
        LookingAround=lookingAround;
        Weblinks=weblinks;
        IsDateOfBirthPrivate=isDateOfBirthPrivate;
        IseMailAddressPrivate=isEMailAddressPrivate;
        IsProfessionPrivate=isProfessionPrivate;
        IsActivityPrivate=isActivityPrivate;
        IsWebsitePrivate=isWebsitePrivate;

    }

    /**
     * This getter follows the boolean naming style isChecked, unlike getIsCheckedOut for the
     * string flag.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getProfileCheckInOutId() {
        return ProfileCheckInOutId;
    }

    public void setProfileCheckInOutId(String profileCheckInOutId) {
        ProfileCheckInOutId = profileCheckInOutId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImageModifiedOn() {
        return profileImageModifiedOn;
    }

    public void setProfileImageModifiedOn(String profileImageModifiedOn) {
        this.profileImageModifiedOn = profileImageModifiedOn;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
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

    /**
     * Returns the string flag unchanged; callers must compare its text rather than treat it as a
     * boolean.
     */
    public String getIsCheckedOut() {
        return isCheckedOut;
    }

    public void setIsCheckedOut(String isCheckedOut) {
        this.isCheckedOut = isCheckedOut;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLocationImage() {
        return LocationImage;
    }

    public void setLocationImage(String locationImage) {
        LocationImage = locationImage;
    }

    public String getProfessions() {
        return Professions;
    }

    public void setProfessions(String professions) {
        Professions = professions;
    }

    public String getActivities() {
        return Activities;
    }

    public void setActivities(String activities) {
        Activities = activities;
    }

    public String getLookingAround() {
        return LookingAround;
    }

    public void setLookingAround(String lookingAround) {
        LookingAround = lookingAround;
    }

    public String getWeblinks() {
        return Weblinks;
    }

    public void setWeblinks(String weblinks) {
        Weblinks = weblinks;
    }

    public String getIsDateOfBirthPrivate() {
        return IsDateOfBirthPrivate;
    }

    public void setIsDateOfBirthPrivate(String isDateOfBirthPrivate) {
        IsDateOfBirthPrivate = isDateOfBirthPrivate;
    }

    /**
     * The accessor names keep the field's IseMailAddressPrivate spelling, so look this flag up by
     * that name.
     */
    public String getIseMailAddressPrivate() {
        return IseMailAddressPrivate;
    }

    public void setIseMailAddressPrivate(String isEMailAddressPrivate) {
        IseMailAddressPrivate = isEMailAddressPrivate;
    }

    public String getIsProfessionPrivate() {
        return IsProfessionPrivate;
    }

    public void setIsProfessionPrivate(String isProfessionPrivate) {
        IsProfessionPrivate = isProfessionPrivate;
    }

    public String getIsActivityPrivate() {
        return IsActivityPrivate;
    }

    public void setIsActivityPrivate(String isActivityPrivate) {
        IsActivityPrivate = isActivityPrivate;
    }

    /**
     * Like the other privacy accessors, this does no value checking: any string, including null,
     * is stored and returned as is.
     */
    public String getIsWebsitePrivate() {
        return IsWebsitePrivate;
    }

    public void setIsWebsitePrivate(String isWebsitePrivate) {
        IsWebsitePrivate = isWebsitePrivate;
    }
}
