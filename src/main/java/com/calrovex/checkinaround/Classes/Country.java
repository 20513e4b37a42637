/*
 * Holds country data in two overlapping shapes: a full record with identifiers, dialling code,
 * mobile number length and currency details, and a short form keyed by cId and cName. Each of the
 * three constructors fills a different subset, and unset fields stay null. For example, an object
 * from the two-argument constructor returns null from getCountryId and getCountryName, while
 * getcId returns its identifier. The class is Serializable and every field is a String.
 */
package com.calrovex.checkinaround.Classes;

import java.io.Serializable;

public class Country implements Serializable {

    String CountryId;
    String CountryName;
    String DisplaySequence;
    String ISDCode;
    /**
     * This is kept as text; callers must parse it before using it as a length.
     */
    String MobileNumberLength;
    String CurrencyName;
    String CurrencyShortName;
    String CurrencySign;
    String CurrencyId;
    String CountryCode;
    String CountryShortName;

    /**
     * Sets only the short-form pair; every other field, including ISDCode, stays null.
     */
    public Country(String cId, String cName) {
        this.cId=cId;
        this.cName=cName;
    }

    /**
     * Fills the full record but leaves cId and cName null, so the short-form getters return null
     * for objects built here.
     */
    public Country(String countryId, String countryName, String displaySequence, String ISDCode, String mobileNumberLength, String currencyName, String currencyShortName, String currencySign, String currencyId, String countryCode, String countryShortName) {
        CountryId = countryId;
        CountryName = countryName;
        DisplaySequence = displaySequence;
        this.ISDCode = ISDCode;
        MobileNumberLength = mobileNumberLength;
        CurrencyName = currencyName;
        CurrencyShortName = currencyShortName;
        CurrencySign = currencySign;
        CurrencyId = currencyId;
        CountryCode = countryCode;
        CountryShortName = countryShortName;
    }
    /**
     * These are separate from CountryId and CountryName; no constructor or setter copies values
     * between the two pairs.
     */
    String cId;
    String cName;
    /**
     * Builds the short form plus the dialling code and mobile number length, which are shared with
     * the full record's getters getISDCode and getMobileNumberLength.
     */
    public Country(String cId, String cName,String ISDCode, String mobileNumberLength) {
        this.cId=cId;
        this.cName=cName;
        this.ISDCode = ISDCode;
        MobileNumberLength = mobileNumberLength;
    }


    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getDisplaySequence() {
        return DisplaySequence;
    }

    public void setDisplaySequence(String displaySequence) {
        DisplaySequence = displaySequence;
    }

    public String getISDCode() {
        return ISDCode;
    }

    public void setISDCode(String ISDCode) {
        this.ISDCode = ISDCode;
    }

    public String getMobileNumberLength() {
        return MobileNumberLength;
    }

    public void setMobileNumberLength(String mobileNumberLength) {
        MobileNumberLength = mobileNumberLength;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public String getCurrencyShortName() {
        return CurrencyShortName;
    }

    public void setCurrencyShortName(String currencyShortName) {
        CurrencyShortName = currencyShortName;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public void setCurrencySign(String currencySign) {
        CurrencySign = currencySign;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getCountryShortName() {
        return CountryShortName;
    }

    public void setCountryShortName(String countryShortName) {
        CountryShortName = countryShortName;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
