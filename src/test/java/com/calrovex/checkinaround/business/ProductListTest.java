/*
 * Tests the product search screen and the product detail screen it opens: listing, suggestions and
 * search, paging, sorting, location by GPS or by hand, and sellers in a chosen city. The @Before
 * step logs in and refills ConstantURI's static country lists with two countries, so the location
 * dialog has the same countries in every test. The helper after() counts the requests for an
 * action, runs a step, waits until the count goes up and then returns the request. Each assertion
 * therefore reads the request that its own step caused, not an earlier one. List rows are produced
 * by binding a fresh view holder through the screen's adapter, so no RecyclerView layout is
 * needed.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.Country;
import com.calrovex.checkinaround.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.Req;

/** The product search screen and the sellers screen against the replacement server. */
public class ProductListTest extends AppTest {
    /**
     * Set by open(), which every test calls first.
     */
    private ActivityProductList a;

    @Before
    public void signedIn() {
        loginAs("dev-asha-0001");
        ConstantURI.CountryIdAtLogin = "1";
        ConstantURI.CountryNameAtLogin = "India";
        // The three lists are static, so they are cleared before being filled; otherwise entries
        // left by an earlier test would appear twice.
        ConstantURI.arr_countrynames.clear();
        ConstantURI.arr_countryids.clear();
        ConstantURI.arr_countryobjs.clear();
        // Index i of the id, name and Country lists describes the same country: 0 is India with id
        // "1", and 1 is United States with id "2".
        for (String[] c : new String[][]{{"1", "India"}, {"2", "United States"}}) {
            ConstantURI.arr_countryids.add(c[0]);
            ConstantURI.arr_countrynames.add(c[1]);
            ConstantURI.arr_countryobjs.add(new Country(c[0], c[1]));
        }
    }

    /**
     * Counts every recorded request with this Action, so after() can tell when a new one has
     * arrived.
     */
    private int count(String action) {
        int n = 0;
        for (Req r : server.requests()) if (action.equals(r.action())) n++;
        return n;
    }

    /** Runs the step and returns the request with this Action it made (after the answer is shown). */
    private Req after(String action, Runnable step) {
        int n = count(action);
        step.run();
        // Waiting for the count to rise is what ties the request returned by waitForRequest to
        // this step.
        waitFor(() -> count(action) > n);
        return waitForRequest(action);
    }

    private void open() {
        // Building the activity fires the first page load, so it runs inside after(); the load
        // asks for page 1 with 10 items per page.
        Req r = after("loadmoresearchproduct", () -> a = Robolectric.buildActivity(ActivityProductList.class).setup().get());
        assertEquals("1", r.p("PageNo"));
        assertEquals("10", r.p("ItemPerPage"));
    }

    private RecyclerView list() { return a.findViewById(R.id.recyclerView); }

    /** The row the list shows at this position, made by the screen's own adapter. */
    private View row(int i) {
        // The cast lets createViewHolder and bindViewHolder be called with the base ViewHolder
        // type. View type 0 is passed for every row.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list().getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(list(), 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Binds each adapter position in turn, so the result holds every product name currently
        // loaded, not only the ones on screen.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) out.add(text(row(i), R.id.tv_productname));
        return out;
    }

    @Test
    public void listsProductsWithTheirDetails() {
        open();
        // The first page holds exactly the 10 items that were asked for.
        assertEquals(10, list().getAdapter().getItemCount());
        View first = row(0);
        assertEquals("Coffee Powder", text(first, R.id.tv_productname));
        assertEquals("Manufacturer: Sunrise Mills", text(first, R.id.tv_manufacturere_title));
        assertEquals("Brand: BeanHouse", text(first, R.id.tv_brand_title));
        assertEquals("₹260", text(first, R.id.tv_unitprice_value));
        assertEquals("200 g", text(first, R.id.tv_weight_value));
        assertEquals("Brown", text(first, R.id.tv_color_value));
        assertEquals("1", text(first, R.id.tv_packof_value));
    }

    @Test
    public void suggestsSearchesAndClears() {
        open();
        TextView filter = a.findViewById(R.id.filter);
        // The text is typed in two edits; the suggestion request carries the whole current text,
        // "tea".
        Req s = after("gettagsearchcombined", () -> { filter.setText("te"); filter.append("a"); });
        assertEquals("tea", s.p("SearchText"));
        // The suggestion adapter is attached only when the answer arrives, so it is null until
        // then.
        waitFor(() -> ((CustomAutoCompleteTextView) filter).getAdapter() != null);
        assertEquals("tea", ((CustomAutoCompleteTextView) filter).getAdapter().getItem(0));

        filter.setText("green tea");
        Req r = after("loadmoresearchproduct", () -> a.findViewById(R.id.iv_search).performClick());
        assertEquals("green tea", r.p("SearchText"));
        assertEquals(List.of("Green Tea"), names());

        // Cancel empties the filter and reloads with an empty SearchText, which brings back the
        // full first page of 10.
        r = after("loadmoresearchproduct", () -> a.findViewById(R.id.cancel).performClick());
        assertEquals("", r.p("SearchText"));
        assertEquals("", filter.getText().toString());
        assertEquals(10, list().getAdapter().getItemCount());
    }

