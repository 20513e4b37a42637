// Part of the replacement server for the app's backend (a stand-in): other people's profiles, people around, circles, reports and blocks.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CirclesActions {
    private CirclesActions() {}

    private static final List<String> FLAGS = List.of("IsDateOfBirthPrivate", "IseMailAddressPrivate",
            "IsProfessionPrivate", "IsActivityPrivate", "IsWebsitePrivate");

    static void register(Map<String, Action> m) {
        m.put("get_Other_profile_details", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s), p = s.find("profiles", "ProfileId", r.p("ProfileId"));
            if (me == null || p == null || blocked(s, p.get("ProfileId"), me.get("ProfileId"))) return Json.fail("profile not found");
            Map<String, String> v = person(s, p);
            v.put("MobileNo", "");
            v.put("DeviceId", "");
            v.put("VerificationCode", "");
            return Json.rows(List.of(v));
        });
        m.put("reportabuseprofile", (r, s) -> note(r, s, "profilereports", "ReportedProfileId", "ReportedOn"));
        m.put("reportblockprofile", (r, s) -> note(r, s, "blocks", "BlockedProfileId", "BlockedOn"));
        m.put("getacivitywisepeoplearound", CirclesActions::around);
        m.put("getmycircles", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            return me == null ? Json.fail("profile not found") : Json.ok("dtdata", s.where("circles", "ProfileId", me.get("ProfileId")));
        });
        m.put("createcircle", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null || r.p("CircleName").isBlank()) return Json.fail("circle name missing");
            return Json.ok("CircleId", s.insert("circles", "CircleId", Store.row("CircleId", "", "ProfileId", me.get("ProfileId"),
                    "CircleName", r.p("CircleName").trim(), "ParentCircleId", "0", "Depth", "0")).get("CircleId"));
        });
        m.put("addprofileincircle", (r, s) -> {
            if (s.find("profiles", "ProfileId", r.p("ContactProfileId")) == null) return Json.fail("profile not found");
            for (String c : r.p("CircleIds").split(",")) {
                if (mine(r, s, c) == null) return Json.fail("circle not found");
                if (member(s, c, r.p("ContactProfileId")) == null) add(s, c, r.p("ContactProfileId"));
            }
            return Json.ok();
        });
        m.put("SaveInCircle", (r, s) -> {
            if (mine(r, s, r.p("CircleId")) == null) return Json.fail("circle not found");
            s.delete("circlemembers", "CircleId", r.p("CircleId"));
            for (String id : r.p("ContactProfileIds").split(","))
                if (s.find("profiles", "ProfileId", id.trim()) != null) add(s, r.p("CircleId"), id.trim());
            return Json.ok();
        });
        m.put("getmembersfrommycircle", (r, s) -> {
            if (mine(r, s, r.p("CircleId")) == null) return Json.fail("circle not found");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : s.where("circlemembers", "CircleId", r.p("CircleId"))) {
                Map<String, String> v = person(s, s.find("profiles", "ProfileId", c.get("ProfileId")));
                v.put("UpdatedOn", c.get("AddedOn"));
                out.add(v);
            }
            return Json.ok("dtData", out);
        });
        m.put("getmembersfrommycirclebyprofessioncount", CirclesActions::byProfession);
    }

    /** A profile as the people lists and the profile screen read it: private flags as "true"/"false". */
    private static Map<String, String> person(Store s, Map<String, String> p) {
        Map<String, String> v = LoginActions.view(s, p);
        for (String f : FLAGS) v.put(f, String.valueOf(v.get(f).equals("1") || v.get(f).equalsIgnoreCase("true")));
        v.put("profileImageModifiedOn", p.getOrDefault("profileImageModifiedOn", ""));
        v.put("LastLatitude", p.get("Latitude"));
        v.put("LastLongitude", p.get("Longitude"));
        return v;
    }

    /** The settings area's [blocks] table: ProfileId has blocked BlockedProfileId. */
    private static boolean blocked(Store s, String by, String whom) {
        for (Map<String, String> b : s.where("blocks", "ProfileId", by)) if (b.get("BlockedProfileId").equals(whom)) return true;
        return false;
    }

    /** Records a report ([profilereports]) or a block ([blocks]) of ProfileId by the caller. */
    private static Object note(Req r, Store s, String table, String col, String onCol) {
        Map<String, String> me = LoginActions.profile(r, s);
        if (me == null || s.find("profiles", "ProfileId", r.p("ProfileId")) == null) return Json.fail("profile not found");
        if (!table.equals("blocks") || !blocked(s, me.get("ProfileId"), r.p("ProfileId")))
            s.insert(table, null, Store.row("ProfileId", me.get("ProfileId"), col, r.p("ProfileId"), onCol, now()));
        return Json.ok();
    }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    /** People (not those who blocked me) within SearchRadious (degrees) of Latitude/Longitude, nearest first, doing any of ActivityId; one look-ahead row past the page. */
    private static Object around(Req r, Store s) {
        Map<String, String> me = LoginActions.profile(r, s);
        if (me == null) return Json.fail("profile not found");
        double lat = Double.parseDouble(r.p("Latitude")), lng = Double.parseDouble(r.p("Longitude")), radius = Double.parseDouble(r.p("SearchRadious"));
        List<String> acts = r.p("ActivityId").isBlank() ? List.of() : Arrays.asList(r.p("ActivityId").split(","));
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> p : s.table("profiles")) {
            String id = p.get("ProfileId");
            if (id.equals(me.get("ProfileId")) || blocked(s, id, me.get("ProfileId"))
                    || p.get("Latitude").isEmpty() || p.get("Longitude").isEmpty()) continue;
            if (Math.hypot(Double.parseDouble(p.get("Latitude")) - lat, Double.parseDouble(p.get("Longitude")) - lng) > radius) continue;
            if (!acts.isEmpty() && s.where("profileactivities", "ProfileId", id).stream().noneMatch(a -> acts.contains(a.get("ActivityId")))) continue;
            near.add(p);
        }
        near.sort(Comparator.comparingDouble(p -> Math.hypot(Double.parseDouble(p.get("Latitude")) - lat, Double.parseDouble(p.get("Longitude")) - lng)));
        int per = Integer.parseInt(r.p("ItemPerPage")), from = (Integer.parseInt(r.p("PageNo")) - 1) * per;
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = from; i < Math.min(near.size(), from + per + 1); i++) out.add(person(s, near.get(i)));
        return Json.ok("dtdata", out);
    }

    private static Map<String, String> mine(Req r, Store s, String circleId) {
        Map<String, String> me = LoginActions.profile(r, s), c = s.find("circles", "CircleId", circleId.trim());
        return me == null || c == null || !c.get("ProfileId").equals(me.get("ProfileId")) ? null : c;
    }

    private static Map<String, String> member(Store s, String circleId, String profileId) {
        for (Map<String, String> c : s.where("circlemembers", "CircleId", circleId.trim())) if (c.get("ProfileId").equals(profileId)) return c;
        return null;
    }

    private static void add(Store s, String circleId, String profileId) {
        s.insert("circlemembers", null, Store.row("CircleId", circleId.trim(), "ProfileId", profileId, "AddedOn", now()));
    }

    /** One row per (member, profession) of the circle (CircleId "0": all my circles); ProfileCount = members with that profession. */
    private static Object byProfession(Req r, Store s) {
        Map<String, String> me = LoginActions.profile(r, s);
        if (me == null) return Json.fail("profile not found");
        List<String> members = new ArrayList<>();
        for (Map<String, String> c : s.where("circles", "ProfileId", me.get("ProfileId"))) {
            if (!r.p("CircleId").equals("0") && !r.p("CircleId").equals(c.get("CircleId"))) continue;
            for (Map<String, String> m : s.where("circlemembers", "CircleId", c.get("CircleId")))
                if (!members.contains(m.get("ProfileId"))) members.add(m.get("ProfileId"));
        }
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (String id : members) {
            Map<String, String> p = s.find("profiles", "ProfileId", id);
            for (Map<String, String> pp : s.where("profileprofessions", "ProfileId", id)) {
                Map<String, String> e = s.find("professions", "ProfessionId", pp.get("ProfessionId"));
                if (e != null) groups.computeIfAbsent(e.get("ProfessionId"), k -> new ArrayList<>()).add(Store.row("ProfileId", id,
                        "ExpertiseId", e.get("ProfessionId"), "ExpertiseName", e.get("ProfessionName"), "UserName", p.get("FirstName") + " " + p.get("LastName"),
                        "FirstName", p.get("FirstName"), "MiddleName", "", "LastName", p.get("LastName")));
            }
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (List<Map<String, String>> g : groups.values()) for (Map<String, String> row : g) { row.put("ProfileCount", String.valueOf(g.size())); out.add(row); }
        return Json.ok("dtData", out);
    }
}
