// Part of the replacement server for the app's backend (a stand-in): the one-to-one chat Actions.
package server;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages live in [conversations] (ProfileId = sender, SecondProfileId = receiver, ConversationTime in UTC
 * "yyyy-MM-dd HH:mm:ss.000", isRead/isDeleted "0"/"1"); [chatpins] (ProfileId, PinnedProfileId) and
 * [blocks] (ProfileId, BlockedProfileId) are read for IsPin and isBlocked.
 */
final class MessagingActions {
    private MessagingActions() {}

    private static final List<String> KEYS = List.of("ConversationId", "ConversationText", "ConversationTime",
            "FileCount", "ParentFolder", "ProfileId", "SecondProfileId", "TimeStamp", "ProfileName",
            "MessageAttachmentType", "isDeleted", "DeletedBy", "DeletedByProfileId");

    static void register(Map<String, Action> m) {
        m.put("getmycontactsforlanding", MessagingActions::landing);
        m.put("ischatingallowed", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null) return Json.fail("profile not found");
            return Json.ok("IsChatingAllowed", blocked(s, me.get("ProfileId"), r.p("ChatWithProfileId")) ? "false" : "true");
        });
        m.put("get_individual_chat", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null) return Json.fail("profile not found");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : between(s, me.get("ProfileId"), r.p("ChatWithProfileId"))) {
                if (c.get("SecondProfileId").equals(me.get("ProfileId"))) c.put("isRead", "1");
                out.add(view(s, c));
            }
            return Json.ok("dtConversation", out);
        });
        m.put("send_individual_message", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null || s.find("profiles", "ProfileId", r.p("ChatWithProfileId")) == null) return Json.fail("profile not found");
            if (r.p("ConversationText").isBlank()) return Json.fail("empty message");
            if (blocked(s, me.get("ProfileId"), r.p("ChatWithProfileId"))) return Json.fail("chat not allowed");
            String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
            Map<String, String> c = s.insert("conversations", "ConversationId", Store.row("ConversationText", r.p("ConversationText"),
                    "ConversationTime", now, "FileCount", "0", "ParentFolder", "", "ProfileId", me.get("ProfileId"),
                    "SecondProfileId", r.p("ChatWithProfileId"), "MessageAttachmentType", "0", "isRead", "0",
                    "isDeleted", "0", "DeletedBy", "", "DeletedByProfileId", ""));
            return Json.ok("dtConversation", List.of(view(s, c)));
        });
        m.put("delete_individual_message", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            Map<String, String> c = s.find("conversations", "ConversationId", r.p("ConversationId"));
            if (me == null || c == null || !(me.get("ProfileId").equals(c.get("ProfileId"))
                    || me.get("ProfileId").equals(c.get("SecondProfileId")))) return Json.fail("message not found");
            c.put("isDeleted", "1");
            c.put("DeletedBy", me.get("FirstName"));
            c.put("DeletedByProfileId", me.get("ProfileId"));
            return Json.ok("dtConversation", List.of(view(s, c)));
        });
    }

    /** One landing row per person I have messages with, newest conversation first. */
    private static Object landing(Req r, Store s) {
        Map<String, String> me = LoginActions.profile(r, s);
        if (me == null) return Json.fail("profile not found");
        String id = me.get("ProfileId");
        Map<String, Map<String, String>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Map<String, String> c : s.table("conversations")) {
            String other = c.get("ProfileId").equals(id) ? c.get("SecondProfileId") : c.get("SecondProfileId").equals(id) ? c.get("ProfileId") : null;
            if (other == null) continue;
            if (!last.containsKey(other) || c.get("ConversationTime").compareTo(last.get(other).get("ConversationTime")) >= 0) last.put(other, c);
            unread.merge(other, c.get("ProfileId").equals(other) && c.get("isRead").equals("0") ? 1 : 0, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : last.entrySet()) {
            Map<String, String> p = s.find("profiles", "ProfileId", e.getKey());
            if (p == null) continue;
            boolean pinned = s.where("chatpins", "ProfileId", id).stream().anyMatch(x -> e.getKey().equals(x.get("PinnedProfileId")));
            rows.add(Store.row("MessageByProfileId", e.getKey(), "ProfileName", p.get("FirstName") + " " + p.get("LastName"),
                    "profileImage", p.get("profileImage"), "profileImageModifiedOn", p.getOrDefault("profileImageModifiedOn", ""),
                    "UnreadConversations", String.valueOf(unread.get(e.getKey())),
                    "LastConversation", e.getValue().get("ConversationText"),
                    "LastConversationDateTIme", e.getValue().get("ConversationTime"),
                    "IsPin", String.valueOf(pinned), "isBlocked", String.valueOf(blocked(s, id, e.getKey()))));
        }
        rows.sort((a, b) -> b.get("LastConversationDateTIme").compareTo(a.get("LastConversationDateTIme")));
        return Json.ok("dtMemberList", rows);
    }

    /** Either of the two has blocked the other. */
    private static boolean blocked(Store s, String a, String b) {
        for (Map<String, String> x : s.table("blocks")) {
            if ((a.equals(x.get("ProfileId")) && b.equals(x.get("BlockedProfileId")))
                    || (b.equals(x.get("ProfileId")) && a.equals(x.get("BlockedProfileId")))) return true;
        }
        return false;
    }

    private static List<Map<String, String>> between(Store s, String a, String b) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : s.table("conversations")) {
            if ((c.get("ProfileId").equals(a) && c.get("SecondProfileId").equals(b))
                    || (c.get("ProfileId").equals(b) && c.get("SecondProfileId").equals(a))) out.add(c);
        }
        out.sort((x, y) -> x.get("ConversationTime").compareTo(y.get("ConversationTime")));
        return out;
    }

    /** A message as the chat screen reads it: the 13 keys, sender's name as ProfileName. */
    private static Map<String, String> view(Store s, Map<String, String> c) {
        Map<String, String> p = s.find("profiles", "ProfileId", c.get("ProfileId"));
        Map<String, String> v = new LinkedHashMap<>();
        for (String k : KEYS) v.put(k, c.getOrDefault(k, ""));
        v.put("TimeStamp", c.get("ConversationTime"));
        v.put("ProfileName", p == null ? "" : p.get("FirstName"));
        return v;
    }
}
