/*
 * Tests the product page opened from a business page's product list, and the product rows on that
 * list. business() opens a business page, lets 600 ms of main-looper time pass, then waits for the
 * products request and for the list adapter. row() measures and lays out the list so its child
 * views exist, and product() taps a row and builds the product page from the intent the tap
 * started. Tests sign in as different users, and the delete controls are checked as hidden or
 * shown for each of them.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.util.PredicateLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The product page (ActivityProductDetails) and the product rows (AdapterProductInfo) of the business page. */
public class ProductPageTest extends AppTest {

    private ActivityBusinessName business(String id) {
        Intent i = new Intent(context, ActivityBusinessName.class).putExtra("BUSINESSID", id);
        ActivityBusinessName a = Robolectric.buildActivity(ActivityBusinessName.class, i).setup().get();
        // This moves the main looper's clock forward 600 ms so that work the page posts with a
        // delay runs before the wait for the products request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRequest("getbusinessproducts");
        waitFor(() -> ((ListView) a.findViewById(R.id.listView_WeOffer)).getAdapter() != null);
        return a;
    }

    /** The row of the business page's product list, laid out. */
    private static View row(ActivityBusinessName a, int position) {
        ListView list = a.findViewById(R.id.listView_WeOffer);
        list.measure(0, 0);
        // The list has no size until it is measured and laid out; 4000 px of height fits the rows.
        // getChildAt then matches the adapter position while the list is scrolled to the top.
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position);
    }

    /** Taps the product on the business page and opens the product page with what the tap sent. */
    private ActivityProductDetails product(ActivityBusinessName a, int position) {
        ListView list = a.findViewById(R.id.listView_WeOffer);
        // Called for its layout only: performItemClick needs a child view at that position to
        // click.
        row(a, position);
        shadowOf(list).performItemClick(position);
        return Robolectric.buildActivity(ActivityProductDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void productPageShowsTheProductAndItsBusiness() {
        loginAs("dev-asha-0001");
        ActivityProductDetails p = product(business("11"), 0);
        View root = p.getWindow().getDecorView();
        assertEquals("Masala Chai", text(root, R.id.txtView_Productname));
        assertEquals("Spiced tea brewed with milk", text(root, R.id.txtView_ProducDesciption));
        // The price area shows the original rate "₹40", the discounted rate " ₹30" with a leading
        // space, and the difference, 10, as " (10₹OFF) ".
        assertEquals("₹40", text(root, R.id.tv_original_rate));
        assertEquals(" ₹30", text(root, R.id.tv_afterdiscount_rate));
        assertEquals(" (10₹OFF) ", text(root, R.id.tv_discount));
        assertEquals("150 ml", text(root, R.id.tv_weight_value));
        assertEquals("Green Leaf Cafe", text(root, R.id.tv_businesname));
        // The delete option is hidden from this signed-in user.
        assertEquals(View.GONE, p.findViewById(R.id.tv_delete_product).getVisibility());
        PredicateLayout tags = p.findViewById(R.id.llproducttags);
        assertEquals(2, tags.getChildCount());
        // Tapping the first of the two tags opens the tag search with that tag's text, "tea".
        tags.getChildAt(0).findViewById(R.id.filter).performClick();
        Intent search = shadowOf(p).getNextStartedActivity();
        assertEquals(ActivityBusinessTagSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("tea", search.getStringExtra("SearchText"));
        p.findViewById(R.id.tv_email).performClick();
        Intent mail = shadowOf(p).getNextStartedActivity();
        // The email button goes through a chooser instead of starting a mail app directly.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    }

    @Test
    public void aWeightWithDecimalsIsShownAsStored() {
        loginAs("dev-asha-0001");
        // The stored unit value is changed so the page has a value with three decimals to show.
        server.store.find("businessproducts", "BusinessXProductId", "11").put("UnitValue", "2.005");
        View root = product(business("11"), 0).getWindow().getDecorView();
        // The value is shown exactly as stored, "2.005", with nothing rounded off, followed by the
        // unit.
        assertEquals("2.005 ml", text(root, R.id.tv_weight_value));
    }

    @Test
    public void theOwnerEditsAndDeletesAProduct() {
        loginAs("dev-rohan-0002");
        ActivityProductDetails p = product(business("11"), 0);
        // For this user the delete option is shown.
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_delete_product).getVisibility());
        p.findViewById(R.id.tv_editproduct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Post in the edit dialog opens the product editor, passing a ProductInfo for link 11.
        edit.findViewById(R.id.bt_post).performClick();
        Intent details = shadowOf(p).getNextStartedActivity();
        assertEquals("11", ((ProductInfo) details.getSerializableExtra("productInfo")).getBusinessXProductId());
        // Masala Chai, with no department or section, is edited and keeps its unit
        ActivityAddBusinessProduct editor = Robolectric.buildActivity(ActivityAddBusinessProduct.class, details).setup().get();
        waitForRequest("getproductdetailstoedit");
        // Tapping the department field loads the department list, even though this product has no
        // department.
        editor.findViewById(R.id.tv_department).performClick();
        waitForRequest("getproductdepartmentmaster");
        editor.findViewById(R.id.btn_submit).performClick();
        waitForRequest("addupdateproduct");
        waitFor(editor::isFinishing);
        // After the save the stored unit is still "ml".
        assertEquals("ml", server.store.find("businessproducts", "BusinessXProductId", "11").get("UnitName"));
        ActivityBusinessName.BUSINESS_DELETED = false; // statics the editor raises on saving
        ActivityAddProduct.AddProductWebServiceCall = false;

        // Row 1 is product link 12. Deleting it sends that id, closes the page and starts the
        // business page, leaving one product stored for business 11.
        p = product(business("11"), 1);
        p.findViewById(R.id.tv_delete_product).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("12", waitForRequest("deleteproduct").p("BusinessXProductId"));
        ActivityProductDetails shown = p;
        waitFor(shown::isFinishing);
        assertEquals(ActivityBusinessName.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.store.where("businessproducts", "BusinessId", "11").size());
    }

    @Test
    public void productRowsShowTagsEditAndDeleteWithConfirm() {
        loginAs("dev-meera-0003");
        ActivityBusinessName a = business("11");
        View first = row(a, 0);
        assertEquals("Masala Chai", text(first, R.id.tv_productname));
        // For this user the delete icon on the row is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_delete).getVisibility());
        ((PredicateLayout) first.findViewById(R.id.lltags)).getChildAt(1).performClick();
        assertEquals("hot drinks", shadowOf(a).getNextStartedActivity().getStringExtra("SearchText"));

        first.findViewById(R.id.image_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit icon opens a dialog; its features button starts ActivityAddFeatures.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_features).performClick();
        assertEquals(ActivityAddFeatures.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        first.findViewById(R.id.image_delete).performClick();
        // Row deletion asks for confirmation in its own dialog and deletes only when the confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("11", waitForRequest("deleteproduct").p("BusinessXProductId"));
        ListView list = a.findViewById(R.id.listView_WeOffer);
        // The row is removed once the delete answer arrives, leaving Veg Sandwich as the only
        // product.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Veg Sandwich", text(row(a, 0), R.id.tv_productname));
    }
}