    @Test
    public void loadsTheNextPageAndStopsAtTheLast() {
        open();
        // Scrolling far past the end makes the screen ask for page 2.
        Req r = after("loadmoresearchproduct", () -> list().scrollBy(0, 100000));
        assertEquals("2", r.p("PageNo"));
        long all = server.store.table("businessproducts").stream().map(p -> p.get("ProductId")).distinct().count();
        assertTrue(all > 10);
        // After page 2 the list holds one row per distinct ProductId in businessproducts, and
        // there are more than 10 of them, so the second page loaded the rest.
        assertEquals(all, list().getAdapter().getItemCount());
        assertTrue(names().contains("Basmati Rice"));
        int n = count("loadmoresearchproduct");
        list().scrollBy(0, -500);
        list().scrollBy(0, 100000);
        // Scrolling back up and to the end again sends no new request: waitForRequest finds the
        // old one and the count stays at n, so paging stops after the last page.
        waitForRequest("loadmoresearchproduct");
        assertEquals(n, count("loadmoresearchproduct"));
    }

    @Test
    public void sortsByLikes() {
        open();
        a.findViewById(R.id.tvsortby).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rb_likes).performClick();
        d.findViewById(R.id.rb_descending).performClick();
        Req r = after("loadmoresearchproduct", () -> d.findViewById(R.id.bt_apply).performClick());
        // Sorting by likes in descending order is sent as SortBy "1" and SortOrder "1".
        assertEquals("1", r.p("SortBy"));
        assertEquals("1", r.p("SortOrder"));
        assertEquals("Green Tea", names().get(0));
        // Apply both reloads the list and dismisses the sort dialog.
        assertFalse(d.isShowing());
    }

    /** The device's geocoder, answering every position with one address in Pune. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "FC Road, Pune");
            address.setLocality("Pune");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void usesTheCurrentLocation() {
        open();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known position, so the screen can read a
        // location without waiting for an update.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        shadowOf(a).clickMenuItem(R.id.menu_location);
        // Item 0 of the location menu uses the current position, and the search request carries
        // its latitude and longitude as strings.
        Req r = after("loadmoresearchproduct", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0));
        assertEquals("18.5204", r.p("Latitude"));
        assertEquals("73.8567", r.p("Longitude"));
        // The label reads "50 Km around FC Road, Pune ", with a trailing space, built from the
        // geocoder's address line.
        assertEquals("50 Km around FC Road, Pune ", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        // The radius search leaves out Sunflower Oil and keeps Basmati Rice.
        assertFalse(names().contains("Sunflower Oil"));
        assertTrue(names().contains("Basmati Rice"));

        r = after("loadmoresearchproduct", () -> a.findViewById(R.id.tv_cancel_location).performClick());
        // Clearing the location sends "0.0" for both coordinates, and Sunflower Oil shows up
        // again.
        assertEquals(List.of("0.0", "0.0"), List.of(r.p("Latitude"), r.p("Longitude")));
        assertTrue(names().contains("Sunflower Oil"));
    }

    /**
     * The selection is applied asynchronously, so the helper waits until the spinner reports the
     * new position.
     */
    private void pick(Spinner s, int position) {
        s.setSelection(position);
        waitFor(() -> s.getSelectedItemPosition() == position);
    }

    @Test
    public void picksTheLocationByHandAndClearsIt() {
        open();
        shadowOf(a).clickMenuItem(R.id.menu_location);
        // Item 1 of the location menu is manual picking; it loads the states for CountryIdAtLogin,
        // "1".
        Req st = after("getstatelist", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));
        assertEquals("1", st.p("CountryId"));
        Dialog d = ShadowDialog.getLatestDialog();

        // Tapping a lower level before the levels above it are chosen shows an alert that names
        // what is missing: district needs state, and city needs state and district.
        d.findViewById(R.id.tv_spinner_SelectDistrict).performClick();
        assertEquals("Please Select State.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        d.findViewById(R.id.tv_spinner_SelectCity).performClick();
        assertEquals("Please Select State,District.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        pick(d.findViewById(R.id.spinner_SelectState), 1);
        // Each level's list is fetched when its field is tapped, using the id chosen at the level
        // above: StateId "1" for districts and CityId "1" for areas.
        Req dr = after("filldistricts", () -> d.findViewById(R.id.tv_spinner_SelectDistrict).performClick());
        assertEquals("1", dr.p("StateId"));
        pick(d.findViewById(R.id.spinner_SelectDistrict), 1);
        after("fillcitiesfordistrict", () -> d.findViewById(R.id.tv_spinner_SelectCity).performClick());
        pick(d.findViewById(R.id.spinner_SelectCity), 1);
        Req ar = after("fillareas", () -> d.findViewById(R.id.tv_spinner_SelectArea).performClick());
        assertEquals("1", ar.p("CityId"));
        pick(d.findViewById(R.id.spinner_SelectArea), 1);
        assertEquals("Kothrud", text(d.getWindow().getDecorView(), R.id.tv_spinner_SelectArea));

        Req r = after("loadmoresearchproduct", () -> d.findViewById(R.id.asloc_btn_save).performClick());
        // Save sends all four chosen ids, each "1" here, with the search request.
        assertEquals(List.of("1", "1", "1", "1"), List.of(r.p("StateId"), r.p("DistrictId"), r.p("CityId"), r.p("AreaId")));
        // The subtitle lists area, city, district, state and country, separated by commas.
        assertEquals("Kothrud, Pune, Pune, Maharashtra, India", a.getSupportActionBar().getSubtitle().toString());
        assertTrue(names().containsAll(List.of("Wheat Flour", "Toor Dal", "Paneer", "Green Tea", "Basmati Rice")));
        assertFalse(names().contains("Sunflower Oil"));

        // The location label shows only area, city and state.
        assertEquals("Kothrud, Pune, Maharashtra", text(a.getWindow().getDecorView(), R.id.tv_location));
        r = after("loadmoresearchproduct", () -> a.findViewById(R.id.tv_cancel_location).performClick());
        // Clearing a manual location sends "0" for all four ids and brings back the full first
        // page.
        assertEquals(List.of("0", "0", "0", "0"), List.of(r.p("StateId"), r.p("DistrictId"), r.p("CityId"), r.p("AreaId")));
        assertEquals(10, list().getAdapter().getItemCount());
    }

    @Test
    public void continuesTheLocationDialogOpenedOffline() {
        open();
        // The device is marked offline before the location dialog is opened.
        setOnline(false);
        shadowOf(a).clickMenuItem(R.id.menu_location);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog d = ShadowDialog.getLatestDialog();
        // Even though the dialog was opened offline, Save still sends the search with CountryId
        // "1" and closes the dialog.
        Req r = after("loadmoresearchproduct", () -> d.findViewById(R.id.asloc_btn_save).performClick());
        assertEquals("1", r.p("CountryId"));
        assertFalse(d.isShowing());
    }

    @Test
    public void opensAProductWithItsSellersInTheChosenCity() {
        // A manual location for city "1" is saved in preferences before the screen opens, and
        // commit writes it at once. The product detail request then carries CityId "1".
        context.getSharedPreferences("PREFERENCE_LOCATIONTAG", Context.MODE_PRIVATE).edit()
                .putString("selected_type_of_location", "manual").putString("selected_country_id", "1")
                .putString("selected_city_id", "1").putString("selected_city_name", "Pune").commit();
        open();
        filterTo("green tea");
        // Tapping the row's parent layout starts the detail screen, which is then built from that
        // intent.
        row(0).findViewById(R.id.ll_parent).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityProductListDetail.class.getName(), next.getComponent().getClassName());

        // A one-element array lets the lambda inside after() hand the built activity back.
        ActivityProductListDetail[] detail = new ActivityProductListDetail[1];
        Req r = after("loadsearchedproductdetails", () -> detail[0] = Robolectric.buildActivity(ActivityProductListDetail.class, next).setup().get());
        // Green Tea has ProductId "32".
        assertEquals("32", r.p("ProductId"));
        assertEquals("1", r.p("CityId"));
        ListView sellers = detail[0].findViewById(R.id.list_sellers);
        assertEquals(2, sellers.getAdapter().getCount());
        View seller = sellers.getAdapter().getView(0, null, sellers);
        assertEquals("Kothrud Kirana (Kothrud)", text(seller, R.id.tv_business));
        // Each seller row shows the price with a rupee sign and the saving in brackets: ₹175 and
        // "(₹5 OFF)".
        assertEquals("₹175", text(seller, R.id.tv_price1));
        assertEquals("(₹5 OFF)", text(seller, R.id.tv_price3));
        assertEquals("Green Tea", text(detail[0].getWindow().getDecorView(), R.id.tv_productname));
        // Tapping the seller's business name opens that business page, with business id "21"
        // passed as BUSINESSID.
        seller.findViewById(R.id.tv_business).performClick();
        Intent page = shadowOf(detail[0]).getNextStartedActivity();
        assertEquals(ActivityBusinessName.class.getName(), page.getComponent().getClassName());
        assertEquals("21", page.getStringExtra("BUSINESSID"));
    }

    /**
     * Types the words into the filter and taps search, waiting until the resulting search request
     * has been answered.
     */
    private void filterTo(String words) {
        ((TextView) a.findViewById(R.id.filter)).setText(words);
        after("loadmoresearchproduct", () -> a.findViewById(R.id.iv_search).performClick());
    }
}
