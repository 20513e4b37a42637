/*
 * Carries one business's record as strings named like the server's keys. The constructor builds it
 * in one go, and getters and setters then read or update it. Only BusinessId is public; the rest
 * are package-private, so code in this package can also reach them directly. Implementing
 * Serializable lets an instance be put whole into an Intent or Bundle. Every field is a String,
 * numbers and flags included, so counts, coordinates and yes/no values need parsing by whoever
 * uses them.
 */
package com.calrovex.checkinaround.business;

import java.io.Serializable;

/** A business as the business screens pass it around; fields are named like the server's keys. */
public class MyBusinesses implements Serializable {

    /**
     * The only public field, so code anywhere can read or assign the id directly as well as
     * through getBusinessId and setBusinessId.
     */
    public String BusinessId;
    /**
     * Location is held both as ids (AreaId, CityId, StateId, CountryId, DistrictId, TalukaId) and
     * as names, and this class does not keep each id and name in step.
     */
    String RowNum, AreaId, AreaName, BusinessAddress, BusinessName, BusinessStatus, BusinessTypeId, CityId;
    String CityName, ContactNo1, ContactNo2, CountryId, CountryName, CreatedBy, CreatedByName, CreatedDate;
    String DefaultImageId, Email, Landmark, Latitude, Longitude, MobileMidImageName, OriginalImageName, Owner;
    String PhotoCount, Pincode, StateId, StateName, ThumbImageName, UpdatedBy, UpdatedByName, WebMidImageName;
    /**
     * AvgRating, RatingCount, TotalRates and the five RatingNStarCount fields are stored
     * independently and never checked against one another here.
     */
    String Website, IsPaid, AvgRating, RatingCount, TotalRates, BusinessSerialNumber, ThumbDownCount, ThumbUpCount;
    String DistrictId, DistrictName, TalukaId, TalukaName, ProductCount, SubscriptionEndDate, BusinessImages, BusinessTags;
    String IsAdmin, IsOwner, PaymentOption, OtherLink1, OtherLink2, BusinessCategoryId, BusinessCategoryName, VisitCount;
    /**
     * Flags such as IsShortlisted, IsAdmin, IsOwner and IsPaid are text, so tests on them must
     * match the string exactly, letter case included.
     */
    String IsShortlisted, RequestACallId, ImageFolderName, Rating1StarCount, Rating2StarCount, Rating3StarCount, Rating4StarCount, Rating5StarCount;

    /**
     * Takes 65 String parameters, one for each field, by position; a call that misorders two of
     * them still compiles and stores each value in the wrong field.
     */
    public MyBusinesses(
            String rowNum, String areaId, String areaName, String businessAddress, String businessId, String businessName,
            String businessStatus, String businessTypeId, String cityId, String cityName, String contactNo1, String contactNo2,
            String countryId, String countryName, String createdBy, String createdByName, String createdDate, String defaultImageId,
            String email, String landmark, String latitude, String longitude, String mobileMidImageName, String originalImageName,
            String owner, String photoCount, String pincode, String stateId, String stateName, String thumbImageName,
            String updatedBy, String updatedByName, String webMidImageName, String website, String isPaid, String avgRating,
            String ratingCount, String totalRates, String businessSerialNumber, String thumbDownCount, String thumbUpCount, String districtId,
            String districtName, String talukaId, String talukaName, String productCount, String subscriptionEndDate, String businessImages,
            String businessTags, String isAdmin, String isOwner, String paymentOption, String otherLink1, String otherLink2,
            String businessCategoryId, String businessCategoryName, String visitCount, String isShortlisted, String requestACallId, String imageFolderName,
            String rating1StarCount, String rating2StarCount, String rating3StarCount, String rating4StarCount, String rating5StarCount) {
        RowNum = rowNum;
        AreaId = areaId;
        AreaName = areaName;
        BusinessAddress = businessAddress;
        // businessId is the fifth argument, after businessAddress, although BusinessId heads the
        // field list; follow the parameter order, not the field order.
        BusinessId = businessId;
        BusinessName = businessName;
        BusinessStatus = businessStatus;
        BusinessTypeId = businessTypeId;
        CityId = cityId;
        CityName = cityName;
        ContactNo1 = contactNo1;
        ContactNo2 = contactNo2;
        CountryId = countryId;
        CountryName = countryName;
        CreatedBy = createdBy;
        CreatedByName = createdByName;
        CreatedDate = createdDate;
        DefaultImageId = defaultImageId;
        Email = email;
        Landmark = landmark;
        Latitude = latitude;
        Longitude = longitude;
        MobileMidImageName = mobileMidImageName;
        OriginalImageName = originalImageName;
        Owner = owner;
        PhotoCount = photoCount;
        Pincode = pincode;
        StateId = stateId;
        StateName = stateName;
        ThumbImageName = thumbImageName;
        UpdatedBy = updatedBy;
        UpdatedByName = updatedByName;
        WebMidImageName = webMidImageName;
        Website = website;
        IsPaid = isPaid;
        AvgRating = avgRating;
        RatingCount = ratingCount;
        TotalRates = totalRates;
        BusinessSerialNumber = businessSerialNumber;
        ThumbDownCount = thumbDownCount;
        ThumbUpCount = thumbUpCount;
        DistrictId = districtId;
        DistrictName = districtName;
        TalukaId = talukaId;
        TalukaName = talukaName;
        ProductCount = productCount;
        SubscriptionEndDate = subscriptionEndDate;
        BusinessImages = businessImages;
        BusinessTags = businessTags;
        IsAdmin = isAdmin;
        IsOwner = isOwner;
        PaymentOption = paymentOption;
        OtherLink1 = otherLink1;
        OtherLink2 = otherLink2;
        BusinessCategoryId = businessCategoryId;
        BusinessCategoryName = businessCategoryName;
        VisitCount = visitCount;
        IsShortlisted = isShortlisted;
        RequestACallId = requestACallId;
        ImageFolderName = imageFolderName;
        Rating1StarCount = rating1StarCount;
        Rating2StarCount = rating2StarCount;
        Rating3StarCount = rating3StarCount;
        Rating4StarCount = rating4StarCount;
        Rating5StarCount = rating5StarCount;
    }

