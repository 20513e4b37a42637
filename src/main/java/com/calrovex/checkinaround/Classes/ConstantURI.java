/*
 * Holds the server addresses and many mutable session values as statics that are read and written
 * across the app, plus two HTTP helpers. post() opens a new connection to Url on every call,
 * writes the form body as UTF-8 and parses the reply through streamToString, with null standing
 * for every failure. Url, ImageUrl, ProfileImage and shareUrl are computed from Server once, when
 * the class loads, so changing Server afterwards does not move them.
 */
package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;


/**
 * App-wide settings and shared state. The server is a setting: system property "checkinaround.server"
 * (default this machine, port 8080); Url, ImageUrl, ProfileImage and shareUrl are public so tests can repoint them.
 */
public class ConstantURI {

    public static String Server = System.getProperty("checkinaround.server", "http://127.0.0.1:8080");
    public static String Url = Server + "/api/";
    public static String ImageUrl = Server + "/images/";
    public static String ProfileImage = ImageUrl;
    public static String shareUrl = Server;
    public static String WsParam = "checkinaround-ws";

    public static String itemPerPage = "10";
    public static String DefaultKilometer = "0";
    public static String CountryIdIndia = "1";
    public static String SharedPrefName = "CheckinAroundPrefs";
    public static String countyName_sp_key = "CountryNames";
    public static String countyIds_sp_key = "CountryIds";
    public static String countries_sp_key = "Countries";
    public static final String LIST_VIEW = "list";
    public static String isListOrGrid = LIST_VIEW;

    public static String deviceid = "";
    public static String firstname = "", lastname = "", email = "", mobileno = "", FirstName = "";
    public static String profileId = "", profileName = "", ProfileImageUrl = "";
    public static String IsDateOfBirthPrivate = "", IseMailAddressPrivate = "", IsProfessionPrivate = "",
            IsActivityPrivate = "", IsWebsitePrivate = "";
    public static String SearchMeterRange = "";
    public static String distanceUnit = "KM";
    public static boolean isAppLive;
    public static String chatting_with_profile_id = "";
    public static boolean is_Share_With_Friends;
    public static ArrayList<String> selected_filter_options = new ArrayList<>();
    public static String selected_activity_id = "", selected_lookingaround_id = "", filterfor_location_id = "";
    public static String CountryIdAtLogin = "", CountryNameAtLogin = "";
    public static String CITYID = "0", CITYNAME = "";
    public static String SearchText = "", searchTextTag = "";
    public static double latitude, longitude;
    public static boolean isFirttimeLoc, isOptionmap, isProfileUpdated, isCHanesmadeShortlistCall;
    public static int positionToUpdate = -1;
    public static String isShortlisted = "", isCalBack = "";

    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static ArrayList<String> arr_countrynames = new ArrayList<>();
    public static ArrayList<String> arr_countryids = new ArrayList<>();
    public static ArrayList<Country> arr_countryobjs = new ArrayList<>();

    /** Reads the whole stream as UTF-8; on a read error returns what was read so far. */
    public static String streamToString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            // The stream is read in 8192-byte chunks until read() returns -1 at the end of the
            // stream.
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
        // split across two chunks still decodes intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Posts the form body to Url; the JSON answer, or null when none comes (not HTTP 200, no connection, not JSON). */
    public static JSONObject post(String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // try-with-resources closes the request body before the response code is read below.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any other status, such as 201 or 500, returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // A reply that is a JSON array or plain text throws JSONException and is turned into
            // null by the catch.
            return new JSONObject(streamToString(connection.getInputStream()));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block disconnects on success, on the early non-200 return and on every
            // caught failure.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Builds a new NetworkManager on each call, for callers that hold only a Context.
     */
    public static boolean isInternetConnected(Context context) {
        return new NetworkManager(context).isConnectedToInternet();
    }
}
