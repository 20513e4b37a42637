// Part of the replacement server for the app's backend (a stand-in): the business page, its products, likes, shortlists, call requests, reviews and admins.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BusinessActions {
    private BusinessActions() {}

    /** Keys of a getbusinessdetails row (all read by the app), filled from the [businesses] row or computed. */
    private static final String[] BUSINESS_KEYS = ("AreaId AreaName BusinessAddress BusinessId BusinessName BusinessStatus BusinessTypeId"
            + " CityId CityName ContactNo1 ContactNo2 CountryId CountryName CreatedBy CreatedByName CreatedDate DefaultImageId Email landmark"
            + " Latitude Longitude MobileMidImageName OriginalImageName Owner PhotoCount Pincode StateId StateName ThumbImageName UpdatedBy"
            + " UpdatedByName WebMidImageName Website isPaid AvgRating RatingCount TotalRates BusinessSerialNumber ThumbDownCount ThumbUpCount"
            + " DistrictCountyId DistrictCountyName SubDistrictCountyId SubDistrictCountyName ProductCount SubscriptionEndDate BusinessImages"
            + " BusinessTags isAdmin isOwner PaymentOption OtherLink1 OtherLink2 NatureOfBusinessName VisitCount isShortlisted"
            + " BusinessCategoryId ImageFolderName Rating1StarCount Rating2StarCount Rating3StarCount Rating4StarCount Rating5StarCount"
            + " RequestACallId").split(" ");
    /** Keys of a getbusinessproducts row. */
    private static final String[] PRODUCT_KEYS = ("RowNum BusinessXProductId BusinessId ProductId ProductDescription AddedBy AddedByName"
            + " AddedDate PhotoCount ThumbImageName OriginalImageName MobileMidImageName WebMidImageName DefaultImageId ProductName ProductTags"
            + " ProductImages ImageFolderName BrandId ManufacturerId UnitPriceCurrencyId UnitId PackageQty Dimension Color UnitValue UnitPrice"
            + " SaleRate ProductMRP DiscountType Discount PerUnitPrice BrandName ManufacturerName CurrencyNameSymbol UnitName"
            + " ImageFolderNameMaster MobileMidImageNameMaster ProductBarcode ProductASINNo ProductSKUNumber MPN Model PerUnitId PerUnitValue"
            + " ReleaseDate DepartmentId SectionId AdminCopiedImage PerUnitName DepartmentName SectionName AdminImage hasFeatures Features").split(" ");

    static void register(Map<String, Action> m) {
        m.put("getbusinessdetails", BusinessActions::details);
        m.put("getbusinessproducts", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : s.where("businessproducts", "BusinessId", r.p("BusinessId"))) {
                Map<String, String> row = filled(PRODUCT_KEYS, p);
                row.put("RowNum", String.valueOf(out.size() + 1));
                out.add(row);
            }
            return list(out);
        });
        m.put("addproduct", (r, s) -> {
            Map<String, String> b = business(r, s);
            if (b == null || !manages(r, s, b)) return Json.fail("not allowed");
            if (r.p("ProductName").isBlank()) return Json.fail("Please enter product name");
            Map<String, String> me = LoginActions.profile(r, s);
            Map<String, String> row = filled(PRODUCT_KEYS, Map.of());
            row.putAll(Store.row("BusinessId", b.get("BusinessId"), "ProductId", s.nextId("businessproducts", "ProductId"),
                    "ProductName", r.p("ProductName").trim(), "ProductDescription", r.p("ProductDescription"), "AddedBy", r.device(),
                    "AddedByName", me.get("FirstName") + " " + me.get("LastName"), "AddedDate", now(),
                    "ImageFolderName", b.getOrDefault("ImageFolderName", ""), "PhotoCount", "0", "DefaultImageId", "0", "hasFeatures", "False",
                    "DepartmentId", "0", "SectionId", "0", "UnitId", "0", "PerUnitId", "0"));
            row = s.insert("businessproducts", "BusinessXProductId", row);
            return Json.ok("BusinessXProductId", row.get("BusinessXProductId"), "ProductId", row.get("ProductId"));
        });
        m.put("deleteproduct", (r, s) -> {
            Map<String, String> b = business(r, s);
            if (b == null || !manages(r, s, b)) return Json.fail("not allowed");
            Map<String, String> p = s.find("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
            if (p == null || !p.get("BusinessId").equals(b.get("BusinessId"))) return Json.fail("product not found");
            s.delete("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
            return Json.ok();
        });
        m.put("addbusinessthumb", (r, s) -> toggle(r, s, "businesslikes", true));
        m.put("shortlistbusiness", (r, s) -> toggle(r, s, "shortlists", true));
        m.put("removefromshortlistbusiness", (r, s) -> toggle(r, s, "shortlists", false));
        m.put("insertrequestacall", (r, s) -> {
            Map<String, String> b = business(r, s), me = LoginActions.profile(r, s);
            if (b == null || me == null) return Json.fail("not found");
            Map<String, String> c = s.insert("callrequests", "RequestACallId", Store.row("RequestACallId", "",
                    "BusinessId", b.get("BusinessId"), "ProfileId", me.get("ProfileId"), "RequestDate", now()));
            return Json.ok("CallStatus", "true", "RequestACallId", c.get("RequestACallId"));
        });
        m.put("deletebusiness", (r, s) -> {
            Map<String, String> b = business(r, s);
            if (b == null || !r.device().equals(b.get("CreatedBy"))) return Json.fail("not allowed");
            for (String t : List.of("businesses", "businessproducts", "businesstags", "businessadmins", "businesslikes", "shortlists", "callrequests", "reviews"))
                s.delete(t, "BusinessId", b.get("BusinessId"));
            return Json.ok();
        });
        m.put("exitasbusinessadmin", (r, s) -> {
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null) return Json.fail("profile not found");
            boolean removed = s.table("businessadmins").removeIf(a -> a.get("BusinessId").equals(r.p("BusinessId")) && a.get("ProfileId").equals(me.get("ProfileId")));
            return removed ? Json.ok() : Json.fail("not an admin");
        });
        m.put("mybusinesslist", (r, s) -> businesses(r, s, b -> manages(r, s, b)));
        m.put("getshortlistedbusiness", (r, s) -> businesses(r, s, b -> marked(s, "shortlists", b, r.device())));
        m.put("searchbusinessbytag", (r, s) -> {
            String q = r.p("SearchText").trim().toLowerCase();
            return businesses(r, s, b -> b.get("BusinessName").toLowerCase().contains(q)
                    || s.where("businesstags", "BusinessId", b.get("BusinessId")).stream().anyMatch(t -> t.get("TagName").toLowerCase().contains(q)));
        });
        m.put("getrequestacalllist", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : s.table("callrequests")) {
                Map<String, String> b = s.find("businesses", "BusinessId", c.get("BusinessId"));
                Map<String, String> p = s.find("profiles", "ProfileId", c.get("ProfileId"));
                if (b == null || p == null || !manages(r, s, b)) continue;
                out.add(Store.row("RequestACallId", c.get("RequestACallId"), "BusinessId", b.get("BusinessId"), "BusinessName", b.get("BusinessName"),
                        "FirstName", p.get("FirstName"), "LastName", p.get("LastName"), "MobileNo", p.get("MobileNo"), "RequestDate", c.get("RequestDate")));
            }
            return list(out);
        });
        m.put("getbusinessadmins", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> a : s.where("businessadmins", "BusinessId", r.p("BusinessId"))) {
                Map<String, String> p = s.find("profiles", "ProfileId", a.get("ProfileId"));
                if (p != null) out.add(Store.row("ProfileId", p.get("ProfileId"), "FirstName", p.get("FirstName"), "LastName", p.get("LastName"), "MobileNo", p.get("MobileNo")));
            }
            return list(out);
        });
        m.put("addbusinessadmin", (r, s) -> {
            Map<String, String> b = business(r, s);
            if (b == null || !r.device().equals(b.get("CreatedBy"))) return Json.fail("Only the owner can add admins");
            Map<String, String> p = s.find("profiles", "MobileNo", r.p("MobileNo").trim());
            if (p == null) return Json.fail("No profile with this mobile number");
            if (p.get("DeviceId").equals(b.get("CreatedBy")) || isAdmin(s, b, p)) return Json.fail("Already an admin");
            s.insert("businessadmins", null, Store.row("BusinessId", b.get("BusinessId"), "ProfileId", p.get("ProfileId")));
            return Json.ok();
        });
        m.put("removebusinessadmin", (r, s) -> {
            Map<String, String> b = business(r, s);
            if (b == null || !r.device().equals(b.get("CreatedBy"))) return Json.fail("Only the owner can remove admins");
            boolean removed = s.table("businessadmins").removeIf(a -> a.get("BusinessId").equals(b.get("BusinessId")) && a.get("ProfileId").equals(r.p("ProfileId")));
            return removed ? Json.ok() : Json.fail("not an admin");
        });
        m.put("addbusinessrating", (r, s) -> {
            Map<String, String> b = business(r, s), me = LoginActions.profile(r, s);
            if (b == null || me == null) return Json.fail("not found");
            boolean reply = !r.p("ParentRatingId").equals("0") && !r.p("ParentRatingId").isEmpty();
            if (r.p("Comment").isBlank() || (!reply && r.p("StarCount").matches("0?"))) return Json.fail("Please give a rating and a comment");
            s.insert("reviews", "RatingId", Store.row("RatingId", "", "BusinessId", b.get("BusinessId"), "ParentRatingId", reply ? r.p("ParentRatingId") : "0",
                    "StarCount", reply ? "0" : r.p("StarCount"), "Comment", r.p("Comment").trim(), "AddedDate", now(), "AddedBy", me.get("ProfileId"),
                    "CommentLevel", r.p("CommentLevel")));
            return Json.ok();
        });
    }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    private static Map<String, Object> list(List<Map<String, String>> rows) { return Json.ok("data", Map.of("dtData", rows)); }

    private static Map<String, String> filled(String[] keys, Map<String, String> from) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : keys) row.put(k, from.getOrDefault(k, ""));
        return row;
    }

    private static Map<String, String> business(Req r, Store s) { return s.find("businesses", "BusinessId", r.p("BusinessId")); }

    private static boolean isAdmin(Store s, Map<String, String> b, Map<String, String> p) {
        return p != null && s.where("businessadmins", "BusinessId", b.get("BusinessId")).stream().anyMatch(a -> a.get("ProfileId").equals(p.get("ProfileId")));
    }

    /** The caller owns the business or is one of its admins. */
    private static boolean manages(Req r, Store s, Map<String, String> b) {
        return !r.device().isEmpty() && (r.device().equals(b.get("CreatedBy")) || isAdmin(s, b, LoginActions.profile(r, s)));
    }

    private static boolean marked(Store s, String table, Map<String, String> b, String device) {
        return s.where(table, "BusinessId", b.get("BusinessId")).stream().anyMatch(x -> x.get("DeviceId").equals(device));
    }

    /** Adds or removes the caller's row in a (BusinessId, DeviceId) table. */
    private static Object toggle(Req r, Store s, String table, boolean on) {
        Map<String, String> b = business(r, s);
        if (b == null || r.device().isEmpty()) return Json.fail("not found");
        if (on && marked(s, table, b, r.device())) return Json.fail("already done");
        if (on) s.insert(table, null, Store.row("BusinessId", b.get("BusinessId"), "DeviceId", r.device()));
        else s.table(table).removeIf(x -> x.get("BusinessId").equals(b.get("BusinessId")) && x.get("DeviceId").equals(r.device()));
        return Json.ok();
    }

    private static Object businesses(Req r, Store s, java.util.function.Predicate<Map<String, String>> keep) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : new ArrayList<>(s.table("businesses"))) if (keep.test(b)) out.add(view(r, s, b));
        return list(out);
    }

    private static String name(Store s, String table, String col, String id, String nameCol) {
        Map<String, String> row = s.find(table, col, id);
        return row == null ? "" : row.get(nameCol);
    }

    /** A business as getbusinessdetails describes it to the caller: every key present. */
    static Map<String, String> view(Req r, Store s, Map<String, String> b) {
        Map<String, String> v = filled(BUSINESS_KEYS, b);
        String id = b.get("BusinessId");
        Map<String, String> me = LoginActions.profile(r, s);
        v.put("AreaName", name(s, "areas", "AreaId", v.get("AreaId"), "AreaName"));
        v.put("CityName", name(s, "cities", "CityId", v.get("CityId"), "CityName"));
        v.put("StateName", name(s, "states", "StateId", v.get("StateId"), "StateName"));
        v.put("CountryName", name(s, "countries", "CountryId", v.get("CountryId"), "CountryName"));
        v.put("DistrictCountyName", name(s, "districts", "DistrictId", v.get("DistrictCountyId"), "DistrictName"));
        Map<String, String> owner = s.find("profiles", "DeviceId", b.get("CreatedBy"));
        if (owner != null) v.put("CreatedByName", owner.get("FirstName") + " " + owner.get("LastName"));
        for (String k : List.of("Latitude", "Longitude")) if (v.get(k).isEmpty()) v.put(k, "0.0000000");
        if (v.get("VisitCount").isEmpty()) v.put("VisitCount", "0");
        if (v.get("isPaid").isEmpty()) v.put("isPaid", "False");
        // The photo screen splits "id:#:name" entries on "," as they come, so the list goes out without its trailing comma.
        v.put("BusinessImages", v.get("BusinessImages").replaceAll(",$", ""));
        int[] stars = new int[6];
        int total = 0, count = 0;
        for (Map<String, String> x : s.where("reviews", "BusinessId", id)) {
            if (!x.get("ParentRatingId").equals("0")) continue;
            int n = Integer.parseInt(x.get("StarCount"));
            stars[n]++;
            total += n;
            count++;
        }
        for (int i = 1; i <= 5; i++) v.put("Rating" + i + "StarCount", String.valueOf(stars[i]));
        v.put("RatingCount", String.valueOf(count));
        v.put("TotalRates", String.valueOf(total));
        v.put("AvgRating", count == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", total / (double) count));
        v.put("ThumbUpCount", String.valueOf(s.where("businesslikes", "BusinessId", id).size()));
        v.put("ThumbDownCount", "0");
        v.put("ProductCount", String.valueOf(s.where("businessproducts", "BusinessId", id).size()));
        StringBuilder tags = new StringBuilder();
        for (Map<String, String> t : s.where("businesstags", "BusinessId", id)) tags.append(t.get("TagId")).append(":#:").append(t.get("TagName")).append(',');
        v.put("BusinessTags", tags.toString());
        v.put("isOwner", String.valueOf(!r.device().isEmpty() && r.device().equals(b.get("CreatedBy"))));
        v.put("isAdmin", String.valueOf(isAdmin(s, b, me)));
        v.put("isShortlisted", marked(s, "shortlists", b, r.device()) ? "1" : "0");
        String call = "0";
        for (Map<String, String> c : s.where("callrequests", "BusinessId", id))
            if (me != null && c.get("ProfileId").equals(me.get("ProfileId"))) call = c.get("RequestACallId");
        v.put("RequestACallId", call);
        return v;
    }

    private static Object details(Req r, Store s) {
        Map<String, String> b = business(r, s);
        if (b == null) return Json.fail("business not found");
        if (!r.device().equals(b.get("CreatedBy")))
            b.put("VisitCount", String.valueOf(Integer.parseInt(b.getOrDefault("VisitCount", "").isEmpty() ? "0" : b.get("VisitCount")) + 1));
        Map<String, String> v = view(r, s, b);
        List<Map<String, String>> tags = new ArrayList<>(), images = new ArrayList<>(), comments = new ArrayList<>();
        for (Map<String, String> t : s.where("businesstags", "BusinessId", b.get("BusinessId")))
            tags.add(Store.row("TagId", t.get("TagId"), "TagName", t.get("TagName")));
        for (String e : b.getOrDefault("BusinessImages", "").split(","))
            if (e.contains(":#:")) images.add(Store.row("OriginalImageName", e.substring(e.indexOf(":#:") + 3)));
        List<Map<String, String>> reviews = s.where("reviews", "BusinessId", b.get("BusinessId"));
        for (Map<String, String> root : reviews) {
            if (!root.get("ParentRatingId").equals("0")) continue;
            for (Map<String, String> x : reviews) {
                if (x != root && !x.get("ParentRatingId").equals(root.get("RatingId"))) continue;
                Map<String, String> p = s.find("profiles", "ProfileId", x.get("AddedBy"));
                comments.add(Store.row("PRID", root.get("RatingId"), "PRDATE", root.get("AddedDate"), "RatingId", x.get("RatingId"),
                        "ParentRatingId", x.get("ParentRatingId"), "StarCount", x.get("StarCount"), "Comment", x.get("Comment"),
                        "AddedDate", x.get("AddedDate"), "AddedBy", x.get("AddedBy"), "ImageCount", "0", "CommentLevel", x.get("CommentLevel"),
                        "level", x.get("CommentLevel"), "path", root.get("RatingId") + (x == root ? "" : "/" + x.get("RatingId")),
                        "FirstName", p == null ? "" : p.get("FirstName"), "LastName", p == null ? "" : p.get("LastName"),
                        "ImageId", "", "OriginalImage", "", "MediumImage", "", "ThumbImage", "", "FolderName", ""));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtBusiness", List.of(v));
        data.put("isOwner", v.get("isOwner"));
        data.put("isAdmin", v.get("isAdmin"));
        data.put("isBusinessLiked", String.valueOf(marked(s, "businesslikes", b, r.device())));
        data.put("dtTags", tags);
        data.put("dtImages", images);
        return Json.ok("data", data, "dtComments", comments);
    }
}
