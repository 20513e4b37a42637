/*
 * Drives the product editor screen under Robolectric against the test server and checks both what
 * the editor sends and what the server then stores. product turns a stored product row into the
 * ProductInfo the editor receives, open starts the editor with it and waits for the details load,
 * and pick taps a field label, waits for that field's list request and chooses an entry by its
 * text. Every test logs in first and then works through the screen. It then asserts on the request
 * parameters and on the row that row() reads back for the product with BusinessXProductId 1.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.Json;
import server.Req;

public class AddBusinessProductTest extends AppTest {
    /** The constructor's order, as the business page builds a ProductInfo from getbusinessproducts. */
    private static final String[] ORDER = ("RowNum BusinessXProductId BusinessId ProductId ProductDescription AddedBy AddedByName AddedDate"
            + " PhotoCount ThumbImageName OriginalImageName MobileMidImageName WebMidImageName DefaultImageId ProductName ProductTags"
            + " ProductImages ImageFolderName BrandId ManufacturerId UnitPriceCurrencyId UnitId PackageQty Dimension Color UnitValue"
            + " UnitPrice SaleRate ProductMRP DiscountType Discount PerUnitPrice BrandName ManufacturerName CurrencyNameSymbol UnitName"
            + " ImageFolderNameMaster MobileMidImageNameMaster ProductBarcode ProductASINNo ProductSKUNumber MPN Model PerUnitId"
            + " PerUnitValue ReleaseDate DepartmentId SectionId AdminCopiedImage PerUnitName DepartmentName SectionName AdminImage"
            + " hasFeatures Features").split(" ");

    /** The stored product as the product rows hand it on. */
    static ProductInfo product(Map<String, String> row) throws Exception {
        // Fills one argument per name, in ORDER's order, from the row's columns, then finds the
        // public constructor taking exactly that many Strings and calls it reflectively; if no
        // such constructor exists, getConstructor throws NoSuchMethodException.
        Object[] v = new Object[ORDER.length];
        for (int i = 0; i < v.length; i++) v[i] = row.get(ORDER[i]);
        Class<?>[] types = new Class<?>[ORDER.length];
        java.util.Arrays.fill(types, String.class);
        return ProductInfo.class.getConstructor(types).newInstance(v);
    }

    /**
     * The stored row for product 1; tests read it after saving to see what the server kept, and
     * keepsADecimalWeight writes into it before opening, expecting the editor to load the changed
     * value.
     */
    private Map<String, String> row() { return server.store.find("businessproducts", "BusinessXProductId", "1"); }

    /**
     * Puts the product in the productInfo extra and adds isEdit only when asked, so open(false)
     * leaves the extra absent rather than false; setup runs the activity through its start
     * lifecycle, and the wait lets the edit-details load finish before any field is read.
     */
    private ActivityAddBusinessProduct open(boolean edit) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityAddBusinessProduct.class);
        i.putExtra("productInfo", product(row()));
        if (edit) i.putExtra("isEdit", true);
        ActivityController<ActivityAddBusinessProduct> c = Robolectric.buildActivity(ActivityAddBusinessProduct.class, i).setup();
        waitForRequest("getproductdetailstoedit");
        return c.get();
    }

    /**
     * Chooses name in a server-filled spinner as a user would: the label tap triggers the request
     * named by action, the wait for more than one entry lets the adapter fill, and the loop
     * selects every index whose item equals name, so with duplicates the last wins and with no
     * match nothing is selected and the final wait on the label text is never met.
     */
    private void pick(ActivityAddBusinessProduct a, int label, int spinner, String action, String name) {
        a.findViewById(label).performClick();
        waitForRequest(action);
        Spinner sp = a.findViewById(spinner);
        waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 1);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) if (sp.getAdapter().getItem(i).equals(name)) sp.setSelection(i);
        waitFor(() -> ((TextView) a.findViewById(label)).getText().toString().equals(name));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the spinner's own layout pass reports the selection again
    }

    @Test
    public void editsDetailsAndSavesThem() throws Exception {
        loginAs("dev-asha-0001");
        ActivityAddBusinessProduct a = open(true);
        assertEquals("Whole Wheat Bread", ((EditText) a.findViewById(R.id.ed_productname)).getText().toString());
        assertEquals("400", ((EditText) a.findViewById(R.id.ed_weight)).getText().toString());
        assertEquals("01 Jun 2023", ((TextView) a.findViewById(R.id.ed_releasedate)).getText().toString());

        pick(a, R.id.tv_weight, R.id.sp_weight, "getunitmaster", "kg");
        pick(a, R.id.tv_unitweight, R.id.sp_unitweight, "getunitmaster", "g");
        assertEquals(5, ((Spinner) a.findViewById(R.id.sp_weight)).getAdapter().getCount()); // the per-unit load leaves the weight list
        pick(a, R.id.tv_brand, R.id.sp_brand, "getbrandmaster", "FarmFresh");
        pick(a, R.id.tv_department, R.id.sp_department, "getproductdepartmentmaster", "Dairy");
        pick(a, R.id.tv_section, R.id.sp_section, "getsectionmaster", "Milk");
        // The section list request carries the id of the department picked just before, so section
        // choices follow the department.
        assertEquals("2", server.last("getsectionmaster").p("DepartmentId"));
        a.findViewById(R.id.btn_add_dept_section).performClick();

        EditText tags = a.findViewById(R.id.ed_filter);
        // Two edits in a row: the assertion expects the autocomplete request it waits for to carry
        // the later text, so the query follows what was typed last.
        tags.setText("bro");
        tags.setText("brow");
        assertEquals("brow", waitForRequest("getbusinessandproducttagautocomplete").p("SearchText"));
        // A full tag typed into the same field is added with the add button; the save below sends
        // it after the product's existing tag, comma-joined.
        tags.setText("organic");
        a.findViewById(R.id.btn_addtags).performClick();

        a.findViewById(R.id.ed_releasedate).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 2 is the third month; the save is then
        // expected to send the date in year-month-day form with month 03 and day 05.
        d.updateDate(2024, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ((EditText) a.findViewById(R.id.ed_productname)).setText("Multigrain Bread");
        ((EditText) a.findViewById(R.id.ed_productdescription)).setText("Crème brûlée flavour");
        // Submitting sends addupdateproduct; each assertion on it matches an edit made above, with
        // department and section joined as "Department - Section".
        a.findViewById(R.id.btn_submit).performClick();
        Req r = waitForRequest("addupdateproduct");
        assertEquals("Multigrain Bread", r.p("ProductName"));
        assertEquals("1", r.p("Unit"));
        assertEquals("bread,organic", r.p("Tags"));
        assertEquals("Dairy - Milk", r.p("ProductDeptSec"));
        assertEquals("2024-03-05", r.p("ReleaseDate"));
        // The screen finishes only after this wait succeeds, so the toast and the stored row are
        // checked after the save has been answered.
        waitFor(a::isFinishing);
        assertEquals("product Details Updated", ShadowToast.getTextOfLatestToast());
        Map<String, String> p = row();
        assertEquals("Multigrain Bread", p.get("ProductName"));
        assertEquals("kg", p.get("UnitName"));
        assertEquals("g", p.get("PerUnitName"));
        assertEquals("Crème brûlée flavour", p.get("ProductDescription"));
        assertEquals("FarmFresh", p.get("BrandName"));
        assertEquals("3", p.get("SectionId"));
        // Stored tags use entries of the form "...:#:name,", so only the ending is checked, where
        // the new tag name follows the separator.
        assertTrue(p.get("ProductTags").endsWith(":#:organic,"));
    }

    @Test
    public void savesWithEveryTagRemoved() throws Exception {
        loginAs("dev-asha-0001");
        ActivityAddBusinessProduct a = open(true);
        android.view.ViewGroup tags = a.findViewById(R.id.lltags);
        // The remove icon on the first tag chip takes it off; a child count of zero shows it was
        // the product's only tag.
        tags.getChildAt(0).findViewById(R.id.widget_title_icon).performClick();
        assertEquals(0, tags.getChildCount());
        a.findViewById(R.id.btn_submit).performClick();
        // With no tags left the save still sends a Tags parameter, empty, and the server stores an
        // empty string for ProductTags.
        assertEquals("", waitForRequest("addupdateproduct").p("Tags"));
        assertEquals("", row().get("ProductTags"));
    }

    @Test
    public void aFailedListLoadIsTriedAgainOnTheNextTap() throws Exception {
        loginAs("dev-asha-0001");
        ActivityAddBusinessProduct a = open(true);
        // server.on returns the handler it replaced, kept here so the real brand list can be put
        // back; until then every brand request fails.
        server.Action brands = server.on("getbrandmaster", (r, s) -> Json.fail("down"));
        a.findViewById(R.id.tv_brand).performClick();
        waitForRequest("getbrandmaster");
        // The original handler is restored after one failed call, so pick's tap below must send a
        // fresh request; the count of two shows the failure was not kept as a loaded list.
        server.on("getbrandmaster", brands);
        pick(a, R.id.tv_brand, R.id.sp_brand, "getbrandmaster", "FarmFresh");
        assertEquals(2, server.requests().stream().filter(q -> q.action().equals("getbrandmaster")).count());
    }

    @Test
    public void keepsADecimalWeight() throws Exception {
        loginAs("dev-asha-0001");
        // Changes the stored weight before opening, so the editor's load returns 2.05 and the
        // field must show it with both decimals intact.
        row().put("UnitValue", "2.05");
        ActivityAddBusinessProduct a = open(true);
        assertEquals("2.05", ((EditText) a.findViewById(R.id.ed_weight)).getText().toString());
    }

    @Test
    public void refusesAnEmptyName() throws Exception {
        loginAs("dev-asha-0001");
        ActivityAddBusinessProduct a = open(true);
        ((EditText) a.findViewById(R.id.ed_productname)).setText("");
        // The name check runs before any request: an alert shows its message and no save reaches
        // the server.
        a.findViewById(R.id.btn_submit).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please enter product name", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
        assertNull(server.last("addupdateproduct"));
    }

    @Test
    public void offersPhotosAfterSavingWithoutEditMode() throws Exception {
        loginAs("dev-asha-0001");
        // Without isEdit, a successful save asks about photos; answering yes starts the image
        // screen with the same product ids and finishes the editor.
        ActivityAddBusinessProduct a = open(false);
        a.findViewById(R.id.btn_submit).performClick();
        waitForRequest("addupdateproduct");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to add photos for this product?", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        d.findViewById(R.id.bt_yes).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityAddProductImages.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BusinessXProductId"));
        assertEquals("1", next.getStringExtra("ProductId"));
        assertTrue(a.isFinishing());
    }
}
