// Part of the replacement server for the app's backend (a stand-in): product search, its sellers and the location tree.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductsActions {
    private ProductsActions() {}

    /** Keys of a loadmoresearchproduct row, as the app reads them. */
    private static final List<String> PRODUCT = List.of("RowNum", "ProductId", "ProductName", "AddedBy", "AddedDate", "BrandId",
            "DepartmentId", "SectionId", "UnitId", "UnitValue", "ProductBarcode", "ProductASINNo", "isApproved", "ApprovedBy", "ApprovedOn",
            "UnitPriceCurrencyId", "UnitPrice", "MPN", "Model", "ManufacturerId", "Color", "PackageQty", "Dimension", "ProductDescription",
            "ProductImageCount", "hasFeatures", "BusinessProductImage", "BrandName", "ManufacturerName", "CurrencyNameSymbol", "UnitName",
            "ImageFolderName", "MobileMidImageName");
    /** Keys of a loadsearchedproductdetails row besides the product's. */
    private static final List<String> SELLER = List.of("ReleaseDate", "BusinessXProductId", "BusinessId", "PhotoCount", "ThumbImageName",
            "OriginalImageName", "WebMidImageName", "DefaultImageId", "WebMaxImageName", "ProductSKUNumber", "CurrencyId", "SaleRate",
            "ProductMRP", "DiscountType", "Discount", "PerUnitPrice", "BusinessName", "AreaName", "Sequence", "ImageFolderNameMaster",
            "MobileMidImageNameMaster");
    /** The place ids the app sends, and the business columns holding them. */
    private static final Map<String, String> PLACE = Map.of("CountryId", "CountryId", "StateId", "StateId", "DistrictId", "DistrictCountyId",
            "CityId", "CityId", "AreaId", "AreaId");

    static void register(Map<String, Action> m) {
        m.put("loadmoresearchproduct", ProductsActions::search);
        m.put("gettagsearchcombined", (r, s) -> {
            String t = r.p("SearchText").trim().toLowerCase();
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> x : s.table("tags")) if (x.get("TagName").toLowerCase().contains(t)) out.add(Store.row("TagName", x.get("TagName")));
            for (Map<String, String> x : s.table("businessproducts"))
                if (x.get("ProductName").toLowerCase().contains(t)) out.add(Store.row("TagName", x.get("ProductName")));
            return list(out);
        });
        m.put("loadsearchedproductdetails", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> bp : s.where("businessproducts", "ProductId", r.p("ProductId"))) {
                Map<String, String> b = s.find("businesses", "BusinessId", bp.get("BusinessId"));
                if (b == null || !inPlace(r, b, 0, 0)) continue;
                Map<String, String> row = product(bp);
                for (String k : SELLER) row.put(k, bp.getOrDefault(k, ""));
                row.put("BusinessName", b.get("BusinessName"));
                Map<String, String> a = s.find("areas", "AreaId", b.getOrDefault("AreaId", ""));
                row.put("AreaName", a == null ? "" : a.get("AreaName"));
                out.add(row);
            }
            return list(out);
        });
        m.put("getstatelist", (r, s) -> list(s.where("states", "CountryId", r.p("CountryId"))));
        m.put("filldistricts", (r, s) -> list(s.where("districts", "StateId", r.p("StateId"))));
        m.put("fillcitiesfordistrict", (r, s) -> list(s.where("cities", "DistrictId", r.p("DistrictId"))));
        m.put("fillcityforstate", (r, s) -> list(s.where("cities", "StateId", r.p("StateId"))));
        m.put("fillareas", (r, s) -> list(s.where("areas", "CityId", r.p("CityId"))));
    }

    /** Lists as the product screens read them: data.dtData. */
    private static Map<String, Object> list(List<Map<String, String>> rows) { return Json.ok("data", Map.of("dtData", rows)); }

    private static Map<String, String> product(Map<String, String> bp) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : PRODUCT) row.put(k, bp.getOrDefault(k, ""));
        row.put("ProductImageCount", bp.getOrDefault("PhotoCount", "0"));
        row.put("isApproved", "True");
        return row;
    }

    /** The shop lies in the chosen place ("0" or "" = any), and within Km of the given point when one is given. */
    private static boolean inPlace(Req r, Map<String, String> b, double lat, double lng) {
        for (Map.Entry<String, String> k : PLACE.entrySet()) {
            String want = r.p(k.getKey());
            if (!want.isEmpty() && !want.equals("0") && !want.equals(b.get(k.getValue()))) return false;
        }
        if (lat == 0 && lng == 0 || b.getOrDefault("Latitude", "").isEmpty()) return lat == 0 && lng == 0;
        double km = Double.parseDouble(r.p("Km").isEmpty() || r.p("Km").equals("0") ? "50" : r.p("Km"));
        double dLat = Math.toRadians(Double.parseDouble(b.get("Latitude")) - lat), dLng = Math.toRadians(Double.parseDouble(b.get("Longitude")) - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(b.get("Latitude")))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h)) <= km;
    }

    private static double num(String v) { try { return Double.parseDouble(v); } catch (RuntimeException e) { return 0; } }

    /** One row per product sold in the place that matches the text, sorted (likes: the shops' likes, ratings: their best star), one page plus one row (the app's sign of a next page). */
    private static Object search(Req r, Store s) {
        String t = r.p("SearchText").trim().toLowerCase();
        double lat = num(r.p("Latitude")), lng = num(r.p("Longitude"));
        Map<String, Map<String, String>> found = new LinkedHashMap<>();
        Map<String, double[]> score = new LinkedHashMap<>();
        for (Map<String, String> bp : s.table("businessproducts")) {
            Map<String, String> b = s.find("businesses", "BusinessId", bp.get("BusinessId"));
            String text = (bp.get("ProductName") + " " + bp.get("BrandName") + " " + bp.get("ManufacturerName") + " " + bp.get("ProductTags")).toLowerCase();
            if (b == null || !text.contains(t) || !inPlace(r, b, lat, lng)) continue;
            found.putIfAbsent(bp.get("ProductId"), product(bp));
            double[] sc = score.computeIfAbsent(bp.get("ProductId"), k -> new double[2]);
            sc[0] += s.where("businesslikes", "BusinessId", b.get("BusinessId")).size();
            for (Map<String, String> v : s.where("reviews", "BusinessId", b.get("BusinessId")))
                if ("0".equals(v.get("ParentRatingId"))) sc[1] = Math.max(sc[1], num(v.get("StarCount")));
        }
        List<Map<String, String>> rows = new ArrayList<>(found.values());
        Comparator<Map<String, String>> by = switch (r.p("SortBy")) {
            case "1" -> Comparator.comparingDouble(x -> score.get(x.get("ProductId"))[0]);
            case "2" -> Comparator.comparingDouble(x -> score.get(x.get("ProductId"))[1]);
            default -> Comparator.comparing(x -> x.get("AddedDate"));
        };
        rows.sort(r.p("SortOrder").equals("2") ? by : by.reversed());
        int per = (int) num(r.p("ItemPerPage")), from = Math.max(0, ((int) num(r.p("PageNo")) - 1) * per);
        List<Map<String, String>> page = rows.subList(Math.min(from, rows.size()), Math.min(from + per + 1, rows.size()));
        for (int i = 0; i < page.size(); i++) page.get(i).put("RowNum", String.valueOf(from + i + 1));
        return list(new ArrayList<>(page));
    }
}
