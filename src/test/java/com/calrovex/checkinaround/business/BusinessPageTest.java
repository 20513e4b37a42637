/*
 * Exercises the business page and the screens it opens under Robolectric, against the test server
 * and its store. open starts the page for a business id, runs the main looper clock forward and
 * waits for the products request and the offers adapter; page keeps the controller of the page
 * opened last, so tests can pause and resume it. next reads started intents in order, and
 * clickListItem and clickRow tap entries in a dialog list or a laid-out list. Tests act as owner,
 * admin, visitor or guest through loginAs or an empty device id, then check shown text, sent
 * parameters, started intents and store rows.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.business.maps.FragmentMapDummy;
import com.calrovex.checkinaround.login.ActivityRegistration_;
import com.calrovex.checkinaround.util.PredicateLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.Req;

/** The business page (ActivityBusinessName) and what it leads to, against the replacement server. */
public class BusinessPageTest extends AppTest {

    /** Opens the page by id like the lists do and waits until the details and the products are shown. */
    private ActivityController<ActivityBusinessName> page;

    /**
     * Advancing the main looper by 600 ms lets work the page posts with a delay run before the
     * products request is awaited; the adapter wait then makes sure the offers list is filled
     * before tests read it.
     */
    private ActivityBusinessName open(String id) {
        Intent i = new Intent(context, ActivityBusinessName.class).putExtra("BUSINESSID", id);
        page = Robolectric.buildActivity(ActivityBusinessName.class, i).setup();
        ActivityBusinessName a = page.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRequest("getbusinessproducts");
        waitFor(() -> ((ListView) a.findViewById(R.id.listView_WeOffer)).getAdapter() != null);
        return a;
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls walk the started
     * screens in order and a call with nothing pending returns null.
     */
    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Clicks an entry of the dialog's own list, which is how the call, contact and website pickers
     * offer one line per choice.
     */
    private static void clickListItem(AlertDialog d, int position) {
        ListView list = d.getListView();
        shadowOf(list).performItemClick(position);
    }

    /**
     * The list is measured and laid out at 1000 by 4000 first so its rows exist when the item
     * click is performed.
     */
    private static void clickRow(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void pageShowsTheBusinessAndWhatItOffers() {
        loginAs("dev-asha-0001");
        ActivityBusinessName a = open("11");
        // Both loads are keyed by the id the page was opened with.
        assertEquals("11", server.last("getbusinessdetails").p("BusinessId"));
        assertEquals("11", server.last("getbusinessproducts").p("BusinessId"));
        assertEquals("Green Leaf Cafe", text(a, R.id.tv_businesname));
        assertEquals("GRNLEAF", text(a, R.id.tvlistingid));
        assertEquals("Cafe", text(a, R.id.tv_category));
        assertEquals("14 Baner Road Baner Pune, Maharashtra, India - 411045", text(a, R.id.tv_address));
        assertEquals("9800000002 / 9800000102", text(a, R.id.tv_contactno));
        assertEquals("greenleaf@example.com", text(a, R.id.tv_email));
        // Exact strings are compared, including the trailing spaces of the view and like counters,
        // so any change to the page's formatting shows here.
        assertEquals("13 Views     ", text(a, R.id.tv_viewcount));
        assertEquals("2 Reviews", text(a, R.id.tv_reviews));
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.simpleRatingBar)).getRating(), 0.01f);
        assertEquals("Likes 1 ", text(a, R.id.tv_likes));
        // Three tag chips and two offer rows come from the store's data for this business.
        assertEquals(3, ((PredicateLayout) a.findViewById(R.id.lltags)).getChildCount());
        ListView products = a.findViewById(R.id.listView_WeOffer);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtView_WeOffer).getVisibility());
        // a visitor: no owner tools
        assertEquals(View.GONE, a.findViewById(R.id.tv_add_product).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_editbusiness).getVisibility());
    }

    @Test
    public void contactsLinksMapAndShare() {
        loginAs("dev-asha-0001");
        ActivityBusinessName a = open("11");
        a.findViewById(R.id.ll_call).performClick();
        // Index 1 in the call picker is the second number, so the dial intent targets the second
        // of the two numbers shown.
        clickListItem(ShadowAlertDialog.getLatestAlertDialog(), 1);
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000102", dial.getDataString());
        a.findViewById(R.id.ll_addtocontact).performClick();
        // Index 0 in the add-contact picker fills the contact form with the contact person's name
        // and the first number.
        clickListItem(ShadowAlertDialog.getLatestAlertDialog(), 0);
        Intent contact = next(a);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Rohan Mehta", contact.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));
        assertEquals("9800000002", contact.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
        a.findViewById(R.id.ll_email).performClick();
        assertEquals("mailto:greenleaf@example.com", next(a).getDataString());
        a.findViewById(R.id.ll_website).performClick();
        // In the website picker, index 1 opens the second link's address.
        clickListItem(ShadowAlertDialog.getLatestAlertDialog(), 1);
        assertEquals("http://menu.example.com", next(a).getDataString());
        a.findViewById(R.id.ll_share).performClick();
        // The shared link points at the test server's host and port, followed by /share/B/ and the
        // listing id shown on the page.
        assertEquals("http://127.0.0.1:" + server.port() + "/share/B/GRNLEAF", next(a).getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.ll_naviagte).performClick();
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        // After confirming the address dialog, the looper is idled so any posted start runs before
        // the map intent is read.
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = next(a);
        assertEquals(FragmentMapDummy.class.getName(), map.getComponent().getClassName());
        FragmentMapDummy m = Robolectric.buildActivity(FragmentMapDummy.class, map).setup().get();
        // The map screen shows the coordinates to seven decimals, and its navigate button sends a
        // geo URI with the same pair and the business name as label, spaces encoded as %20.
        assertEquals("18.5590000, 73.7868000", text(m, R.id.tv_location));
        m.findViewById(R.id.bt_navigate).performClick();
        assertEquals("geo:18.5590000,73.7868000?q=18.5590000,73.7868000(Green%20Leaf%20Cafe)", next(m).getDataString());
    }

    @Test
    public void likeShortlistAndCallBackAreSent() {
        loginAs("dev-asha-0001");
        ActivityBusinessName a = open("11");
        a.findViewById(R.id.ll_like).performClick();
        // The like request reports a thumb up, and the counter rises by one once the answer
        // arrives, hence the wait.
        assertEquals("true", waitForRequest("addbusinessthumb").p("IsThumbUp"));
        waitFor(() -> text(a, R.id.tv_likes).equals("Likes 2 "));
        a.findViewById(R.id.iv_shortlist).performClick();
        assertEquals("11", waitForRequest("shortlistbusiness").p("BusinessId"));
        // After the shortlist request the icon's tag reads "1" and a shortlist row for this device
        // is stored.
        assertEquals("1", a.findViewById(R.id.iv_shortlist).getTag());
        assertNotNull(server.store.find("shortlists", "DeviceId", "dev-asha-0001"));
        a.findViewById(R.id.ll_callabck).performClick();
        assertEquals("dev-asha-0001", waitForRequest("insertrequestacall").device());
        // The call request is identified by the device id; the icon tag changes to "1" once the
        // answer arrives, and a toast confirms it.
        waitFor(() -> "1".equals(a.findViewById(R.id.iv_requestcall).getTag()));
        assertEquals("Request Call Submitted", ShadowToast.getTextOfLatestToast());
        // A second tap on the shortlist icon removes the entry and raises the static flag the
        // shortlist screen checks; only this business's shortlist rows go, and the row for
        // business 12 is left.
        a.findViewById(R.id.iv_shortlist).performClick();
        waitForRequest("removefromshortlistbusiness");
        assertTrue(ActivityShortlistedBusiness.changesInshortlisOrcall);
        assertEquals(1, server.store.where("shortlists", "BusinessId", "12").size());
        assertEquals(0, server.store.where("shortlists", "BusinessId", "11").size());
    }

    @Test
    public void aRequestAlreadyMadeIsNotSentAgain() {
        loginAs("dev-nina-0005");
        ActivityBusinessName a = open("11");
        // This account has already asked for a call, so the page shows the submitted toast without
        // sending insertrequestacall; the idle lets any posted work run before the checks.
        a.findViewById(R.id.ll_callabck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Request Call Submitted", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("insertrequestacall"));
        // Nina liked it before: a second like is not sent
        a.findViewById(R.id.ll_like).performClick();
        assertNull(server.last("addbusinessthumb"));
    }

    @Test
    public void aGuestIsSentToRegistration() {
        // An empty device id makes the page act for a guest: shortlisting is hidden, and both like
        // and write review start registration without sending a thumb request.
        ConstantURI.deviceid = "";
        ActivityBusinessName a = open("11");
        assertEquals(View.GONE, a.findViewById(R.id.iv_shortlist).getVisibility());
        a.findViewById(R.id.ll_like).performClick();
        assertEquals(ActivityRegistration_.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.tv_write_review).performClick();
        assertEquals(ActivityRegistration_.class.getName(), next(a).getComponent().getClassName());
        assertNull(server.last("addbusinessthumb"));
    }

    @Test
    public void reviewsAreReadAndWritten() {
        loginAs("dev-asha-0001");
        ActivityBusinessName a = open("11");
        a.findViewById(R.id.tv_reviews).performClick();
        Intent read = next(a);
        // Reading reviews passes str_4 as "1"; the reviews screen then shows the average line and
        // three rows for two reviews, the reply appearing as its own row at position 1 with an
        // arrow prefix.
        assertEquals("1", read.getStringExtra("str_4"));
        ActivityCommentsReviews reviews = Robolectric.buildActivity(ActivityCommentsReviews.class, read).setup().get();
        assertEquals("4.5 ★ average from 2 reviews", text(reviews, R.id.tv_avg));
        ListView list = reviews.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View reply = list.getAdapter().getView(1, null, list);
        assertEquals("↳ Rohan Mehta", ((TextView) reply.findViewById(android.R.id.text1)).getText().toString());

        a.findViewById(R.id.tv_write_review).performClick();
        ActivityWriteReview write = Robolectric.buildActivity(ActivityWriteReview.class, next(a)).setup().get();
        ((RatingBar) write.findViewById(R.id.rb_rating)).setRating(3);
        ((EditText) write.findViewById(R.id.ed_comment)).setText("Good sandwiches");
        write.findViewById(R.id.bt_submit).performClick();
        // A new top-level review carries ParentRatingId 0 and the chosen star count as text.
        Req sent = waitForRequest("addbusinessrating");
        assertEquals("3", sent.p("StarCount"));
        assertEquals("0", sent.p("ParentRatingId"));
        waitFor(write::isFinishing);
        // back on the page the details load again, once, with the new review
        page.pause().resume();
        // The same 600 ms advance as in open lets the reload run; the review count then reads
        // three, and the next reviews intent carries four comment rows, the new review added to
        // the earlier three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> text(a, R.id.tv_reviews).equals("3 Reviews"));
        waitForRequest("getbusinessproducts");
        a.findViewById(R.id.tv_reviews).performClick();
        assertEquals(4, ((ArrayList<?>) next(a).getSerializableExtra("Comments")).size());
    }

    @Test
    public void aReviewNeedsStarsAndAComment() {
        loginAs("dev-asha-0001");
        Intent i = new Intent(context, ActivityWriteReview.class).putExtra("BusinessId", "11").putExtra("ParentRatingId", "0")
                .putExtra("CommentLevel", "1").putExtra("isReply", "No");
        ActivityWriteReview w = Robolectric.buildActivity(ActivityWriteReview.class, i).setup().get();
        ((EditText) w.findViewById(R.id.ed_comment)).setText("No stars");
        // A comment without stars is refused with a toast before any request is sent.
        w.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("addbusinessrating"));
    }

    @Test
    public void theOwnerRepliesToAReview() {
        loginAs("dev-rohan-0002");
        ActivityBusinessName a = open("11");
        a.findViewById(R.id.tv_reviews).performClick();
        ActivityCommentsReviews reviews = Robolectric.buildActivity(ActivityCommentsReviews.class, next(a)).setup().get();
        // As owner, tapping the review row at position 2 opens the reply form marked isReply "Yes"
        // with the rating bar hidden; the reply goes out with a non-zero ParentRatingId and lands
        // in the reviews table.
        clickRow(reviews.findViewById(R.id.list), 2);
        Intent reply = next(reviews);
        assertEquals("Yes", reply.getStringExtra("isReply"));
        ActivityWriteReview w = Robolectric.buildActivity(ActivityWriteReview.class, reply).setup().get();
        assertEquals(View.GONE, w.findViewById(R.id.rb_rating).getVisibility());
        ((EditText) w.findViewById(R.id.ed_comment)).setText("Thanks Nina");
        w.findViewById(R.id.bt_submit).performClick();
        assertEquals("2", waitForRequest("addbusinessrating").p("ParentRatingId"));
        assertNotNull(server.store.find("reviews", "Comment", "Thanks Nina"));
    }

    @Test
    public void tagsGalleryAndProductsOpen() {
        loginAs("dev-asha-0001");
        // saveImage returns the stored path; only its last segment goes into BusinessImages, in
        // the "1:#:name," form, which the page shows as a 1/1 counter and a one-page gallery.
        String path = server.store.saveImage("Business_Images/B11/11", "front.jpg", new byte[]{1, 2, 3});
        String name = path.substring(path.lastIndexOf('/') + 1);
        server.store.find("businesses", "BusinessId", "11").put("BusinessImages", "1:#:" + name + ",");
        ActivityBusinessName a = open("11");
        assertEquals("1/1", text(a, R.id.tvcount));
        a.findViewById(R.id.ImgView_BusinessImg).performClick();
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());

        PredicateLayout tags = a.findViewById(R.id.lltags);
        // The second tag chip's filter view opens a tag search for that tag's text.
        tags.getChildAt(1).findViewById(R.id.filter).performClick();
        Intent search = next(a);
        assertEquals(ActivityBusinessTagSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("coffee", search.getStringExtra("SearchText"));

        // Tapping the first offer hands the product and the business's three tag names to the
        // product screen as serializable extras.
        clickRow(a.findViewById(R.id.listView_WeOffer), 0);
        Intent product = next(a);
        assertEquals("Masala Chai", ((ProductInfo) product.getSerializableExtra("BusinessProduct")).getProductName());
        assertEquals(3, ((ArrayList<?>) product.getSerializableExtra("Businesstagsnames")).size());
    }

    @Test
    public void theOwnerAddsAProductEditsManagesAndDeletes() {
        loginAs("dev-rohan-0002");
        ActivityBusinessName a = open("11");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_editbusiness).getVisibility());
        a.findViewById(R.id.tv_add_product).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.ed_date)).setText("Cold Coffee");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("Cold Coffee", waitForRequest("addproduct").p("ProductName"));
        assertEquals("0", server.last("addproduct").p("ImgId4"));
        waitFor(() -> ((ListView) a.findViewById(R.id.listView_WeOffer)).getAdapter().getCount() == 3);
        assertEquals("Product Added Successfully", ShadowToast.getTextOfLatestToast());

        // the new product, with no department, section or units, opens in the editor and saves
        ListView products = a.findViewById(R.id.listView_WeOffer);
        // The edit icon on the new third row opens a choice dialog whose bt_post button starts the
        // editor for that product.
        products.getAdapter().getView(2, null, products).findViewById(R.id.image_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_post).performClick();
        ActivityAddBusinessProduct editor = Robolectric.buildActivity(ActivityAddBusinessProduct.class, next(a)).setup().get();
        waitForRequest("getproductdetailstoedit");
        // Without a department, the section label shows a toast instead of loading sections;
        // saving with nothing picked sends DepartmentId "0" and stores PerUnitId "0", and
        // getsectionmaster is never requested.
        editor.findViewById(R.id.tv_section).performClick();
        assertEquals("Please select Department", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_unitweight).performClick();
        waitForRequest("getunitmaster");
        editor.findViewById(R.id.tv_department).performClick();
        waitForRequest("getproductdepartmentmaster");
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals("0", waitForRequest("addupdateproduct").p("DepartmentId"));
        waitFor(editor::isFinishing);
        assertNull(server.last("getsectionmaster"));
        assertEquals("0", server.store.find("businessproducts", "ProductName", "Cold Coffee").get("PerUnitId"));
        ActivityBusinessName.BUSINESS_DELETED = false; // statics the editor raises on saving
        ActivityAddProduct.AddProductWebServiceCall = false;

        // As owner, edit business opens an options dialog; its bt_post button starts
        // ActivityFamily with option 12 and the business id.
        a.findViewById(R.id.tv_editbusiness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Add/Edit Photos", ((Button) options.findViewById(R.id.bt_photos)).getText().toString());
        options.findViewById(R.id.bt_post).performClick();
        Intent edit = next(a);
        assertEquals(ActivityFamily.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, edit.getIntExtra("option", 0));
        assertEquals("11", edit.getStringExtra("businessid"));

        // Menu items are clicked through the shadow, so no menu is shown; manage admins starts
        // that screen with the business id.
        shadowOf(a).clickMenuItem(R.id.manageadmin);
        Intent admins = next(a);
        assertEquals(ActivityManageAdmins.class.getName(), admins.getComponent().getClassName());
        assertEquals("11", admins.getStringExtra("BusinessId"));

        // Deleting asks for confirmation; the request then removes the business row, closes the
        // page and raises BUSINESS_DELETED, the flag the my-businesses test raises by hand to
        // force its reload.
        shadowOf(a).clickMenuItem(R.id.deletebusiness);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("11", waitForRequest("deletebusiness").p("BusinessId"));
        waitFor(a::isFinishing);
        assertNull(server.store.find("businesses", "BusinessId", "11"));
        assertTrue(ActivityBusinessName.BUSINESS_DELETED);
    }

    @Test
    public void anAdminLeaves() {
        loginAs("dev-meera-0003");
        ActivityBusinessName a = open("11");
        // An admin who is not the owner sees add product but not edit business, and can leave
        // through the menu; afterwards the business has no admin rows left.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_add_product).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_editbusiness).getVisibility());
        shadowOf(a).clickMenuItem(R.id.exit_as_a_admin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("11", waitForRequest("exitasbusinessadmin").p("BusinessId"));
        waitFor(a::isFinishing);
        assertTrue(server.store.where("businessadmins", "BusinessId", "11").isEmpty());
    }

    @Test
    public void aRefusedExitAsAdminLeavesThePageUsable() {
        loginAs("dev-meera-0003");
        ActivityBusinessName a = open("11");
        server.store.delete("businessadmins", "BusinessId", "11"); // the owner removed her meanwhile
        shadowOf(a).clickMenuItem(R.id.exit_as_a_admin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequest("exitasbusinessadmin");
        // The server refuses the exit here, so the latest dialog must be closed and the page must
        // stay open instead of finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theOwnersPageKeepsTheOwnerFlagAfterAnotherBusiness() {
        loginAs("dev-rohan-0002");
        ActivityBusinessName mine = open("11");
        // The first page is paused and kept; after a second page for another business opens and
        // pauses, the first resumes, and a product tap there must still pass is_Owner "true", so
        // the owner flag has to stay with each page rather than follow the page opened last.
        ActivityController<ActivityBusinessName> first = page.pause();
        open("12"); // Vikram's business, seen as a visitor
        page.pause();
        first.resume();
        clickRow(mine.findViewById(R.id.listView_WeOffer), 0);
        assertEquals("true", next(mine).getStringExtra("is_Owner"));
    }
}
