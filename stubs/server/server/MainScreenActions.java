// Part of the replacement server for the app's backend (a stand-in): the main screen's Actions (check-ins, people around, filter, notifications, location).
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MainScreenActions {
    private MainScreenActions() {}

    /** Places (and their events) within this many km of the device count as near. */
    private static final double NEAR_KM = 5;

    static void register(Map<String, Action> m) {
        m.put("updateprofilelastlocation", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            p.put("Latitude", r.p("Latitude"));
            p.put("Longitude", r.p("Longitude"));
            return Json.ok();
        });
        m.put("search_meter_range", (r, s) -> Json.ok("MeterRange", s.setting("SearchMeterRange")));
        m.put("get_nearby_locations", (r, s) -> Json.rows(near(r, s)));
        m.put("get_nearby_events", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> l : near(r, s))
                for (Map<String, String> e : s.where("events", "LocationId", l.get("LocationId")))
                    out.add(Store.row("EventId", e.get("EventId"), "EventName", e.get("EventName"),
                            "LocationId", l.get("LocationId"), "LocationName", l.get("LocationName")));
            return Json.rows(out);
        });
        // A new check-in checks the profile out of its open one.
        m.put("add_checkin", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null || s.find("locations", "LocationId", r.p("LocationId")) == null) return Json.fail("no such place");
            for (Map<String, String> c : s.where("checkins", "ProfileId", p.get("ProfileId")))
                if (c.get("isCheckedOut").equals("0")) { c.put("isCheckedOut", "1"); c.put("CheckOutTime", now()); }
            Map<String, String> c = s.insert("checkins", "ProfileCheckInOutId", Store.row("ProfileId", p.get("ProfileId"),
                    "LocationId", r.p("LocationId"), "EventId", r.p("EventId"), "CheckInTime", now(), "CheckOutTime", "", "isCheckedOut", "0"));
            return Json.ok("ProfileCheckInOutId", c.get("ProfileCheckInOutId"));
        });
        m.put("get_my_checkin_list", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : s.where("checkins", "ProfileId", p.get("ProfileId"))) {
                Map<String, String> row = checkin(s, c);
                row.put("ProfileCount", String.valueOf(around(s, p, c.get("LocationId")).size()));
                out.add(row);
            }
            out.sort(Comparator.comparing((Map<String, String> c) -> c.get("CheckInTime")).reversed()); // newest first
            return Json.rows(out);
        });
        m.put("get_checkin_details_byid", (r, s) -> {
            Map<String, String> c = s.find("checkins", "ProfileCheckInOutId", r.p("ProfileCheckInOutId"));
            return Json.rows(c == null ? List.of() : List.of(checkin(s, c)));
        });
        // Others checked in at the place now, narrowed to those sharing a looking-around or activity id asked for ("0" = all).
        m.put("get_checkin_around_my_location", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null) return Json.fail("profile not found");
            List<String> looking = ids(r.p("LookingAroundIds")), activities = ids(r.p("ActivityIds"));
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : around(s, me, r.p("LocationId"))) {
                Map<String, String> v = LoginActions.view(s, s.find("profiles", "ProfileId", c.get("ProfileId")));
                if (!looking.isEmpty() || !activities.isEmpty()) {
                    boolean match = false;
                    for (String id : looking) match |= (',' + v.get("LookingAround")).contains(',' + id + ':');
                    for (String id : activities) match |= (',' + v.get("Activities")).contains(',' + id + ':');
                    if (!match) continue;
                }
                Map<String, String> row = checkin(s, c);
                for (String k : List.of("FirstName", "LastName", "profileImage", "Professions", "Activities", "LookingAround", "Weblinks",
                        "IsDateOfBirthPrivate", "IseMailAddressPrivate", "IsProfessionPrivate", "IsActivityPrivate", "IsWebsitePrivate"))
                    row.put(k, v.get(k));
                row.put("profileImageModifiedOn", v.getOrDefault("profileImageModifiedOn", ""));
                out.add(row);
            }
            return Json.rows(out);
        });
        m.put("get_filter_cred", (r, s) -> Json.ok("data", Map.of("dtLookingAround", s.table("lookingaround"), "dtActivities", s.table("activities"))));
        m.put("getinappnotifications", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> n : s.where("notifications", "ProfileId", p.get("ProfileId"))) {
                Map<String, String> row = Store.row();
                row.putAll(n);
                Map<String, String> from = s.find("profiles", "ProfileId", n.get("SenderProfileId"));
                row.put("SenderName", from == null ? "" : from.get("FirstName") + " " + from.get("LastName"));
                row.put("profileImage", from == null ? "" : from.get("profileImage"));
                row.put("profileImageModifiedOn", from == null ? "" : from.getOrDefault("profileImageModifiedOn", ""));
                out.add(row);
            }
            return Json.ok("data", Map.of("dtData", out));
        });
    }

    /** Places within NEAR_KM of the request's Latitude/Longitude, nearest first. */
    private static List<Map<String, String>> near(Req r, Store s) {
        double lat = num(r.p("Latitude")), lng = num(r.p("Longitude"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : s.table("locations"))
            if (km(lat, lng, l) <= NEAR_KM) out.add(l);
        out.sort(Comparator.comparingDouble(l -> km(lat, lng, l)));
        return out;
    }

    private static double km(double lat, double lng, Map<String, String> l) {
        double dLat = Math.toRadians(num(l.get("Latitude")) - lat), dLng = Math.toRadians(num(l.get("Longitude")) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(l.get("Latitude")))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double num(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    /** Open check-ins of other profiles at the place, leaving out profiles the caller has blocked. */
    private static List<Map<String, String>> around(Store s, Map<String, String> me, String locationId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : s.where("checkins", "LocationId", locationId)) {
            boolean blocked = false;
            for (Map<String, String> b : s.where("blocks", "ProfileId", me.get("ProfileId"))) blocked |= b.get("BlockedProfileId").equals(c.get("ProfileId"));
            if (c.get("isCheckedOut").equals("0") && !c.get("ProfileId").equals(me.get("ProfileId")) && !blocked) out.add(c);
        }
        return out;
    }

    /** A check-in row with its place's and event's names. */
    private static Map<String, String> checkin(Store s, Map<String, String> c) {
        Map<String, String> l = s.find("locations", "LocationId", c.get("LocationId")), e = s.find("events", "EventId", c.get("EventId"));
        Map<String, String> row = Store.row("LocationName", l.get("LocationName"), "Latitude", l.get("Latitude"), "Longitude", l.get("Longitude"),
                "LocationImage", l.get("LocationImage"), "EventName", e == null ? "" : e.get("EventName"));
        row.putAll(c);
        return row;
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String id : list.split(",")) if (!id.isBlank()) out.add(id.trim());
        return out.contains("0") ? List.of() : out;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