    /**
     * Setting the area id leaves AreaName as it was; call setAreaName as well to keep the pair
     * matching.
     */
    public void setAreaId(String v) { AreaId = v; }
    public String getAreaName() { return AreaName; }
    public void setAreaName(String v) { AreaName = v; }
    public String getBusinessAddress() { return BusinessAddress; }
    public void setBusinessAddress(String v) { BusinessAddress = v; }
    /**
     * Reads the same public field that callers may also assign directly, so both ways of access
     * always see one value.
     */
    public String getBusinessId() { return BusinessId; }
    public void setBusinessId(String v) { BusinessId = v; }
    public String getBusinessName() { return BusinessName; }
    public void setBusinessName(String v) { BusinessName = v; }
    public void setBusinessStatus(String v) { BusinessStatus = v; }
    public void setBusinessTypeId(String v) { BusinessTypeId = v; }
    /**
     * As with the area, changing CityId does not update CityName; set both when moving a business
     * to another city.
     */
    public void setCityId(String v) { CityId = v; }
    public String getCityName() { return CityName; }
    public void setCityName(String v) { CityName = v; }
    /**
     * ContactNo1 and ContactNo2 are independent; either holds exactly what the constructor or its
     * setter received, null included.
     */
    public String getContactNo1() { return ContactNo1; }
    public void setContactNo1(String v) { ContactNo1 = v; }
    public String getContactNo2() { return ContactNo2; }
    public void setContactNo2(String v) { ContactNo2 = v; }
    public void setCountryId(String v) { CountryId = v; }
    public String getCountryName() { return CountryName; }
    public void setCountryName(String v) { CountryName = v; }
    public void setCreatedBy(String v) { CreatedBy = v; }
    public void setCreatedByName(String v) { CreatedByName = v; }
    public void setCreatedDate(String v) { CreatedDate = v; }
    /**
     * DefaultImageId names an image by id; changing it does not touch ThumbImageName or the other
     * image-name fields.
     */
    public void setDefaultImageId(String v) { DefaultImageId = v; }
    public String getEmail() { return Email; }
    public void setEmail(String v) { Email = v; }
    public void setLandmark(String v) { Landmark = v; }
    /**
     * Latitude and Longitude are strings; parse them before use, for example with
     * Double.parseDouble, which throws on an empty string.
     */
    public String getLatitude() { return Latitude; }
    public void setLatitude(String v) { Latitude = v; }
    public String getLongitude() { return Longitude; }
    public void setLongitude(String v) { Longitude = v; }
    public void setMobileMidImageName(String v) { MobileMidImageName = v; }
    public void setOriginalImageName(String v) { OriginalImageName = v; }
    public String getOwner() { return Owner; }
    public void setOwner(String v) { Owner = v; }
    /**
     * PhotoCount is separate text and is not updated when BusinessImages or DefaultImageId change.
     */
    public void setPhotoCount(String v) { PhotoCount = v; }
    public String getPincode() { return Pincode; }
    public void setPincode(String v) { Pincode = v; }
    public void setStateId(String v) { StateId = v; }
    public String getStateName() { return StateName; }
    public void setStateName(String v) { StateName = v; }
    public String getThumbImageName() { return ThumbImageName; }
    public void setThumbImageName(String v) { ThumbImageName = v; }
    public void setUpdatedBy(String v) { UpdatedBy = v; }
    public void setUpdatedByName(String v) { UpdatedByName = v; }
    public void setWebMidImageName(String v) { WebMidImageName = v; }
    public String getWebsite() { return Website; }
    public void setWebsite(String v) { Website = v; }
    /**
     * IsPaid is text, so a paid check has to compare it with the exact string, case included.
     */
    public String getIsPaid() { return IsPaid; }
    public void setIsPaid(String v) { IsPaid = v; }
    /**
     * Setting AvgRating leaves RatingCount and the per-star counts as they were; update them
     * together when a rating changes.
     */
    public String getAvgRating() { return AvgRating; }
    public void setAvgRating(String v) { AvgRating = v; }
    public String getRatingCount() { return RatingCount; }
    public void setRatingCount(String v) { RatingCount = v; }
    public void setTotalRates(String v) { TotalRates = v; }
    /**
     * BusinessSerialNumber carries the same key that the register form loads into its
     * business-code field.
     */
    public String getBusinessSerialNumber() { return BusinessSerialNumber; }
    public void setBusinessSerialNumber(String v) { BusinessSerialNumber = v; }
    public void setThumbDownCount(String v) { ThumbDownCount = v; }
    public void setThumbUpCount(String v) { ThumbUpCount = v; }
    public void setDistrictId(String v) { DistrictId = v; }
    public String getDistrictName() { return DistrictName; }
    public void setDistrictName(String v) { DistrictName = v; }
    public void setTalukaId(String v) { TalukaId = v; }
    public String getTalukaName() { return TalukaName; }
    public void setTalukaName(String v) { TalukaName = v; }
    public void setProductCount(String v) { ProductCount = v; }
    /**
     * SubscriptionEndDate stays in the text form it arrived in; parse it before comparing dates.
     */
    public String getSubscriptionEndDate() { return SubscriptionEndDate; }
    public void setSubscriptionEndDate(String v) { SubscriptionEndDate = v; }
    /**
     * BusinessImages is a single string, and changing it leaves PhotoCount and DefaultImageId as
     * they were.
     */
    public String getBusinessImages() { return BusinessImages; }
    public void setBusinessImages(String v) { BusinessImages = v; }
    public void setBusinessTags(String v) { BusinessTags = v; }
    /**
     * IsAdmin and IsOwner are separate fields; setting one does not clear or change the other.
     */
    public String getIsAdmin() { return IsAdmin; }
    public void setIsAdmin(String v) { IsAdmin = v; }
    public String getIsOwner() { return IsOwner; }
    public void setIsOwner(String v) { IsOwner = v; }
    public void setPaymentOption(String v) { PaymentOption = v; }
    /**
     * OtherLink1 and OtherLink2 are stored as given, without any check that they are links.
     */
    public String getOtherLink1() { return OtherLink1; }
    public void setOtherLink1(String v) { OtherLink1 = v; }
    public String getOtherLink2() { return OtherLink2; }
    public void setOtherLink2(String v) { OtherLink2 = v; }
    public void setBusinessCategoryId(String v) { BusinessCategoryId = v; }
    public String getBusinessCategoryName() { return BusinessCategoryName; }
    public void setBusinessCategoryName(String v) { BusinessCategoryName = v; }
    /**
     * VisitCount is text, so raising it means parsing it, adding and writing the result back
     * through setVisitCount.
     */
    public String getVisitCount() { return VisitCount; }
    public void setVisitCount(String v) { VisitCount = v; }
    /**
     * Changing IsShortlisted here updates only this object, not the shortlist kept by the server.
     */
    public String getIsShortlisted() { return IsShortlisted; }
    public void setIsShortlisted(String v) { IsShortlisted = v; }
    /**
     * RequestACallId is separate from the shortlist flag; each setter changes only its own field.
     */
    public String getRequestACallId() { return RequestACallId; }
    public void setRequestACallId(String v) { RequestACallId = v; }
    /**
     * ImageFolderName uses the same key that ActivityRegisterBusiness_ places between
     * "Business_Images/" and the business id when it builds image URLs from its JSON.
     */
    public String getImageFolderName() { return ImageFolderName; }
    public void setImageFolderName(String v) { ImageFolderName = v; }
}
