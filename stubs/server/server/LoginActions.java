// Part of the replacement server for the app's backend (a stand-in): the sign-in and own-profile Actions.
package server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class LoginActions {
    private LoginActions() {}

    /** Profile columns that are not sent back to the app. */
    private static final List<String> HIDDEN = List.of("Password", "GCMRegistrationId");

    static void register(Map<String, Action> m) {
        m.put("getandroidappversion", (r, s) -> Json.ok("Version", s.setting("AndroidAppVersion")));
        m.put("getcountrylist", (r, s) -> Json.rows(s.table("countries")));
        m.put("getprofilebymobile", LoginActions::profileByMobile);
        m.put("login", (r, s) -> {
            Map<String, String> p = profile(r, s);
            boolean valid = p != null && p.get("Password").equals(r.p("Password"));
            return Json.ok("isvalid", valid ? "True" : "False",
                    "encp", valid ? Base64.getEncoder().encodeToString(p.get("Password").getBytes(StandardCharsets.UTF_8)) : "");
        });
        m.put("get_profile_details", (r, s) -> {
            Map<String, String> p = profile(r, s);
            return Json.rows(p == null ? List.of() : List.of(view(s, p)));
        });
        m.put("get_looking_around", (r, s) -> Json.rows(s.table("lookingaround")));
        m.put("profession_autocomplete", (r, s) -> Json.rows(search(s, "professions", "ProfessionName", r.p("SearchText"))));
        m.put("acivity_autocomplete", (r, s) -> Json.rows(search(s, "activities", "ActivityName", r.p("SearchText"))));
        m.put("update_profile_professions", (r, s) ->
                link(r, s, r.p("Profession"), "professions", "ProfessionId", "ProfessionName", "profileprofessions"));
        m.put("update_profile_activities", (r, s) ->
                link(r, s, r.p("Activities"), "activities", "ActivityId", "ActivityName", "profileactivities"));
        m.put("update_profile_websites", (r, s) -> update(r, s, "Weblinks", r.p("Websites")));
        m.put("update_profile_details", LoginActions::updateDetails);
        m.put("upload_profile_image", (r, s) -> {
            Map<String, String> p = profile(r, s);
            if (p == null) return Json.fail("profile not found");
            if (r.file("ImageData") == null) return Json.fail("no image");
            if (!p.get("profileImage").isEmpty()) s.deleteImage(p.get("profileImage"));
            String name = r.has("FileName") ? r.p("FileName") : r.fileName("ImageData");
            p.put("profileImage", s.saveImage("profile", name, r.file("ImageData")));
            return Json.ok("profileImage", p.get("profileImage"));
        });
        m.put("remove_profile_photo", (r, s) -> {
            Map<String, String> p = profile(r, s);
            if (p == null) return Json.fail("profile not found");
            s.deleteImage(r.p("FileName"));
            p.put("profileImage", "");
            return Json.ok();
        });
        m.put("registergcmdevicefornotification", (r, s) -> update(r, s, "GCMRegistrationId", r.p("GCMRegistrationId")));
    }

    /** The profile of the request's device id, or null. */
    public static Map<String, String> profile(Req r, Store s) {
        return r.device().isEmpty() ? null : s.find("profiles", "DeviceId", r.device());
    }

    /** A profile row as the app reads it (get_profile_details): every key present, lists as "id:name,...". */
    public static Map<String, String> view(Store s, Map<String, String> p) {
        Map<String, String> v = new LinkedHashMap<>(p);
        HIDDEN.forEach(v::remove);
        // The privacy flags are stored 1/0 as the app sends them; the app reads them as true/false.
        for (String k : List.of("IsDateOfBirthPrivate", "IseMailAddressPrivate", "IsProfessionPrivate", "IsActivityPrivate", "IsWebsitePrivate"))
            v.put(k, String.valueOf("1".equals(p.get(k))));
        Map<String, String> c = s.find("countries", "CountryId", p.get("CountryId"));
        v.put("CountryName", c == null ? "" : c.get("CountryName"));
        String id = p.get("ProfileId");
        v.put("Professions", pairs(s, "profileprofessions", id, "professions", "ProfessionId", "ProfessionName"));
        v.put("Activities", pairs(s, "profileactivities", id, "activities", "ActivityId", "ActivityName"));
        v.put("LookingAround", pairs(s, "profilelookingaround", id, "lookingaround", "LookingAroundId", "LookingAroundName"));
        return v;
    }

    private static String pairs(Store s, String links, String profileId, String table, String idCol, String nameCol) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> l : s.where(links, "ProfileId", profileId)) {
            Map<String, String> row = s.find(table, idCol, l.get(idCol));
            if (row != null) out.add(row.get(idCol) + ":" + row.get(nameCol));
        }
        return String.join(",", out);
    }

    private static List<Map<String, String>> search(Store s, String table, String nameCol, String text) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : s.table(table)) {
            if (row.get(nameCol).toLowerCase().contains(text.trim().toLowerCase())) out.add(row);
        }
        return out;
    }

    /** Replaces the profile's links with the given comma list of names, adding names not known yet. */
    private static Object link(Req r, Store s, String names, String table, String idCol, String nameCol, String links) {
        Map<String, String> p = profile(r, s);
        if (p == null) return Json.fail("profile not found");
        s.delete(links, "ProfileId", p.get("ProfileId"));
        for (String name : names.split(",")) {
            if (name.isBlank()) continue;
            Map<String, String> row = null;
            for (Map<String, String> t : s.table(table)) if (t.get(nameCol).equalsIgnoreCase(name.trim())) row = t;
            if (row == null) row = s.insert(table, idCol, Store.row(nameCol, name.trim()));
            s.insert(links, null, Store.row("ProfileId", p.get("ProfileId"), idCol, row.get(idCol)));
        }
        return Json.ok();
    }

    private static Object update(Req r, Store s, String col, String value) {
        Map<String, String> p = profile(r, s);
        if (p == null) return Json.fail("profile not found");
        p.put(col, value);
        return Json.ok();
    }

    private static Object updateDetails(Req r, Store s) {
        Map<String, String> p = profile(r, s);
        if (p == null) return Json.fail("profile not found");
        p.put("FirstName", r.p("FirstName"));
        p.put("LastName", r.p("LastName"));
        p.put("Gender", r.p("Gender"));
        p.put("eMailAddress", r.p("eMail"));
        p.put("AboutMe", r.p("AboutMe"));
        String[] dob = r.p("DateOfBirth").trim().split("-"); // month-day-year, padded or not
        if (dob.length == 3) {
            try {
                p.put("DateOfBirth", String.format("%04d-%02d-%02d 00:00:00",
                        Integer.parseInt(dob[2]), Integer.parseInt(dob[0]), Integer.parseInt(dob[1])));
            } catch (NumberFormatException ignored) { }
        } else if (r.p("DateOfBirth").isBlank()) p.put("DateOfBirth", "");
        s.delete("profilelookingaround", "ProfileId", p.get("ProfileId"));
        for (String id : r.p("lookingAround").split(",")) {
            if (s.find("lookingaround", "LookingAroundId", id.trim()) != null)
                s.insert("profilelookingaround", null, Store.row("ProfileId", p.get("ProfileId"), "LookingAroundId", id.trim()));
        }
        return Json.ok();
    }

    /** Finds the profile of a mobile number and country code, or creates one with a new device id. */
    private static Object profileByMobile(Req r, Store s) {
        Map<String, String> p = null;
        for (Map<String, String> row : s.where("profiles", "MobileNo", r.p("MobileNo").trim()))
            if (row.get("CountryCode").equals(r.p("CountryCode").trim())) p = row;
        if (p == null) {
            if (r.p("MobileNo").isBlank()) return Json.fail("mobile number missing");
            Map<String, String> c = s.find("countries", "CountryCode", r.p("CountryCode").trim());
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            p = s.insert("profiles", "ProfileId", Store.row("DeviceId", UUID.randomUUID().toString(),
                    "MobileNo", r.p("MobileNo").trim(), "CountryCode", r.p("CountryCode").trim(),
                    "CountryId", c == null ? "" : c.get("CountryId"), "FirstName", "", "LastName", "", "eMailAddress", "",
                    "Password", code, "Gender", "", "DateOfBirth", "", "AboutMe", "", "profileImage", "",
                    "CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "isMobileVerified", "0", "isEMailVerified", "0", "VerificationCode", code, "AllowNotification", "1",
                    "IsDateOfBirthPrivate", "0", "IseMailAddressPrivate", "0", "IsProfessionPrivate", "0",
                    "IsActivityPrivate", "0", "IsWebsitePrivate", "0", "Weblinks", "", "StatusMessageId", "",
                    "StatusMessage", "", "Latitude", "", "Longitude", "", "GCMRegistrationId", ""));
        }
        return Json.rows(List.of(view(s, p)));
    }
}
