// Part of the replacement server for the app's backend (a stand-in): the Settings tab's Actions.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class SettingsActions {
    private SettingsActions() {}

    static void register(Map<String, Action> m) {
        m.put("get_status_message", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            List<Map<String, String>> rows = new ArrayList<>(s.where("statusmessages", "ProfileId", p.get("ProfileId")));
            Collections.reverse(rows); // stored oldest first, sent newest first
            return Json.rows(rows);
        });
        m.put("add_status_message", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            Map<String, String> row = s.insert("statusmessages", "StatusMessageId", Store.row("ProfileId", p.get("ProfileId"),
                    "StatusMessage", r.p("StatusMessage"), "CreatedDate", now()));
            return set(r, s, "StatusMessageId", row.get("StatusMessageId"), "StatusMessage", row.get("StatusMessage"));
        });
        m.put("setissearchable", (r, s) -> set(r, s, "isSearchable", r.p("isSearchable")));
        m.put("updateprofieldistanceunit", (r, s) -> set(r, s, "DistanceUnit", r.p("DistanceUnit")));
        m.put("update_profile_privacy_policy", (r, s) -> set(r, s, "IsDateOfBirthPrivate", r.p("IsDateOfBirthPrivate"),
                "IseMailAddressPrivate", r.p("IseMailAddressPrivate"), "IsProfessionPrivate", r.p("IsProfessionPrivate"),
                "IsActivityPrivate", r.p("IsActivityPrivate"), "IsWebsitePrivate", r.p("IsWebsitePrivate")));
        m.put("unregistergcmdevicefornotification", (r, s) -> set(r, s, "GCMRegistrationId", ""));
        m.put("getblockedbymelist", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> b : s.where("blocks", "ProfileId", p.get("ProfileId"))) {
                Map<String, String> o = s.find("profiles", "ProfileId", b.get("BlockedProfileId"));
                if (o != null) out.add(Store.row("ProfileId", o.get("ProfileId"), "BlockedOn", b.get("BlockedOn"),
                        "FirstName", o.get("FirstName"), "LastName", o.get("LastName"), "profileImage", o.get("profileImage"),
                        "profileImageModifiedOn", o.getOrDefault("profileImageModifiedOn", "")));
            }
            return Json.ok("dtBlocked", out);
        });
        m.put("unblockprofile", (r, s) -> {
            Map<String, String> p = LoginActions.profile(r, s);
            if (p == null) return Json.fail("profile not found");
            boolean gone = s.table("blocks").removeIf(b -> b.get("ProfileId").equals(p.get("ProfileId"))
                    && b.get("BlockedProfileId").equals(r.p("ProfileId")));
            return gone ? Json.ok() : Json.fail("not blocked");
        });
        m.put("contactus", (r, s) -> {
            s.insert("contactmessages", "ContactMessageId", Store.row("DeviceId", r.device(), "SenderName", r.p("txtSenderName"),
                    "Message", r.p("txtSenderMessage"), "Email", r.p("txtSenderEmail"), "ContactNumber", r.p("txtContactNumber"),
                    "CreatedDate", now()));
            return Json.ok();
        });
        // A page for the app's web view (a GET with the query in the URL): its HTML text as stored.
        m.put("get_page", (r, s) -> {
            Map<String, String> page = s.find("pages", "PageName", r.p("PageName"));
            return page == null ? Json.fail("no such page") : page.get("Content");
        });
    }

    private static Object set(Req r, Store s, String... colValues) {
        Map<String, String> p = LoginActions.profile(r, s);
        if (p == null) return Json.fail("profile not found");
        for (int i = 0; i + 1 < colValues.length; i += 2) p.put(colValues[i], colValues[i + 1]);
        return Json.ok();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
