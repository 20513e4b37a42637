// Part of the replacement server for the app's backend (a stand-in): registering a business, editing products, their photos and features.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RegisterActions {
    private RegisterActions() {}

    /** Columns of a [businessproducts] row: the keys getbusinessproducts answers, plus ProductDeptSec. */
    static final String[] PRODUCT_COLS = ("AddedBy AddedByName AddedDate BusinessId BusinessXProductId DefaultImageId MobileMidImageName"
            + " OriginalImageName PhotoCount ProductDescription ProductId ProductImages ProductName ProductTags RowNum ThumbImageName"
            + " WebMidImageName ImageFolderName BrandId ManufacturerId UnitPriceCurrencyId UnitId PackageQty Dimension Color UnitValue"
            + " UnitPrice SaleRate ProductMRP DiscountType Discount PerUnitPrice BrandName ManufacturerName CurrencyNameSymbol UnitName"
            + " ImageFolderNameMaster MobileMidImageNameMaster ProductBarcode ProductASINNo ProductSKUNumber MPN Model PerUnitId"
            + " PerUnitValue ReleaseDate DepartmentId SectionId AdminCopiedImage PerUnitName DepartmentName SectionName AdminImage"
            + " hasFeatures Features ProductDeptSec").split(" ");
    /** Form fields of addupdateproduct stored under the same name. */
    private static final String[] SAME = ("ProductName ProductDescription ProductBarcode ProductASINNo ProductSKUNumber SaleRate ProductMRP"
            + " ManufacturerId ManufacturerName BrandId BrandName DepartmentId DepartmentName SectionId SectionName UnitValue PerUnitPrice"
            + " MPN Model Color PackageQty Dimension DiscountType Discount PerUnitValue ReleaseDate ProductDeptSec").split(" ");

    static void register(Map<String, Action> m) {
        m.put("getunitmaster", (r, s) -> list(s.table("units")));
        m.put("getmanufacturermaster", (r, s) -> list(s.table("manufacturers")));
        m.put("getbrandmaster", (r, s) -> list(s.table("brands")));
        m.put("getproductdepartmentmaster", (r, s) -> list(s.table("departments")));
        m.put("getsectionmaster", (r, s) -> list(s.where("sections", "DepartmentId", r.p("DepartmentId"))));
        m.put("getcurrencymasterlist", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : s.table("countries"))
                out.add(Store.row("CurrencyId", c.get("CurrencyId"), "CurrencyNameShort", c.get("CurrencyShortName"),
                        "CurrencyNameLong", c.get("CurrencyName"), "CurrencyNameSymbol", c.get("CurrencySign"),
                        "DisplaySequence", c.get("DisplaySequence"), "IsActive", "1"));
            return list(out);
        });
        m.put("getbusinessandproducttagautocomplete", (r, s) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : s.table("tags"))
                if (t.get("TagName").toLowerCase().contains(r.p("SearchText").trim().toLowerCase())) out.add(t);
            return list(out);
        });
        m.put("getproductdetailstoedit", (r, s) -> {
            Map<String, String> p = s.find("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
            if (p == null) return Json.fail("product not found");
            return Json.ok("data", Map.of("dtProduct", List.of(p), "dtImages", images(p.get("ProductImages"))));
        });
        m.put("addupdateproduct", RegisterActions::saveProduct);
        m.put("add_product_image", (r, s) -> {
            Map<String, String> p = s.find("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
            if (p == null || r.file("ImageData") == null) return Json.fail("no product or image");
            return Json.ok("ImageId", addImage(s, p, "ProductImages", productFolder(p), r.fileName("ImageData"), r.file("ImageData")));
        });
        m.put("deleteproductimage", (r, s) -> {
            Map<String, String> p = s.find("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
            return p != null && removeImage(s, p, "ProductImages", productFolder(p), r.p("ImageId")) ? Json.ok() : Json.fail("no such image");
        });
        m.put("addproductmasterxfeature", RegisterActions::saveFeatures);
        m.put("registerbusiness", RegisterActions::saveBusiness);
        m.put("getbusinessforedit", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            if (b == null) return Json.fail("business not found");
            List<Map<String, String>> imgs = images(b.get("BusinessImages"));
            for (Map<String, String> i : imgs) i.put("IsDefault", i.get("ImageId").equals(b.get("DefaultImageId")) ? "True" : "False");
            return Json.ok("data", Map.of("dtBusiness", List.of(b), "dtImages", imgs));
        });
        m.put("updatebusinesscode", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            String code = r.p("BusinessCode").trim().toUpperCase();
            if (b == null) return Json.fail("business not found");
            if (!code.matches("[A-Z]{7}")) return Json.fail("Valid business code length is 7 alphabets only");
            if (s.find("businesses", "BusinessSerialNumber", code) != null) return Json.fail("Business code already taken");
            if (b.get("CodeChangesLeft").equals("0")) return Json.fail("No business code changes left");
            b.put("BusinessSerialNumber", code);
            b.put("CodeChangesLeft", String.valueOf(Integer.parseInt(b.get("CodeChangesLeft")) - 1));
            return Json.ok("BusinessSerialNumber", code);
        });
        m.put("deletebusinesslogo", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            if (b == null) return Json.fail("business not found");
            b.put("ThumbImageName", "");
            b.put("DefaultImageId", "0");
            return Json.ok();
        });
        m.put("setdefaultbusinessimage", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            if (b == null) return Json.fail("business not found");
            for (Map<String, String> i : images(b.get("BusinessImages")))
                if (i.get("ImageId").equals(r.p("ImageId"))) { setDefault(b, i.get("ImageId"), i.get("ImageName")); return Json.ok(); }
            return Json.fail("no such image");
        });
        m.put("add_business_images", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            if (b == null || r.file("ImageData") == null) return Json.fail("no business or image");
            return Json.ok("ImageId", addImage(s, b, "BusinessImages", businessFolder(b), r.fileName("ImageData"), r.file("ImageData")));
        });
        m.put("deletebusinessimage", (r, s) -> {
            Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
            return b != null && removeImage(s, b, "BusinessImages", businessFolder(b), r.p("ImageId")) ? Json.ok() : Json.fail("no such image");
        });
    }

    private static Map<String, Object> list(List<Map<String, String>> rows) { return Json.ok("data", Map.of("dtData", rows)); }

    public static String businessFolder(Map<String, String> b) { return "Business_Images/" + b.get("ImageFolderName") + "/" + b.get("BusinessId"); }

    static String productFolder(Map<String, String> p) {
        return "Business_Images/" + p.get("ImageFolderName") + "/" + p.get("BusinessId") + "/" + p.get("BusinessXProductId");
    }

    /** The "id:#:name," list of a row as rows {ImageId, ImageName}. */
    static List<Map<String, String>> images(String list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String e : list.split(",")) {
            String[] v = e.split(":#:");
            if (v.length == 2) out.add(Store.row("ImageId", v[0], "ImageName", v[1]));
        }
        return out;
    }

    private static void setDefault(Map<String, String> row, String id, String name) {
        row.put("DefaultImageId", id);
        row.put("ThumbImageName", name);
    }

    /** Stores the image under folder as "<id>_<file>", appends it to the row's list; the first image becomes the default. */
    static String addImage(Store s, Map<String, String> row, String listCol, String folder, String fileName, byte[] data) {
        String name = s.saveImage(folder, fileName, data);
        name = name.substring(name.lastIndexOf('/') + 1);
        String id = name.substring(0, name.indexOf('_'));
        row.put(listCol, row.get(listCol) + id + ":#:" + name + ",");
        row.put("PhotoCount", String.valueOf(images(row.get(listCol)).size()));
        if (row.get("ThumbImageName").isEmpty()) setDefault(row, id, name);
        return id;
    }

    static boolean removeImage(Store s, Map<String, String> row, String listCol, String folder, String id) {
        StringBuilder left = new StringBuilder();
        boolean found = false;
        for (Map<String, String> i : images(row.get(listCol))) {
            if (i.get("ImageId").equals(id)) { found = true; s.deleteImage(folder + "/" + i.get("ImageName")); }
            else left.append(i.get("ImageId")).append(":#:").append(i.get("ImageName")).append(',');
        }
        row.put(listCol, left.toString());
        row.put("PhotoCount", String.valueOf(images(left.toString()).size()));
        if (found && id.equals(row.get("DefaultImageId"))) {
            List<Map<String, String>> rest = images(left.toString());
            if (rest.isEmpty()) setDefault(row, "0", ""); else setDefault(row, rest.get(0).get("ImageId"), rest.get(0).get("ImageName"));
        }
        return found;
    }

    private static String name(Store s, String table, String idCol, String id, String nameCol) {
        Map<String, String> row = s.find(table, idCol, id);
        return row == null ? "" : row.get(nameCol);
    }

    private static Object saveProduct(Req r, Store s) {
        Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
        if (b == null) return Json.fail("business not found");
        Map<String, String> p = s.find("businessproducts", "BusinessXProductId", r.p("BusinessXProductId"));
        if (p == null) {
            if (!r.p("BusinessXProductId").equals("0") && !r.p("BusinessXProductId").isEmpty()) return Json.fail("product not found");
            Map<String, String> row = new LinkedHashMap<>();
            for (String c : PRODUCT_COLS) row.put(c, "");
            Map<String, String> me = LoginActions.profile(r, s);
            row.putAll(Store.row("BusinessId", b.get("BusinessId"), "ProductId", s.nextId("businessproducts", "ProductId"),
                    "AddedBy", r.device(), "AddedByName", me == null ? "" : me.get("FirstName") + " " + me.get("LastName"),
                    "AddedDate", LocalDate.now().toString(), "ImageFolderName", b.get("ImageFolderName"), "PhotoCount", "0",
                    "DefaultImageId", "0", "hasFeatures", "False"));
            p = s.insert("businessproducts", "BusinessXProductId", row);
        }
        for (String c : SAME) p.put(c, r.p(c));
        p.put("UnitPriceCurrencyId", r.p("Currency"));
        p.put("CurrencyNameSymbol", name(s, "countries", "CurrencyId", r.p("Currency"), "CurrencySign"));
        p.put("UnitId", r.p("Unit"));
        p.put("UnitName", name(s, "units", "UnitId", r.p("Unit"), "UnitName"));
        p.put("PerUnitId", r.p("PerUnit"));
        p.put("PerUnitName", name(s, "units", "UnitId", r.p("PerUnit"), "UnitName"));
        for (String c : List.of("DepartmentId", "SectionId", "UnitId", "PerUnitId")) if (p.get(c).isEmpty()) p.put(c, "0");
        StringBuilder tags = new StringBuilder();
        for (String t : r.p("Tags").split(",")) {
            String tag = t.contains(":#:") ? t.substring(t.indexOf(":#:") + 3).trim() : t.trim();
            if (tag.isEmpty()) continue;
            Map<String, String> row = null;
            for (Map<String, String> x : s.table("tags")) if (x.get("TagName").equalsIgnoreCase(tag)) row = x;
            if (row == null) row = s.insert("tags", "TagId", Store.row("TagName", tag));
            tags.append(row.get("TagId")).append(":#:").append(row.get("TagName")).append(',');
        }
        p.put("ProductTags", tags.toString());
        return Json.ok("BusinessXProductId", p.get("BusinessXProductId"), "ProductId", p.get("ProductId"));
    }

    /** ProductFeatures: "#id@value#0@value..." (id 0 = new); blank values are dropped. */
    private static Object saveFeatures(Req r, Store s) {
        String productId = r.p("ProductId");
        if (s.find("businessproducts", "ProductId", productId) == null) return Json.fail("product not found");
        s.delete("productfeatures", "ProductId", productId);
        StringBuilder list = new StringBuilder();
        for (String f : r.p("ProductFeatures").split("#")) {
            int at = f.indexOf('@');
            if (at < 0 || f.substring(at + 1).isBlank()) continue;
            String id = f.substring(0, at).equals("0") ? "" : f.substring(0, at);
            Map<String, String> row = s.insert("productfeatures", "FeatureId", Store.row("FeatureId", id, "ProductId", productId, "Feature", f.substring(at + 1).trim()));
            list.append(row.get("FeatureId")).append(":#:").append(row.get("Feature")).append(',');
        }
        for (Map<String, String> p : s.where("businessproducts", "ProductId", productId)) {
            p.put("Features", list.toString());
            p.put("hasFeatures", list.length() > 0 ? "True" : "False");
        }
        return Json.ok();
    }

    /** BusinessId "0" registers a new business; ImageData1..5 are new photos, DefaultImage the number of the one to make the logo. */
    private static Object saveBusiness(Req r, Store s) {
        if (r.p("BusinessName").isBlank()) return Json.fail("Please enter business name");
        Map<String, String> b = s.find("businesses", "BusinessId", r.p("BusinessId"));
        if (b == null) {
            if (!r.p("BusinessId").equals("0")) return Json.fail("business not found");
            Map<String, String> me = LoginActions.profile(r, s);
            if (me == null) return Json.fail("profile not found");
            String id = s.nextId("businesses", "BusinessId");
            StringBuilder code = new StringBuilder("CHK");
            for (char c : String.format("%04d", Integer.parseInt(id)).toCharArray()) code.append((char) ('A' + c - '0'));
            b = s.insert("businesses", "BusinessId", Store.row("BusinessId", id, "CreatedBy", r.device(),
                    "Owner", me.get("FirstName") + " " + me.get("LastName"), "BusinessSerialNumber", code.toString(),
                    "ImageFolderName", "B" + id, "ThumbImageName", "", "DefaultImageId", "0", "BusinessImages", "", "PhotoCount", "0",
                    "CodeChangesLeft", "1", "CreatedDate", LocalDate.now().toString()));
        }
        for (String c : List.of("BusinessName", "BusinessAddress", "ContactNo1", "Email", "Website")) b.put(c, r.p(c).trim());
        for (int n = 1; n <= 5; n++) {
            if (r.file("ImageData" + n) == null) continue;
            String id = addImage(s, b, "BusinessImages", businessFolder(b), r.fileName("ImageData" + n), r.file("ImageData" + n));
            if (r.p("DefaultImage").equals(String.valueOf(n)))
                for (Map<String, String> i : images(b.get("BusinessImages"))) if (i.get("ImageId").equals(id)) setDefault(b, id, i.get("ImageName"));
        }
        return Json.ok("BusinessId", b.get("BusinessId"));
    }
}
