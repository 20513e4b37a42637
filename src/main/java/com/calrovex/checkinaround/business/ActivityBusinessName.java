/*
 * Shows one business's details, photos, tags, rating summary and product list, all loaded from a
 * JSON web service, and offers calling, mailing, sharing, liking, shortlisting and owner or admin
 * actions on it. onCreate takes either a serialized MyBusinesses or a bare BUSINESSID from the
 * intent, binds the views and raises reload_businessdetails. onResume then posts
 * GETBusinessDetails, whose onPostExecute refreshes myBusiness, fills the tags, image URLs and
 * comments, calls setData and chains GETBusinessProducts. Every task POSTs to ConstantURI.Url and
 * reads a "status" string from the reply. The menu item fields, the static owner and admin
 * strings, and myBusiness are shared state that those tasks read and change.
 */
package com.calrovex.checkinaround.business;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.business.maps.FragmentMapDummy;
import com.calrovex.checkinaround.login.ActivityRegistration_;
import com.calrovex.checkinaround.util.PredicateLayout;
import com.waspar.falert.Falert;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose views and listeners are bound once in onCreate through inItUi and setListeners.
 * setData runs after every successful details load and rebinds the listeners that depend on loaded
 * values. The inner AsyncTask classes are non-static, so each one reads and writes the activity's
 * fields directly. Their onPostExecute methods run on the main thread and touch the views, the
 * progress dialog and the menu item fields.
 */
public class ActivityBusinessName extends AppCompatActivity {


    /**
     * Connectivity check used before the details reload in onResume, a like, a call-back request
     * and the product refresh after an add. Without a connection those paths show a toast, except
     * the call-back button, which then does nothing.
     */
    private NetworkManager network;
    /**
     * Label and value views come in pairs, such as tvwebsite with tv_website or tv_headingemail
     * with tv_email. inItUi gives the labels constant text. setData fills the values and hides
     * both members of a pair when the value is empty.
     */
    TextView tv_address,tv_pay,txtView_headercontactperson,tvwebsite,tvheading_contactno,tv_businesname,tv_write_review,
            tvcount,tv_viewcount,txtView_ContactPersonName,tv_contactno,tv_email,tv_website,tvlistingid,
            tv_headingemail,tv_viweonmap,tv_reviews,tv_likes,tv_listingid,tvcategory,tv_category,tvotherlink1,tv_otherlink1,
            tvotherlink2,tv_otherlink2,tv_editbusiness,tv_add_product;
    /**
     * Action rows. inItUi attaches the listeners for call, add-to-contact, share, navigate, email,
     * website and like. ll_callabck gets its listener only in setData, so it ignores taps until
     * the first details load has succeeded.
     */
    LinearLayout ll_call,ll_addtocontact,ll_share,ll_callabck,ll_naviagte,ll_email,ll_website,ll_like;
    TextView tv_weOffer;
    Button bt_importproduct;
    /**
     * Separators around the owner controls. GETBusinessDetails shows view1 only for an owner and
     * sets view2 to GONE in every branch.
     */
    View view1,view2;


    /**
     * This field is public and static, so its value outlives this screen. It is set true after a
     * successful delete or a successful exit as admin; nothing in this class sets it back to false.
     */
    public static Boolean BUSINESS_DELETED=false;
    /**
     * One non-cancelable dialog, created in inItUi and shared by the tasks. Most tasks show it in
     * onPreExecute and dismiss or cancel it in onPostExecute. Two overlapping tasks therefore
     * share one spinner, and the first to finish hides it.
     */
    private ProgressDialog progressDialog;

    /**
     * Flow container for the tag chips; AddTagsLayout empties it and refills it from TagName.
     */
    PredicateLayout predicateLayout;

    /**
     * iv_shortlist and iv_requestcall keep their state as a view tag, "0" or "1". setData, the
     * shortlist handler and InsertRequestCall set the tag together with the icon. The shortlist
     * click handler reads the tag, not myBusiness, to decide which request to send.
     */
    ImageView iv_shortlist, iv_requestcall, iv_verified,ImgView_BusinessImg,bevearge_dialog_iv_cancel;
    ScaleRatingBar simpleRatingBar;
    /**
     * Text field of the add-product dialog. Its text becomes the product name sent by
     * AddProductTask, and it is cleared after a successful add.
     */
    EditText ed_date;
    Dialog listDialog;
    /**
     * Model for the shown business. It comes from the intent, either as the serialized object or
     * as a blank instance that carries only the id. GETBusinessDetails then overwrites its fields
     * from the server. Listeners read it when tapped, not when attached, so a tap uses the latest
     * loaded values.
     */
    MyBusinesses myBusiness;
    /**
     * Created anew each time the image dialog opens, over the same ImagePaths list.
     */
    CustomPagerAdapter_ mCustomPagerAdapter;
    TextView bevearge_dialog_tv_title;
    /**
     * Glide options for the header image, with a transparent placeholder shown until the image
     * loads.
     */
    RequestOptions options;
    /**
     * TagId and TagName are parallel lists: index i of one belongs with index i of the other.
     * GETBusinessDetails clears both in onPreExecute and appends to both for each tag row that
     * parses. Product taps forward both lists to the product screen.
     */
    ArrayList<String> TagId = new ArrayList<>();
    ArrayList<String> TagName = new ArrayList<>();
    /**
     * Backing list of adapterProductInfo. A row's position in listView_WeOffer indexes this list
     * directly, so the list must change only together with a notifyDataSetChanged on the adapter,
     * as GETBusinessProducts does.
     */
    ArrayList<ProductInfo> arrproProductInfo = new ArrayList<>();
    AdapterProductInfo adapterProductInfo;
    ExpandableHeightListView listView_WeOffer;
    /**
     * Full image URLs built from the dtImages rows. GETBusinessDetails only appends, so onResume
     * clears the list right before it posts a reload. The list goes to the pager adapter and, as
     * an extra, to the product screen.
     */
    ArrayList<String> ImagePaths = new ArrayList<>();
    /**
     * These are static copies of the "isOwner" and "isAdmin" strings from the last details
     * response; onResume restores them from myBusiness, so they hold this screen's values while it
     * is in front. They are compared case-insensitively with "true". They start as "", so the
     * comparisons in GETBusinessProducts never see null.
     */
    public static String is_Admin="";
    public static String is_Owner="";
    /**
     * Menu items bound in onCreateOptionsMenu and bound again in onPrepareOptionsMenu; item is the
     * manage-admins entry. GETBusinessDetails and setData call setVisible on these fields, so they
     * must be bound before a details load finishes.
     */
    MenuItem item,itemDeleteBusiness,itemExitAsAAdmin,itemshare_business_link,isSomethingWrong;

    ProductInfo productInfo;
    /**
     * Counts of one- to five-star ratings from the last details row, forwarded to
     * ActivityCommentsReviews. They stay "" until a load succeeds.
     */
    String str_1="",str_2="",str_3="",str_4="",str_5="";
    /**
     * Comments parsed from dtComments. The list is cleared at the start of each details load and
     * forwarded to ActivityCommentsReviews.
     */
    ArrayList<Comments> arr_comments=new ArrayList<>();
    /**
     * Like count as text from the last details row, or "" before one loads. AddLikeTask shows this
     * value plus one without storing the sum here, so "4" becomes a label of "Likes 5 ".
     */
    String ThumbUpCount="";
    /**
     * Once true, further like taps return at once. It becomes true after a successful AddLikeTask,
     * or when the details reply reports isBusinessLiked as true. Nothing in this class sets it
     * back to false.
     */
    boolean is_liked=false;
    boolean from_search_business=false;
    String isLive;
    /**
     * Public and static, so it outlives this instance and can be set from outside. onResume starts
     * a details load only while it is true, and resets it first. onCreate sets it so the first
     * resume loads. The share and rating-list taps clear it, so coming back from those screens
     * does not refetch.
     */
    public static boolean reload_businessdetails=false;
    /**
     * Set when the intent carries BUSINESSID; onResume then loads details by BUSINESSID_thirdparty
     * instead of by myBusiness's id.
     */
    boolean from_shortlisted_business=false,is_thirdparty=false;
    String BUSINESSID_thirdparty="";
    /**
     * Card around the header image; setData hides it when the business has no thumbnail name.
     */
    CardView card_view;
    boolean fromotherprofile=false;
    boolean changesInShortlist_call=false;
    /**
     * Sets up the white-titled action bar, derives the login state and reads the intent extras
     * into myBusiness and the source flags. It then binds the views and listeners and raises
     * reload_businessdetails, so the onResume that follows fetches the details. No network request
     * is made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessname);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().show();
        // Html.fromHtml turns the font tag into a colored span, so the app name shows in white
        // until setData replaces it with the business name.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getString(R.string.app_name) + "</font>"));

        options = new RequestOptions();
        options.isMemoryCacheable();
        options.placeholder(android.R.color.transparent);
        // Requests a fresh menu pass, which runs onPrepareOptionsMenu and binds the menu item
        // fields again.
        invalidateOptionsMenu();

        // Login is inferred from the stored device id. An empty id means logged out and isLogin
        // stays ""; any other id gives "Yes". isLogin is an instance field whose initializer has
        // already run, so it is never null here.
        if (ConstantURI.deviceid.equals("")) {
            isLogin = "";
        } else {
            isLogin = "Yes";
        }
        System.out.println("ConstantURI.deviceid ="+ConstantURI.deviceid+" ConstantURI.IsLogin= isLogin="+isLogin);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        isLive=prefs.getString("isLive","");
        // Extras are read in this order: the serialized business first, then BUSINESSID, which
        // replaces it with a blank model. An intent carrying both is therefore loaded by the bare
        // id.
        if (getIntent().getExtras()!=null)
        {
            if (getIntent().hasExtra("FromSearchBusiness"))
                from_search_business=true;

            if (getIntent().hasExtra("from_shortlisted_business"))
                from_shortlisted_business=true;

            /*profile click*/
            if (getIntent().hasExtra("fromotherprofile"))
            {
                fromotherprofile=true;
                System.out.println("fromotherprofile= "+fromotherprofile);
            }

            if (getIntent().hasExtra("myBusiness"))
                myBusiness = (MyBusinesses) getIntent().getSerializableExtra(
                        "myBusiness");

            if (getIntent().hasExtra("BUSINESSID"))
            {
                is_thirdparty=true;
                BUSINESSID_thirdparty=getIntent().getStringExtra("BUSINESSID");
                // Every constructor argument is an empty string. Only the id is set afterwards,
                // and GETBusinessDetails fills in the rest once a load succeeds.
                myBusiness=new MyBusinesses("","","","","","","","","","",
                        "","","","","","","","","","",
                        "","","","","","","","","","",
                        "","","","","","","","","","",
                        "","","","","","","","","","",
                        "","","","","","","","","","",
                        "","","","","");
                myBusiness.setBusinessId(BUSINESSID_thirdparty);
            }

        }

        // These four rows are looked up before inItUi because inItUi attaches their click
        // listeners. card_view is needed only later, by setData.
        ll_like=findViewById(R.id.ll_like);
        ll_email=findViewById(R.id.ll_email);
        ll_naviagte=findViewById(R.id.ll_naviagte);
        ll_website=findViewById(R.id.ll_website);
        card_view=findViewById(R.id.card_view);
        inItUi();

        // Created after inItUi; the listeners that use it run only on a tap, by which time it
        // exists.
        network = new NetworkManager(this);

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        setListeners();
        // Makes the onResume that follows onCreate start the first details load.
        reload_businessdetails=true;

    }

    /**
     * First restores the static owner and admin strings from this instance's model, since another
     * instance of this screen can overwrite those shared statics. When a reload is pending and the
     * device is online, it then posts GETBusinessDetails to run 500 ms later on the main thread.
     * It also refreshes the product list alone when ActivityAddProduct.AddProductWebServiceCall is
     * true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (myBusiness != null && myBusiness.getIsOwner() != null && myBusiness.getIsAdmin() != null)
        {
            is_Owner = myBusiness.getIsOwner();
            is_Admin = myBusiness.getIsAdmin();
        }
        if (reload_businessdetails)
        {
            // The flag is cleared before the connectivity check. When offline, the toast shows and
            // later resumes do not retry unless the flag is raised again.
            reload_businessdetails=false;
            if (network.isConnectedToInternet())
            {
                // Emptied here because GETBusinessDetails appends image URLs without clearing;
                // without this step a reload would list every image twice.
                ImagePaths.clear();
                // The Handler is created on the main thread and bound to its looper, so the task
                // is created and executed there half a second after the resume. A third-party open
                // loads by the extra's id; otherwise the model's id is used.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (is_thirdparty)
                            new GETBusinessDetails(BUSINESSID_thirdparty).execute();
                        else
                            new GETBusinessDetails(myBusiness.getBusinessId()).execute();
                    }
                }, 500);

            }
            else
                Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }

        if (ActivityAddProduct.AddProductWebServiceCall)
        {
            // The flag is cleared before the reload, so one raise of it gives exactly one product
            // refresh.
            ActivityAddProduct.AddProductWebServiceCall=false;
            new GETBusinessProducts().execute();
        }

    }

    /**
     * Attaches the add-product, import and product-list listeners. A product tap sends the tapped
     * ProductInfo to ActivityProductDetails along with the model, the owner flag, both tag lists
     * and the image URLs. position indexes arrproProductInfo, which is the adapter's own list.
     */
    public void setListeners()
    {
        tv_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBeverages();
            }
        });

        bt_importproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        listView_WeOffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //product click

                Intent intent = new Intent(ActivityBusinessName.this, ActivityProductDetails.class);
                intent.putExtra("myBusiness", myBusiness);
                intent.putExtra("BusinessProduct", arrproProductInfo.get(position));
                intent.putExtra("is_Owner", is_Owner);
                intent.putExtra("Businesstagsnames", TagName);
                intent.putExtra("BusinesstagsIds", TagId);
                intent.putExtra("BusinessImages", ImagePaths);
                startActivity(intent);

            }
        });

        listView_WeOffer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                System.out.println("onScrollStateChanged call");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Handles menu taps. Home hides the keyboard and finishes. Delete and exit-as-admin each need
     * a Yes in a confirmation dialog before their task starts. Manage-admins passes the business
     * id. Share sends a plain-text link made of ConstantURI.shareUrl, "/B/" and the serial number,
     * so serial "A7" gives shareUrl followed by "/B/A7".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view attached to the window can supply the token; this closes the keyboard
                // before the screen goes away.
                imm.hideSoftInputFromWindow(tv_editbusiness.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                return true;

            case R.id.deletebusiness:
                AlertDialog.Builder annoDialog = new AlertDialog.Builder(
                        ActivityBusinessName.this);
                annoDialog.setTitle("Delete Business");
                annoDialog.setMessage("Are you sure?");
                annoDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The confirmation is dismissed before the task starts, so the
                                // task's progress dialog is the only one on screen.
                                dialog.dismiss();
                                new DeleteBusiness().execute();
                            }
                        });
                annoDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                annoDialog.create().show();
                return true;

            case R.id.exit_as_a_admin:
                AlertDialog.Builder Dialog2 = new AlertDialog.Builder(
                        ActivityBusinessName.this);
                Dialog2.setTitle("Exit As An Admin");
                Dialog2.setMessage("Are You Sure To Exit This Business As An Admin?");
                Dialog2.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Runs only after Yes. On a "true" status the task sets
                                // BUSINESS_DELETED and closes this screen.
                                new Exit_As_A_Admin().execute();
                            }
                        });
                Dialog2.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog2.create().show();
                return true;

            case R.id.isSomethingWrong:
                AlertDialog.Builder Dialog3 = new AlertDialog.Builder(
                        ActivityBusinessName.this);
                Dialog3.setTitle("Alert");
                Dialog3.setMessage("Something Wrong here tell Us!");
                Dialog3.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog3.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog3.create().show();
                return true;

            case R.id.manageadmin:
                Intent intent=new Intent(ActivityBusinessName.this, ActivityManageAdmins.class);
                intent.putExtra("BusinessId",myBusiness.getBusinessId());
                startActivity(intent);
                return true;

            case R.id.share_business_link: {
                // Clears any pending reload, so returning from the share sheet does not refetch
                // the details.
                reload_businessdetails=false;
                String shareBody = ConstantURI.shareUrl + "/B/"+myBusiness.getBusinessSerialNumber();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");

                startActivity(sharingIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Creates the shared progress dialog and binds the remaining views. It attaches the contact,
     * navigation, website, like, rating, share and email listeners and sets the constant label
     * texts. It reads isLogin, so onCreate must derive the login state before calling it.
     */
    public void inItUi() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Not cancelable, so the back key cannot hide it while a request runs; only the task code
        // dismisses it.
        progressDialog.setCancelable(false);

        tv_address = findViewById(R.id.tv_address);
        tv_pay = findViewById(R.id.tv_pay);
        txtView_headercontactperson = findViewById(R.id.txtView_headercontactperson);
        tvheading_contactno = findViewById(R.id.tvheading_contactno);
        tv_businesname = findViewById(R.id.tv_businesname);
        tvcount = findViewById(R.id.tvcount);
        tv_write_review = findViewById(R.id.tv_write_review);
        ImgView_BusinessImg = findViewById(R.id.ImgView_BusinessImg);
        iv_shortlist = findViewById(R.id.iv_shortlist);
        iv_requestcall = findViewById(R.id.iv_requestcall);
        iv_verified = findViewById(R.id.iv_verified);
        bt_importproduct = findViewById(R.id.bt_importproduct);
        view2=findViewById(R.id.view2);
        view1=findViewById(R.id.view1);
        tv_viewcount=findViewById(R.id.tv_viewcount);
        txtView_ContactPersonName=findViewById(R.id.txtView_ContactPersonName);
        tv_contactno=findViewById(R.id.tv_contactno);
        tv_email=findViewById(R.id.tv_email);
        tv_website=findViewById(R.id.tv_website);
        tvlistingid=findViewById(R.id.tvlistingid);
        tv_headingemail=findViewById(R.id.tv_headingemail);
        tvwebsite=findViewById(R.id.tvwebsite);
        tv_viweonmap=findViewById(R.id.tv_viweonmap);
        tv_reviews=findViewById(R.id.tv_reviews);
        simpleRatingBar=findViewById(R.id.simpleRatingBar);
        tv_likes=findViewById(R.id.tv_likes);
        tv_listingid=findViewById(R.id.tv_listingid);
        tvotherlink1=findViewById(R.id.tvotherlink1);
        tv_otherlink1=findViewById(R.id.tv_otherlink1);
        tvotherlink2=findViewById(R.id.tvotherlink2);
        tv_otherlink2=findViewById(R.id.tv_otherlink2);
        tv_category=findViewById(R.id.tv_category);

        ll_callabck=findViewById(R.id.ll_callabck);
        ll_call=findViewById(R.id.ll_call);
        ll_addtocontact=findViewById(R.id.ll_addtocontact);
        ll_share=findViewById(R.id.ll_share);
        tvcategory=findViewById(R.id.tvcategory);
        tv_editbusiness=findViewById(R.id.tv_editbusiness);
        tv_add_product=findViewById(R.id.tv_add_product);
        tv_weOffer=findViewById(R.id.txtView_WeOffer);
        listView_WeOffer=findViewById(R.id.listView_WeOffer);
        predicateLayout=findViewById(R.id.lltags);

        ll_addtocontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a second number, the user picks one of the two from a single-choice list;
                // otherwise the first number is used directly. Either way the contacts app opens
                // its insert screen with the owner as the name and the chosen number filled in.
                if (!myBusiness.getContactNo2().equalsIgnoreCase(""))
                {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityBusinessName.this);
                    builderSingle.setTitle("Add to contact");
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityBusinessName.this, android.R.layout.simple_list_item_single_choice);
                    arrayAdapter.add(myBusiness.getContactNo1());
                    arrayAdapter.add(myBusiness.getContactNo2());

                    builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            dialog.dismiss();
                            // creates a new intent
                            Intent i = new Intent(Intent.ACTION_INSERT);
                            i.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                            i.putExtra(ContactsContract.Intents.Insert.NAME, myBusiness.getOwner())
                                    .putExtra(ContactsContract.Intents.Insert.PHONE, strName);
                            startActivityForResult(i, 1);
                        }
                    });
                    builderSingle.show();
                }
                else
                {
                    // creates a new intent
                    Intent i = new Intent(Intent.ACTION_INSERT);
                    i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    i.putExtra(ContactsContract.Intents.Insert.NAME, myBusiness.getOwner())
                            .putExtra(ContactsContract.Intents.Insert.PHONE, myBusiness.getContactNo1());
                    startActivityForResult(i, 1);
                }
            }
        });

        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View voids) {

                // Same choice between one and two numbers as add-to-contact. ACTION_DIAL only
                // opens the dialer with the number typed in; the user still places the call, so no
                // call permission is needed.
                if (!myBusiness.getContactNo2().equalsIgnoreCase(""))
                {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityBusinessName.this);
                    builderSingle.setTitle("Contact Numbers");
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityBusinessName.this, android.R.layout.simple_list_item_single_choice);
                    arrayAdapter.add(myBusiness.getContactNo1());
                    arrayAdapter.add(myBusiness.getContactNo2());

                    builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            dialog.dismiss();
                            Intent in = new Intent(Intent.ACTION_DIAL);
                            in.setData(Uri.parse("tel:"+strName));
                            startActivity(in);
                        }
                    });
                    builderSingle.show();

                }
                else
                {
                    Intent in = new Intent(Intent.ACTION_DIAL);
                    in.setData(Uri.parse("tel:"+myBusiness.getContactNo1()));
                    startActivity(in);
                }

            }
        });

        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits the choice to email apps; an empty email
                // shows a toast instead.
                if (!myBusiness.getEmail().equals(""))
                {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"+myBusiness.getEmail())); // only email apps should handle this
                    startActivity(intent);
                }
                else
                    Toast.makeText(ActivityBusinessName.this, "Email not available", Toast.LENGTH_SHORT).show();

            }
        });

        ll_naviagte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder annoDialog = new AlertDialog.Builder(
                        ActivityBusinessName.this,R.style.AlertDialogStyle);
                annoDialog.setTitle("Address");

                // The parts below are rebuilt only for the log output. The dialog message uses
                // tv_address, which setData has already filled from the same assembly.
                String addres_1 = myBusiness.getBusinessAddress();
                String area_1 = myBusiness.getAreaName();
                String city_1 = myBusiness.getCityName();
                String str_state_1 = myBusiness.getStateName();
                String str_country_1 = myBusiness.getCountryName();
                String str_pin_1 = myBusiness.getPincode();

                if (!str_pin_1.equals(""))
                    str_pin_1 = "- " + str_pin_1;

                if (!addres_1.equals(""))
                    addres_1 = addres_1 + " ";

                if (!area_1.equals(""))
                    area_1 = area_1 + " ";

                if (!city_1.equals("")) {
                    if (city_1.contains("~")) {
                        city_1 = city_1.substring(0, city_1.indexOf("~")).trim();
                    }
                    city_1 = city_1 + ", ";
                }

                if (!str_state_1.equals(""))
                    str_state_1 = str_state_1 + ", ";

                if (!str_country_1.equals(""))
                    str_country_1 = str_country_1 + " ";

                System.out.println("tv_address= " + tv_address.getText().toString());
                System.out.println("tv_address !!! = " + addres_1 + area_1 + city_1 + str_state_1 + str_country_1 + str_pin_1);

                annoDialog.setMessage(tv_address.getText().toString());


                // Navigate is offered only when neither coordinate equals the text "0.0000000".
                // The test is a string comparison, so only that exact text counts as no location.
                // Without a location the dialog has a single Cancel button.
                if (!myBusiness.getLatitude().equals("0.0000000") && !myBusiness.getLongitude().equals("0.0000000"))
                {
                    annoDialog.setPositiveButton("Navigate",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(ActivityBusinessName.this, FragmentMapDummy.class);
                                    intent.putExtra("FromMyBusiness", "true");
                                    intent.putExtra("mybusiness", myBusiness);
                                    intent.putExtra("Businessname", myBusiness.getBusinessName());
                                    startActivity(intent);
                                }
                            });

                    annoDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                }
                else
                {

                    annoDialog.setPositiveButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }

                // AlertDialog buttons exist only after show(), so they are looked up afterwards.
                // The negative button gets a left margin of 20 pixels, since setMargins takes
                // pixels.
                AlertDialog dialog = annoDialog.create();
                dialog.show();
                Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 0, 0);
                buttonNegative.setLayoutParams(layoutParams);
            }
        });

        ll_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the non-empty values of website, other link 1 and other link 2, in that
                // order. None gives a toast, one opens in the browser directly, and two or three
                // are offered in a list.
                String website = myBusiness.getWebsite();
                String ol1 = myBusiness.getOtherLink1();
                String ol2 = myBusiness.getOtherLink2();

                ArrayList<String> arrlinks = new ArrayList<>();
                if (!website.equals(""))
                    arrlinks.add(myBusiness.getWebsite());

                if (!ol1.equals(""))
                    arrlinks.add(myBusiness.getOtherLink1());

                if (!ol2.equals(""))
                    arrlinks.add(myBusiness.getOtherLink2());

                if (arrlinks.size() == 0) {
                    Toast.makeText(ActivityBusinessName.this, "Website not available", Toast.LENGTH_SHORT).show();
                } else if (arrlinks.size() == 1) {
                    String link_ = arrlinks.get(0);
                    String link = "";
                    if (link_.startsWith("http://") || link_.startsWith("https://")) {
                        link = link_;
                    } else
                        link = "http://" + link_;

                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(in);
                } else {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityBusinessName.this);
                    builderSingle.setTitle("Websites");
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityBusinessName.this, android.R.layout.simple_list_item_single_choice);

                    arrayAdapter.addAll(arrlinks);

                    builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same prefix rule as the single-link case, applied to the picked
                            // entry.
                            String link = arrayAdapter.getItem(which);
                            if (link.startsWith("http://") || link.startsWith("https://")) {
                                link = link;
                            } else
                                link = "http://" + link;
                            dialog.dismiss();

                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(in);

                        }
                    });
                    builderSingle.show();

                }

            }
        });

        // The shortlist and call-back icons are shown only to a logged-in user.
        if (isLogin.equals("Yes"))
        {
            iv_shortlist.setVisibility(View.VISIBLE);
            iv_requestcall.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_shortlist.setVisibility(View.GONE);
            iv_requestcall.setVisibility(View.GONE);
        }


        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to registration. A logged-in user who has already
                // liked gets no response; otherwise a like is posted when the device is online.
                if (isLogin.equals("Yes"))
                {
                    if (is_liked)
                        return;

                    if (network.isConnectedToInternet())
                        new AddLikeTask().execute();
                    else
                        Toast.makeText(ActivityBusinessName.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent=new Intent(ActivityBusinessName.this, ActivityRegistration_.class);
                    startActivity(intent);
                }

            }
        });

        tv_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the return from ActivityCommentsReviews from reloading the details.
                // adminOrOwner is true when either flag on the model is "true", ignoring case.
                reload_businessdetails=false;
                if (isLogin.equals("Yes"))
                {
                    boolean adminOrOwner=false;
                    if (myBusiness.getIsOwner().equalsIgnoreCase("true") || myBusiness.getIsAdmin().equalsIgnoreCase("true"))
                        adminOrOwner=true;

                    Intent intent=new Intent(ActivityBusinessName.this, ActivityCommentsReviews.class);
                    intent.putExtra("BusinessId",myBusiness.getBusinessId());
                    intent.putExtra("BusinessName",myBusiness.getBusinessName());
                    intent.putExtra("str_avg",myBusiness.getAvgRating());
                    intent.putExtra("str_basedon",myBusiness.getRatingCount());
                    intent.putExtra("str_1",str_1);
                    intent.putExtra("str_2",str_2);
                    intent.putExtra("str_3",str_3);
                    intent.putExtra("str_4",str_4);
                    intent.putExtra("str_5",str_5);
                    intent.putExtra("str_5",str_5);
                    intent.putExtra("Comments",arr_comments);
                    intent.putExtra("adminOrOwner",adminOrOwner);
                    startActivity(intent);

                }
                else
                {
                    Intent intent=new Intent(ActivityBusinessName.this, ActivityRegistration_.class);
                    startActivity(intent);
                }


            }
        });

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same link as the menu share item. Clearing the reload flag keeps the return from
                // the share sheet from refetching.
                reload_businessdetails=false;
                String shareBody = ConstantURI.shareUrl + "/B/"+myBusiness.getBusinessSerialNumber();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");

                startActivity(sharingIntent);
            }

        });


        tv_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLogin.equals("Yes"))
                {
                    Intent intent=new Intent(ActivityBusinessName.this, ActivityWriteReview.class);
                    intent.putExtra("BusinessId",myBusiness.getBusinessId());
                    // ParentRatingId "0", CommentLevel "1" and isReply "No" open
                    // ActivityWriteReview for a new top-level entry rather than a reply.
                    intent.putExtra("ParentRatingId","0");
                    intent.putExtra("CommentLevel","1");
                    intent.putExtra("isReply","No");
                    startActivity(intent);
                }
                else
                {
                    Intent intent=new Intent(ActivityBusinessName.this,ActivityRegistration_.class);
                    startActivity(intent);
                }

            }
        });


        /*we offer*/
        listView_WeOffer.setExpanded(true);

        tv_pay.setText("Pay Now");
        tv_editbusiness.setText("Edit Business");
        tv_reviews.setText("Reviews");
        tv_write_review.setText("Write Reviews");
        txtView_headercontactperson.setText("Contact Person : ");
        tvheading_contactno.setText("Contact No : ");
        tv_headingemail.setText("Email : ");
        tvwebsite.setText("Website : ");
        tv_listingid.setText("Listing Id : ");
        tv_viweonmap.setText("View On Map");
        tvcategory.setText("Nature Of Business : ");
        tvotherlink1.setText("Other Link 1 : ");
        tvotherlink2.setText("Other link 2 : ");
        tv_weOffer.setText("We Offer");
        // Unlike the email row, this offers every app that accepts message/rfc822 through a
        // chooser, with the shown address as recipient. If no such app exists, the
        // ActivityNotFoundException becomes a toast.
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{tv_email.getText().toString()});
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ActivityBusinessName.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Copies the loaded model into the views; GETBusinessDetails calls it only after the whole
     * reply has parsed. On each run it also attaches the call-back, shortlist, map, edit and image
     * listeners, replacing the previous ones. It calls setVisible on itemshare_business_link, so
     * the options menu must already exist.
     */
    void setData() {

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + myBusiness.getBusinessName() + "</font>"));
        getColoredSpanned(myBusiness.getBusinessName(), "#007AC1");

        tv_businesname.setText(myBusiness.getBusinessName());
        tvlistingid.setText(myBusiness.getBusinessSerialNumber());
        tv_otherlink1.setText(myBusiness.getOtherLink1());
        tv_otherlink2.setText(myBusiness.getOtherLink2());
        tv_category.setText(myBusiness.getBusinessCategoryName());

        // Label and value are hidden together when a link is empty.
        if (myBusiness.getOtherLink1().equalsIgnoreCase(""))
        {
            tv_otherlink1.setVisibility(View.GONE);
            tvotherlink1.setVisibility(View.GONE);
        }
        if (myBusiness.getOtherLink2().equalsIgnoreCase(""))
        {
            tv_otherlink2.setVisibility(View.GONE);
            tvotherlink2.setVisibility(View.GONE);
        }

        // Ratings exist when RatingCount is neither "" nor "0". The count then shows in the
        // primary color, singular only for exactly "1" ("1 Review", "3 Reviews"), and the bar
        // takes AvgRating parsed as a float. Otherwise the text is a gray "0 Review" and the bar
        // is empty.
        if (!myBusiness.getRatingCount().equalsIgnoreCase("") &&
                !myBusiness.getRatingCount().equalsIgnoreCase("0"))
        {
            if (isLogin != null) {
                if (!isLogin.equalsIgnoreCase("")) {
                    if (isLogin.equals("Yes"))
                        tv_reviews.setVisibility(View.VISIBLE);
                }

            }

            tv_reviews.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            simpleRatingBar.setRating(Float.parseFloat(myBusiness.getAvgRating()));

            if (myBusiness.getRatingCount().equalsIgnoreCase("1"))
                tv_reviews.setText(myBusiness.getRatingCount() + " Review");
            else
                tv_reviews.setText(myBusiness.getRatingCount() + " Reviews");
        }
        else
        {
            if (isLogin != null) {
                if (!isLogin.equalsIgnoreCase("")) {
                    if (isLogin.equals("Yes"))
                        tv_reviews.setVisibility(View.VISIBLE);
                }

            }

            tv_reviews.setTextColor(ContextCompat.getColor(this, R.color.gray));
            simpleRatingBar.setRating(0);
            tv_reviews.setText("0 Review");
        }

        simpleRatingBar.setVisibility(View.VISIBLE);
        if (isLogin != null)
        {
            if (!isLogin.equalsIgnoreCase(""))
            {
                if (isLogin.equals("Yes"))
                    tv_reviews.setVisibility(View.VISIBLE);
            }

        }

        tv_write_review.setVisibility(View.VISIBLE);

        ll_like.setVisibility(View.VISIBLE);
        itemshare_business_link.setVisible(true);
        iv_verified.setVisibility(View.GONE);


        // An isShortlisted of "0" shows the empty heart with tag "0"; any other value shows the
        // filled heart with tag "1".
        if (myBusiness.getIsShortlisted().equalsIgnoreCase("0"))
        {
            iv_shortlist.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.heart_empty));
            iv_shortlist.setTag("0");
        }

        else
        {
            iv_shortlist.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.heart_filled));
            iv_shortlist.setTag("1");
        }

        // A RequestACallId of "0" means no call-back request yet; any other value shows the
        // requested icon with tag "1".
        if (myBusiness.getRequestACallId().equalsIgnoreCase("0")) {
            iv_requestcall.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.callbackrequest_def));
            iv_requestcall.setTag("0");
        }
        else
        {
            iv_requestcall.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.callbackrequest));
            iv_requestcall.setTag("1");
        }


        ll_callabck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A request is sent only when none exists and the device is online; offline, the
                // tap does nothing. Once a request exists, the tap only repeats the submitted
                // toast.
                if (myBusiness.getRequestACallId().equalsIgnoreCase("0"))
                {
                    if (network.isConnectedToInternet())
                        new InsertRequestCall(myBusiness.getBusinessId(),iv_requestcall).execute();
                }
                else
                    Toast.makeText(ActivityBusinessName.this, "Request Call Submitted", Toast.LENGTH_SHORT).show();

            }
        });

        iv_shortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles optimistically. The request is sent, and the model, icon, tag and toast
                // change at once without waiting for the reply; a failed request does not roll
                // them back.
                if (iv_shortlist.getTag().toString().equalsIgnoreCase("0"))
                {
                    new AddToShortlist(myBusiness.getBusinessId()).execute();
                    myBusiness.setIsShortlisted("1");
                    iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_filled));
                    iv_shortlist.setTag("1");
                    Toast.makeText(ActivityBusinessName.this, "Business Shortlisted", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    new RemoveFromShortlist(myBusiness.getBusinessId()).execute();
                    myBusiness.setIsShortlisted("0");
                    iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_empty));
                    iv_shortlist.setTag("0");
                    Toast.makeText(ActivityBusinessName.this, "Business removed frpm shortlisted", Toast.LENGTH_SHORT).show();

                }

            }
        });

        // A visit count of "0" hides the label; otherwise it reads, for example, "12 Views"
        // followed by spaces.
        if (myBusiness.getVisitCount().equalsIgnoreCase("0"))
            tv_viewcount.setVisibility(View.GONE);
        else {
            tv_viewcount.setText(myBusiness.getVisitCount() + " Views     ");
            tv_viewcount.setVisibility(View.VISIBLE);
        }

        tv_viweonmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityBusinessName.this, FragmentMapDummy.class);
                intent.putExtra("FromMyBusiness", "true");
                intent.putExtra("mybusiness", myBusiness);
                intent.putExtra("Businessname", myBusiness.getBusinessName());
                startActivity(intent);


            }
        });


        tv_add_product.setText("Add Product / Service");
        bt_importproduct.setText("Import Product / Service");

        tv_editbusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuccessDialog();
            }
        });

        ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no images the counter is hidden and nothing opens; otherwise the
                // full-screen pager shows ImagePaths.
                if (ImagePaths.size() == 0)
                    tvcount.setVisibility(View.INVISIBLE);
                else
                    createViewPagerDialog();

            }
        });
        // Builds one address line. Each non-empty part gets its separator, empty parts add
        // nothing, and a city holding "~" keeps only the trimmed text before it. For address A,
        // area B, city "C~x", state S, country N and pincode P the result is "A B C, S, N - P".
        // With only city C it is "C, ", trimmed to "C,".
        String addres = myBusiness.getBusinessAddress();
        String area = myBusiness.getAreaName();
        String city = myBusiness.getCityName();
        String str_state = myBusiness.getStateName();
        String str_country = myBusiness.getCountryName();
        String str_pin = myBusiness.getPincode();
        if (!str_pin.equals(""))
            str_pin = "- " + str_pin;

        if (!addres.equals(""))
            addres = addres + " ";

        if (!area.equals(""))
            area = area + " ";

        if (!city.equals("")) {
            if (city.contains("~"))
            {
                city = city.substring(0, city.indexOf("~")).trim();
            }

            city = city + ", ";
        }

        if (!str_state.equals(""))
            str_state = str_state + ", ";

        if (!str_country.equals(""))
        {
            str_country = str_country + " ";
        }

        String finaladdress=addres + area + city + str_state + str_country + str_pin;
        finaladdress=finaladdress.trim();

        tv_address.setText(finaladdress);

        if (!myBusiness.getEmail().equals(""))
            tv_email.setText(myBusiness.getEmail());
        else {
            tv_email.setVisibility(View.GONE);
            tv_headingemail.setVisibility(View.GONE);
        }

        if (!myBusiness.getWebsite().equals(""))
        {
            tv_website.setText(myBusiness.getWebsite());
        } else {
            tv_website.setVisibility(View.GONE);
            tvwebsite.setVisibility(View.GONE);
        }
        if (myBusiness.getOwner().equals("")) {
            txtView_ContactPersonName.setVisibility(View.GONE);
            txtView_headercontactperson.setVisibility(View.GONE);
        } else {
            txtView_ContactPersonName.setVisibility(View.VISIBLE);
            txtView_headercontactperson.setVisibility(View.VISIBLE);
            txtView_ContactPersonName.setText(myBusiness.getOwner());
        }

        // Two numbers show as "N1 / N2"; without a second number only the first shows.
        if (!myBusiness.getContactNo2().equalsIgnoreCase(""))
            tv_contactno.setText(myBusiness.getContactNo1() + " / " + myBusiness.getContactNo2());

        else
            tv_contactno.setText(myBusiness.getContactNo1());


        // The header image URL joins ConstantURI.ProfileImage and "Business_Images/" with the
        // image folder, the business id and the thumbnail name, separated by slashes. Glide.with
        // throws if the activity is already destroyed, and the catch absorbs that. With no
        // thumbnail name the card is hidden.
        if (myBusiness.getThumbImageName() != null && !myBusiness.getThumbImageName().equalsIgnoreCase("")) {
            card_view.setVisibility(View.VISIBLE);
            String finalimageUrl = ConstantURI.ProfileImage + "Business_Images/" + myBusiness.getImageFolderName() + "/" + myBusiness.getBusinessId() + "/" + myBusiness.getThumbImageName();
            System.out.println("FinalImagePath-->" +finalimageUrl);
            try {
                Glide.with(this).setDefaultRequestOptions(options).load(finalimageUrl).into(ImgView_BusinessImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else
        {
            card_view.setVisibility(View.GONE);
            ImgView_BusinessImg.setImageResource((int)R.drawable.ic_launcher_background);
        }

    }

    /**
     * Rebuilds the tag chips. The container is emptied first so a reload does not duplicate them.
     * Then one chip is inflated per TagName entry, with its icon hidden and the name stored as its
     * tag. Tapping a chip opens ActivityBusinessTagSearch with that name as SearchText.
     */
    void AddTagsLayout() {

        predicateLayout.removeAllViews();
        for (int i = 0; i < TagName.size(); i++) {
            LayoutInflater myInflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the chip's layout parameters come only from the addView
            // call below.
            View myTxt = myInflater.inflate(R.layout.simple_txt_business, null);

            final TextView txt = myTxt.findViewById(R.id.filter);
            final ImageView imageView = myTxt.findViewById(R.id.widget_title_icon);
            imageView.setVisibility(View.GONE);

            String idname = "" + i;
            int index = idname.lastIndexOf(':');
            String tosearch = TagName.get(i);

            txt.setText(tosearch);
            txt.setSingleLine(true);
            txt.setTag(TagName.get(i));
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(ActivityBusinessName.this, ActivityBusinessTagSearch.class);
                    intent.putExtra("SearchText",view.getTag().toString());
                    startActivity(intent);

                }
            });
            predicateLayout.addView(myTxt, new ViewGroup.LayoutParams(2, 0));

        }

    }

    /**
     * Runs before each showing of the menu and after invalidateOptionsMenu. It binds the item
     * fields to this menu's items again and sets their titles. On every pass it hides the share
     * item and shows the report item, replacing whatever visibility they had.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        item = menu.findItem(R.id.manageadmin);
        item.setTitle("Manage Admins");

        itemDeleteBusiness = menu.findItem(R.id.deletebusiness);
        itemDeleteBusiness.setTitle("Delete Business");

        itemExitAsAAdmin = menu.findItem(R.id.exit_as_a_admin);
        itemExitAsAAdmin.setTitle("Exit As An Admin");

        itemshare_business_link = menu.findItem(R.id.share_business_link);
        itemshare_business_link.setTitle("Share This Link");
        itemshare_business_link.setVisible(false);

        isSomethingWrong = menu.findItem(R.id.isSomethingWrong);
        isSomethingWrong.setTitle("Report Business");
        isSomethingWrong.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates menu_addadmin and binds the item fields. Until this has run those fields are null,
     * and both the details task and setData call setVisible on them. Returning true shows the
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addadmin, menu);

        item = menu.findItem(R.id.manageadmin);
        item.setTitle("Manage Admins");

        itemDeleteBusiness = menu.findItem(R.id.deletebusiness);
        itemDeleteBusiness.setTitle("Delete Business");

        itemExitAsAAdmin = menu.findItem(R.id.exit_as_a_admin);
        itemExitAsAAdmin.setTitle("Exit As An Admin");

        itemshare_business_link = menu.findItem(R.id.share_business_link);
        itemshare_business_link.setTitle("Share This Link");
        itemshare_business_link.setVisible(true);

        isSomethingWrong = menu.findItem(R.id.isSomethingWrong);
        isSomethingWrong.setTitle("Report Business");
        isSomethingWrong.setVisible(true);

        return true;
    }

    /**
     * Opens a cancelable, untitled dialog with a ViewPager over ImagePaths. The adapter holds the
     * list itself, not a copy, and the close button dismisses the dialog.
     */
    void createViewPagerDialog() {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_);

        // Window features must be requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_images);

        ViewPager viewPager = dialog.findViewById(R.id.pager);
        ImageView declineButton = dialog.findViewById(R.id.declineButton);
        mCustomPagerAdapter = new CustomPagerAdapter_(this, ImagePaths);

        viewPager.setAdapter(mCustomPagerAdapter);
        mCustomPagerAdapter.notifyDataSetChanged();

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    boolean compareDate(String SubscriptionEndDate) {
        boolean match = false;
        Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String str_currentdate = sdf.format(c.getTime());

        Date date1 = null;
        Date date2 = null;

        try {
            date2 = sdf.parse(str_currentdate);
            date2 = simpleDateFormat.parse(simpleDateFormat.format(date2));
            date1 = sdf.parse(SubscriptionEndDate);
            date1 = simpleDateFormat.parse(simpleDateFormat.format(date1));
            System.out.println("date1 = " + date1 + "  date2=" + date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1.compareTo(date2) >= 0) {
            match = false;
        } else if (date1.compareTo(date2) < 0) {
            match = true;
        } else if (date1.compareTo(date2) == 0) {
            match = true;
        } else {
            System.out.println("How to get here?");
        }

        System.out.println("match= " + match);

        return match;
    }

    /**
     * Wraps text in a font tag of the given color; ("Shop", "#007AC1") gives "<font
     * color=#007AC1>Shop</font>".
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * "Yes" when logged in and "" otherwise. It is set in onCreate from ConstantURI.deviceid and
     * read by the listeners that need a login.
     */
    String isLogin="";
    /**
     * Shows the add-product dialog docked at the bottom, full width and without dimming. Its
     * cancelable flag is set twice and the later false wins, so back and outside taps do not close
     * it; only the cancel icon does. Submit starts AddProductTask with the typed name when it is
     * not empty, and leaves the dialog open.
     */
    void showDialogBeverages() {

        final Dialog dialog = new Dialog(new ContextThemeWrapper(this,
                R.style.Theme_Dialog));
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Clears only the dim-behind bit and keeps every other window flag.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        dialog.setCancelable(true);
        // Requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_beverages);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        bevearge_dialog_iv_cancel = dialog.findViewById(R.id.iv_cancel);
        ed_date = dialog.findViewById(R.id.ed_date);
        Button bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setText("Submit");
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (!ed_date.getText().toString().equalsIgnoreCase(""))
                new AddProductTask(ed_date.getText().toString()).execute();

            }
        });

        bevearge_dialog_tv_title = dialog.findViewById(R.id.tv_title);
        ed_date.setHint("Product / Service Name");
        bevearge_dialog_tv_title.setText("Add Product / Service");

        bevearge_dialog_iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows a Falert sheet with the dialog_edit_post view and no built-in buttons; a tap outside
     * closes it. Auto-dismiss is off, so each of the two custom buttons dismisses it before
     * starting its screen. Photos go to ActivityAddBusinessImages with the model and isEdit true.
     * Details go to ActivityFamily with an option code and the business id, after
     * ConstantURI.is_Share_With_Friends is set to true.
     */
    void showSuccessDialog()
    {
        LayoutInflater inflater = ((LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE));
        final View view = inflater.inflate(R.layout.dialog_edit_post, null, false);

        final Falert falert = new Falert(this);
        falert.customView(view);
        falert.setAutoDismiss(false);
        falert.setCancelableTouchOutside(true);
        falert.setHeaderIcon(getResources().getDrawable(R.drawable.edit_post_circle));
        falert.setAlertRadius(40);
        falert.setHeaderIconEnable(true);
        falert.setButtonEnable(false);

        Button bt_edit_details = view.findViewById(R.id.bt_post);
        bt_edit_details.setText("Edit Details");

        Button bt_edit_images = view.findViewById(R.id.bt_photos);
        bt_edit_images.setText("Add/Edit Photos");

        bt_edit_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                falert.dismissAlert();
                Intent intent = new Intent(ActivityBusinessName.this, ActivityAddBusinessImages.class);
                intent.putExtra("mypost", myBusiness);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });

        bt_edit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                falert.dismissAlert();

                System.out.println("myBusiness districtname= "+myBusiness.getDistrictName()+ "  Talukaname= "+myBusiness.getTalukaName());
                ConstantURI.is_Share_With_Friends=true;
                Intent intent = new Intent(ActivityBusinessName.this, ActivityFamily.class);
                intent.putExtra("option", 12);//12 for edit
                intent.putExtra("businessid", myBusiness.getBusinessId());
                startActivity(intent);

            }
        });

        falert.show(getSupportFragmentManager(), "");

    }

    /**
     * Pager adapter over a list of image URLs. Each page inflates pager_item and shows its 1-based
     * position over the total, so position 2 of 5 reads "3/5". It loads the image with every
     * "Thumb" in the URL replaced by "Org". isViewFromObject and destroyItem cast the page object
     * to LinearLayout, so pager_item's root must be a LinearLayout.
     */
    class CustomPagerAdapter_ extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> mResources = new ArrayList<>();
        /**
         * Its own Glide options with a transparent placeholder, separate from the activity's.
         */
        private RequestOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> mResources) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Keeps a reference to the caller's list, so later changes to ImagePaths show after a
            // notifyDataSetChanged.
            this.mResources = mResources;

            this.options = new RequestOptions();
            this.options.isMemoryCacheable();
            this.options.placeholder(android.R.color.transparent);

        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with attachToRoot false and added to the container by hand below.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            TouchImageView imageView = itemView.findViewById(R.id.imageView);
            // A per-page counter inside the page layout, separate from the activity's tvcount.
            TextView tvcount=itemView.findViewById(R.id.tvcount);

            tvcount.setText((position + 1)+"/" + mResources.size());
            String image = mResources.get(position);

            System.out.println("image= " + image);

            if (!imageView.equals("")) {

                String filename = mResources.get(position);

                // replaceAll takes a regex, and "Thumb" has no special characters, so every
                // literal occurrence becomes "Org".
                String url = filename.replaceAll("Thumb", "Org");

                System.out.println("After replace url= " + url);

                try {

                    Glide.with(ActivityBusinessName.this).setDefaultRequestOptions(options).load(url).into(imageView);
                    imageView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }

            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher_background));
            }


            // instantiateItem must add the page to the container before returning it, as
            // PagerAdapter requires.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Posts exitasbusinessadmin for the shown business. On a "true" status, in any case, it
     * toasts, sets BUSINESS_DELETED and finishes. Any other status only hides the dialog, and the
     * screen stays. With no status at all (a non-200 reply, an I/O or JSON error, or an empty
     * body), it hides the dialog, toasts and finishes, provided the progress dialog is still
     * showing.
     */
    public class Exit_As_A_Admin extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray, jsonArrayImagePaths;
        String getStatus;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            // The body is raw key=value pairs joined by "&", with the values written as they are,
            // without URL encoding. writeBytes keeps only the low byte of each char, so only
            // single-byte characters arrive unchanged.
            String urlParameters = "Action=exitasbusinessadmin&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid +
                    "&BusinessId=" + myBusiness.getBusinessId();

            System.out.println("Action=deletebusiness urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Only an HTTP 200 reply is read; any other code leaves getStatus null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=exitasbusinessadmin Response ==" + jsonString);
                    // An empty body also leaves getStatus null.
                    if (!jsonString.equals("")) {
                        jsonObject = new JSONObject(jsonString);
                        getStatus = jsonObject.getString("status");
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                if (getStatus.equalsIgnoreCase("true")) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    Toast.makeText(ActivityBusinessName.this, "Done", Toast.LENGTH_SHORT).show();
                    BUSINESS_DELETED=true;
                    finish();

                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } else if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Toast.makeText(ActivityBusinessName.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Posts deletebusiness for the shown business, with the same request building and reply
     * reading as Exit_As_A_Admin. getStatus stays null on a non-200 reply, an empty body, or an
     * I/O or JSON error.
     */
    public class DeleteBusiness extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray, jsonArrayImagePaths;
        String getStatus;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String url = ConstantURI.Url;
            String urlParameters = "Action=deletebusiness&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid + "&BusinessId=" + myBusiness.getBusinessId();

            System.out.println("Action=deletebusiness urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=deletebusiness Response ==" + jsonString);
                    if (!jsonString.equals("")) {
                        jsonObject = new JSONObject(jsonString);
                        getStatus = jsonObject.getString("status");
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        /**
         * BUSINESS_DELETED is set only when the status is "true". The screen closes only when a
         * status came back, whatever its value.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (getStatus != null && getStatus.equalsIgnoreCase("true"))
                BUSINESS_DELETED=true;
            if (getStatus != null)
                finish();
        }
    }

    /**
     * Posts insertrequestacall for the given business id and updates the given icon. Success needs
     * a status of exactly "true", compared case-sensitively, and a CallStatus other than "false".
     * Since CallStatus defaults to "", a reply without that key counts as success. The only other
     * visible outcome is a toast when the status is "true" and CallStatus is "false".
     */
    public class InsertRequestCall extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus,CallStatus="";
        JSONObject Jdata = null;
        String businessid;
        ImageView iv;

        /**
         * Takes the business id and the icon to update, so onPostExecute needs no view lookup.
         */
        public InsertRequestCall(String businessid,ImageView iv){
            this.businessid=businessid;
            this.iv=iv;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            // The id comes from the constructor argument rather than from myBusiness.
            String urlParameters = "Action=insertrequestacall&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid +
                    "&BusinessId=" + businessid;

            System.out.println("request a call " + " URL-->" + urlParameters);
            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Get city autocomplete==>" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                    if (jsonObject.has("CallStatus"))
                        CallStatus=jsonObject.getString("CallStatus");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    if (!CallStatus.equalsIgnoreCase("false"))
                    {
                        iv.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.callbackrequest));
                        iv.setTag("1");
                        // Any value but "0" marks a request as made, so later call-back taps only
                        // toast instead of posting again.
                        myBusiness.setRequestACallId("12345");
                        Toast.makeText(ActivityBusinessName.this, "Request Call Submitted", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(ActivityBusinessName.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Posts removefromshortlistbusiness. It leaves the views alone, since the click handler has
     * already changed them. Once any status comes back, "true" or not, it raises
     * ActivityShortlistedBusiness.changesInshortlisOrcall and this screen's
     * changesInShortlist_call.
     */
    public class RemoveFromShortlist extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus;
        JSONObject Jdata = null;
        String businessid;

        public RemoveFromShortlist(String businessid){
            this.businessid=businessid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            String urlParameters = "Action=removefromshortlistbusiness&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid +
                    "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Get city autocomplete==>" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {

                ActivityShortlistedBusiness.changesInshortlisOrcall=true;
                changesInShortlist_call=true;
            }
        }
    }

    /**
     * Posts shortlistbusiness; the click handler has already updated the heart. Only a status of
     * exactly "true" sets changesInShortlist_call, and this task leaves
     * ActivityShortlistedBusiness's flag untouched.
     */
    public class AddToShortlist extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus;
        JSONObject Jdata = null;
        String businessid;

        public AddToShortlist(String businessid){
            this.businessid=businessid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            String urlParameters = "Action=shortlistbusiness&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid +
                    "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Get city autocomplete==>" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    changesInShortlist_call=true;

                }
            }
        }
    }

    /**
     * Adds a product that has only a name, as a multipart POST through the Apache HTTP client.
     * BusinessXProductId, ProductId, DefaultImageId, PhotoCount and the ImgId parts are "0"; the
     * description, tags, old name and thumbnail names are empty. On success it clears the field,
     * toasts and refetches the products when online. On any other result it hides the dialog and
     * toasts.
     */
    public class AddProductTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as "" rather than null, so the equals check in onPostExecute works even when the
         * request failed.
         */
        String getStatus = "";
        JSONObject Jdata = null;
        JSONObject jsonObject;
        String ProductName = "";

        public AddProductTask(String ProductName) {
            this.ProductName = ProductName;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("AddProductTask call");

            // Shown only if it is not already up, since other tasks share the same dialog.
            if (progressDialog != null) {
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                BasicHttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(ConstantURI.Url);
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                System.out.println("New Add Product");

                entity.addPart("Action", new StringBody("addproduct"));
                entity.addPart("WSParam", new StringBody(ConstantURI.WsParam));
                entity.addPart("DeviceId", new StringBody(ConstantURI.deviceid));
                entity.addPart("BusinessId", new StringBody(myBusiness.getBusinessId()));
                entity.addPart("BusinessXProductId", new StringBody("0"));
                entity.addPart("PhotoCount", new StringBody("0"));
                entity.addPart("ProductId", new StringBody("0"));
                // Only the free-text parts are sent as UTF-8. The other parts carry digits and
                // constant words in StringBody's default charset.
                entity.addPart("ProductName", new StringBody(ProductName,  Charset.forName("UTF-8")));
                entity.addPart("ProductDescription", new StringBody("",  Charset.forName("UTF-8")));
                entity.addPart("oldProductName", new StringBody("",  Charset.forName("UTF-8")));
                entity.addPart("Tags", new StringBody("",  Charset.forName("UTF-8")));


                System.out.println("Action=addproduct");
                System.out.println("WSParam=" + ConstantURI.WsParam);
                System.out.println("DeviceId=" + ConstantURI.deviceid);
                System.out.println("BusinessId=" + myBusiness.getBusinessId());
                System.out.println("BusinessXProductId="+"0");
                System.out.println("PhotoCount=");
                System.out.println("ProductId="+"");
                System.out.println("ProductName="+ProductName);
                System.out.println("ProductDescription=");
                System.out.println("oldProductName=");
                System.out.println("Tags=");

                entity.addPart("DefaultImageId", new StringBody("0"));
                entity.addPart("ThumbImageName1", new StringBody(""));
                entity.addPart("ThumbImageName2", new StringBody(""));
                entity.addPart("ThumbImageName3", new StringBody(""));
                entity.addPart("ThumbImageName4", new StringBody(""));
                entity.addPart("ImgId1", new StringBody("0"));
                entity.addPart("ImgId2", new StringBody("0"));
                entity.addPart("ImgId3", new StringBody("0"));
                entity.addPart("ImgId4", new StringBody("0"));

                System.out.println("DefaultImageId=0");
                System.out.println("ThumbImageName1=");
                System.out.println("ThumbImageName2=");
                System.out.println("ThumbImageName3=");
                System.out.println("ThumbImageName4=");
                System.out.println("ImgId1=0");
                System.out.println("ImgId2=0");
                System.out.println("ImgId3=0");
                System.out.println("ImgId4=0");



                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost,
                        localContext);
                HttpEntity resEntity = response.getEntity();
                if (response != null) {
                    InputStream inputStream = resEntity.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();
                    System.out.println("upload_business_logo Response-->" + jsonString);


                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                }

            } catch (ClientProtocolException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                e.printStackTrace();
            } catch (JSONException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                e.printStackTrace();
            } finally {
                // A new client is built for each task, so its connection manager is shut down here
                // on every path.
                httpClient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // A status other than "true", including the "" left by a failure, takes the else
                // branch.
                if (getStatus.equals("true")) {

                    ed_date.setText("");

                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    Toast.makeText(ActivityBusinessName.this, "Product Added Successfully", Toast.LENGTH_SHORT).show();

                    // The product list is refetched from the server rather than patched locally.
                    if (network.isConnectedToInternet())
                        new GETBusinessProducts().execute();
                    else
                        Toast.makeText(ActivityBusinessName.this, "No internet connection", Toast.LENGTH_LONG).show();

                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(ActivityBusinessName.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Posts addbusinessthumb. On a "true" status it sets is_liked and shows the stored count plus
     * one: "" gives "Like 1 " and "4" gives "Likes 5 ". The progress dialog is cancelled whatever
     * the result.
     */
    public class AddLikeTask extends AsyncTask<Void, Void, Void>
    {
        JSONObject jsonObject;
        String getStatus = "";
        JSONArray jsonArray, jsonArrayImagePaths;
        JSONObject data = null;
        String PRID = "",PRDATE = "",RatingId="",ParentRatingId="",StarCount="",Comment="",AddedDate="",AddedBy="",
                ImageCount="",CommentLevel="",level="",path="",FirstName="",LastName="",ImageId="",OriginalImage="",
                MediumImage="",ThumbImage="",FolderName="";
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            // IsThumbUp is always sent as true from this screen.
            String urlParameters = "Action=addbusinessthumb&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid + "&BusinessId=" + myBusiness.getBusinessId()
                    + "&IsThumbUp=true";

            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=mybusinesslist Response ==" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    if (getStatus.equals("true"))
                    {

                        is_liked=true;

                        if (ThumbUpCount.equalsIgnoreCase(""))
                            tv_likes.setText("Like " + 1+" ");
                        else
                        {
                            int count=Integer.parseInt(ThumbUpCount);
                            count=count+1;
                            tv_likes.setText("Likes " + count+" ");
                        }


                    }
                }
            }

            progressDialog.cancel();

        }
    }

    /**
     * Loads the full business. The background part only fetches the reply and parses the JSON
     * envelope. onPostExecute, on the main thread, reads the business row, the owner and admin
     * flags, the tags, images and comments, adjusts visibility and calls setData. It ends by
     * cancelling the dialog and starting GETBusinessProducts, even after a failed load.
     */
    public class GETBusinessDetails extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        JSONArray jsonArray, jsonArrayImagePaths;
        JSONObject data = null;
        String PRID = "",PRDATE = "",RatingId="",ParentRatingId="",StarCount="",Comment="",AddedDate="",AddedBy="",
                ImageCount="",CommentLevel="",level="",path="",FirstName="",LastName="",ImageId="",OriginalImage="",
                MediumImage="",ThumbImage="",FolderName="",Business_id="";

        public GETBusinessDetails(String Business_id)
        {
            this.Business_id=Business_id;
        }

        @Override
        protected void onPreExecute() {
            // TagId, TagName and arr_comments are cleared because the loops below append to them.
            progressDialog.show();
            TagId.clear();
            TagName.clear();
            arr_comments.clear();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            String urlParameters = "Action=getbusinessdetails&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid + "&BusinessId=" + Business_id;

            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=mybusinesslist Response ==" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // getStatus starts as "", so it is not null here. Any status but exactly "true" skips
            // straight to the dialog and the product load.
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");

                            // Each dtBusiness row overwrites myBusiness, so with several rows the
                            // last one wins. A JSONException inside a row, from a missing key,
                            // ends that row at that point, while setters that already ran stay
                            // applied.
                            jsonArray = data.getJSONArray("dtBusiness");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    String s = jsonArray.get(i).toString();
                                    JSONObject jObject = new JSONObject(s);
                                    String AreaId = jObject.getString("AreaId");
                                    String AreaName = jObject.getString("AreaName");
                                    String BusinessAddress = jObject.getString("BusinessAddress");
                                    String BusinessId = jObject.getString("BusinessId");
                                    String BusinessName = jObject.getString("BusinessName");
                                    String BusinessStatus = jObject.getString("BusinessStatus");
                                    String BusinessTypeId = jObject.getString("BusinessTypeId");
                                    String CityId = jObject.getString("CityId");
                                    String CityName = jObject.getString("CityName");
                                    String ContactNo1 = jObject.getString("ContactNo1");
                                    String ContactNo2 = jObject.getString("ContactNo2");
                                    String CountryId = jObject.getString("CountryId");
                                    String CountryName = jObject.getString("CountryName");
                                    String CreatedBy = jObject.getString("CreatedBy");
                                    String CreatedByName = jObject.getString("CreatedByName");
                                    String CreatedDate = jObject.getString("CreatedDate");
                                    String DefaultImageId = jObject.getString("DefaultImageId");
                                    String Email = jObject.getString("Email");
                                    String landmark = jObject.getString("landmark");
                                    String Latitude = jObject.getString("Latitude");
                                    String Longitude = jObject.getString("Longitude");
                                    String MobileMidImageName = jObject.getString("MobileMidImageName");
                                    String OriginalImageName = jObject.getString("OriginalImageName");
                                    String Owner = jObject.getString("Owner");
                                    String PhotoCount = jObject.getString("PhotoCount");
                                    String Pincode = jObject.getString("Pincode");
                                    String StateId = jObject.getString("StateId");
                                    String StateName = jObject.getString("StateName");
                                    String ThumbImageName = jObject.getString("ThumbImageName");
                                    String UpdatedBy = jObject.getString("UpdatedBy");
                                    String UpdatedByName = jObject.getString("UpdatedByName");
                                    String WebMidImageName = jObject.getString("WebMidImageName");
                                    String Website = jObject.getString("Website");
                                    String isPaid = jObject.getString("isPaid");
                                    String AvgRating = jObject.getString("AvgRating");
                                    String RatingCount = jObject.getString("RatingCount");
                                    String TotalRates = jObject.getString("TotalRates");
                                    String BusinessSerialNumber = jObject.getString("BusinessSerialNumber");
                                    String ThumbDownCount = jObject.getString("ThumbDownCount");
                                    // This local shadows the ThumbUpCount field; the field is
                                    // written through ActivityBusinessName.this further down.
                                    String ThumbUpCount = jObject.getString("ThumbUpCount");
                                    String DistrictId = jObject.getString("DistrictCountyId");
                                    String DistrictName = jObject.getString("DistrictCountyName");
                                    String TalukaId = jObject.getString("SubDistrictCountyId");
                                    String TalukaName = jObject.getString("SubDistrictCountyName");

                                    // Keys guarded by has() are optional, and those below default
                                    // to "". isShortlisted is the exception: it defaults to "0",
                                    // so setData shows the empty heart.
                                    String ProductCount="";
                                    if (jObject.has("ProductCount"))
                                        ProductCount=jObject.getString("ProductCount");

                                    String SubscriptionEndDate="";
                                    if (jObject.has("SubscriptionEndDate"))
                                        SubscriptionEndDate=jObject.getString("SubscriptionEndDate");

                                    String BusinessImages="";
                                    if (jObject.has("BusinessImages"))
                                        BusinessImages=jObject.getString("BusinessImages");

                                    String BusinessTags="";
                                    if (jObject.has("BusinessTags"))
                                        BusinessTags=jObject.getString("BusinessTags");

                                    String isAdmin="";
                                    if (jObject .has("isAdmin"))
                                        isAdmin=jObject.getString("isAdmin");

                                    String isOwner="";
                                    if (jObject .has("isOwner"))
                                        isOwner=jObject.getString("isOwner");

                                    String PaymentOption = "";
                                    if (jObject.has("PaymentOption"))
                                        PaymentOption = jObject.getString("PaymentOption");

                                    jObject.has("BusinessCategoryId");

                                    String OtherLink1="";
                                    if (jObject.has("OtherLink1"))
                                        OtherLink1 = jObject.getString("OtherLink1");

                                    String OtherLink2="";
                                    if (jObject.has("OtherLink2"))
                                        OtherLink2 = jObject.getString("OtherLink2");

                                    String NatureOfBusinessName="";
                                    if (jObject.has("NatureOfBusinessName"))
                                        NatureOfBusinessName = jObject.getString("NatureOfBusinessName");

                                    String VisitCount="";
                                    if (jObject.has("VisitCount"))
                                        VisitCount = jObject.getString("VisitCount");

                                    String IsShortlisted="0";
                                    if (jObject.has("isShortlisted"))
                                        IsShortlisted = jObject.getString("isShortlisted");

                                    String ImageFolderName = jObject.getString("ImageFolderName");
                                    // RequestACallId is copied only when present; otherwise the
                                    // model keeps its earlier value.
                                    if (jObject.has("RequestACallId"))
                                        myBusiness.setRequestACallId(jObject.getString("RequestACallId"));

                                    myBusiness.setAreaId(AreaId);
                                    myBusiness.setAreaName(AreaName);
                                    myBusiness.setBusinessAddress(BusinessAddress);
                                    myBusiness.setBusinessId(BusinessId);
                                    myBusiness.setBusinessName(BusinessName);
                                    myBusiness.setBusinessStatus(BusinessStatus);
                                    myBusiness.setBusinessTypeId(BusinessTypeId);
                                    myBusiness.setCityId(CityId);
                                    myBusiness.setCityName(CityName);
                                    myBusiness.setContactNo1(ContactNo1);
                                    myBusiness.setContactNo2(ContactNo2);
                                    myBusiness.setCountryId(CountryId);
                                    myBusiness.setCountryName(CountryName);
                                    myBusiness.setCreatedBy(CreatedBy);
                                    myBusiness.setCreatedByName(CreatedByName);
                                    myBusiness.setCreatedDate(CreatedDate);
                                    myBusiness.setDefaultImageId(DefaultImageId);
                                    myBusiness.setEmail(Email);
                                    myBusiness.setLandmark(landmark);
                                    myBusiness.setLatitude(Latitude);
                                    myBusiness.setLongitude(Longitude);
                                    myBusiness.setMobileMidImageName(MobileMidImageName);
                                    myBusiness.setOriginalImageName(OriginalImageName);
                                    myBusiness.setOwner(Owner);
                                    myBusiness.setPhotoCount(PhotoCount);
                                    myBusiness.setPincode(Pincode);
                                    myBusiness.setStateId(StateId);
                                    myBusiness.setStateName(StateName);
                                    myBusiness.setThumbImageName(ThumbImageName);
                                    myBusiness.setUpdatedBy(UpdatedBy);
                                    myBusiness.setUpdatedByName(UpdatedByName);
                                    myBusiness.setWebMidImageName(WebMidImageName);
                                    myBusiness.setWebsite(Website);
                                    myBusiness.setBusinessImages(BusinessImages);
                                    myBusiness.setBusinessTags(BusinessTags);
                                    myBusiness.setIsPaid(isPaid);
                                    myBusiness.setSubscriptionEndDate(SubscriptionEndDate);
                                    myBusiness.setAvgRating(AvgRating);
                                    myBusiness.setRatingCount(RatingCount);
                                    myBusiness.setTotalRates(TotalRates);
                                    myBusiness.setBusinessSerialNumber(BusinessSerialNumber);
                                    myBusiness.setThumbUpCount(ThumbUpCount);
                                    myBusiness.setThumbDownCount(ThumbDownCount);
                                    myBusiness.setIsAdmin(isAdmin);
                                    myBusiness.setIsOwner(isOwner);
                                    myBusiness.setPaymentOption(PaymentOption);
                                    myBusiness.setBusinessCategoryId("");
                                    myBusiness.setOtherLink1(OtherLink1);
                                    myBusiness.setOtherLink2(OtherLink2);
                                    myBusiness.setBusinessCategoryName(NatureOfBusinessName);
                                    myBusiness.setDistrictId(DistrictId);
                                    myBusiness.setDistrictName(DistrictName);
                                    myBusiness.setTalukaId(TalukaId);
                                    myBusiness.setTalukaName(TalukaName);
                                    myBusiness.setProductCount(ProductCount);
                                    myBusiness.setVisitCount(VisitCount);
                                    myBusiness.setIsShortlisted(IsShortlisted);
                                    myBusiness.setImageFolderName(ImageFolderName);

                                    str_1 = jObject.getString("Rating1StarCount");
                                    str_2 = jObject.getString("Rating2StarCount");
                                    str_3 = jObject.getString("Rating3StarCount");
                                    str_4 = jObject.getString("Rating4StarCount");
                                    str_5 = jObject.getString("Rating5StarCount");
                                    String other_link1=jObject.getString("OtherLink1");
                                    String other_link2=jObject.getString("OtherLink2");

                                    myBusiness.setOtherLink1(other_link1);
                                    myBusiness.setOtherLink2(other_link2);

                                    ActivityBusinessName.this.ThumbUpCount=jObject.getString("ThumbUpCount");
                                    String ThumbDownCount_=jObject.getString("ThumbDownCount");

                                    // Inside the loop this name resolves to the local copy, which
                                    // holds the same value just stored in the field.
                                    if (!ThumbUpCount.equalsIgnoreCase(""))
                                        tv_likes.setText("Likes " + ThumbUpCount+" ");

                                    myBusiness.setBusinessCategoryId("");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The owner and admin flags are read from data itself and replace the
                            // row values stored above. Both keys are required: if either is
                            // absent, the outer catch skips everything after this point, setData
                            // included.
                            is_Owner = data.getString("isOwner");
                            is_Admin = data.getString("isAdmin");

                            myBusiness.setIsOwner(is_Owner);
                            myBusiness.setIsAdmin(is_Admin);

                            // This only ever sets is_liked to true; a "false" here leaves an
                            // earlier true in place.
                            String is_liked_=data.getString("isBusinessLiked");
                            if (is_liked_.equalsIgnoreCase("true"))
                            {
                                is_liked=true;
                            }

                            System.out.println("is_Owner222 = " + is_Owner + " is_Admin= " + is_Admin);

                            // Visibility by role. An owner gets edit, view1 and add-product;
                            // everyone else loses them. The role check below runs next and decides
                            // add-product again. An admin who is not the owner (owner "false",
                            // admin "true") therefore ends with edit hidden, add-product shown and
                            // report hidden.
                            if (is_Owner.equalsIgnoreCase("true")) {
                                tv_editbusiness.setVisibility(View.VISIBLE);
                                view1.setVisibility(View.VISIBLE);
                                tv_add_product.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.GONE);
                            } else {
                                tv_editbusiness.setVisibility(View.GONE);
                                view1.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                                tv_add_product.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                            }

                            if (is_Owner.equalsIgnoreCase("true"))
                            {
                                item.setVisible(true);
                            } else {
                                item.setVisible(false);
                            }

                            if (is_Admin.equalsIgnoreCase("true") ||  is_Owner.equalsIgnoreCase("true")) {
                                isSomethingWrong.setVisible(false);
                                tv_add_product.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.GONE);
                            } else {
                                isSomethingWrong.setVisible(true);
                                tv_add_product.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                            }

                            String isPaid = myBusiness.getIsPaid();
                            myBusiness.setIsPaid(isPaid);
                            simpleRatingBar.setVisibility(View.VISIBLE);
                            tv_reviews.setVisibility(View.VISIBLE);
                            tv_write_review.setVisibility(View.VISIBLE);

                            myBusiness.getSubscriptionEndDate();
                            is_Owner.equalsIgnoreCase("true");

                            // For an owner, manage-admins and delete are shown. Otherwise both are
                            // hidden, and exit-as-admin is shown only when the admin flag is
                            // "true"; nothing here hides it.
                            if (is_Owner.equalsIgnoreCase("true")) {
                                item.setVisible(true);
                                itemDeleteBusiness.setVisible(true);
                            } else {
                                item.setVisible(false);
                                itemDeleteBusiness.setVisible(false);
                                if (is_Admin.equalsIgnoreCase("true")) {
                                    itemExitAsAAdmin.setVisible(true);
                                }
                            }

                            // This local shadows the data field and refers to the same object.
                            JSONObject data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtTags");

                            // An id is added only after both reads succeed, so a bad row is
                            // skipped in both lists and TagId and TagName stay aligned.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    String s = jsonArray.get(j).toString();
                                    JSONObject jObject = new JSONObject(s);
                                    String TagId_ = jObject.getString("TagId");
                                    String TagName_ = jObject.getString("TagName");
                                    ActivityBusinessName.this.TagId.add(TagId_);
                                    ActivityBusinessName.this.TagName.add(TagName_);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            AddTagsLayout();

                            // Image URLs use the folder and id just stored on the model, so they
                            // must be built after the dtBusiness loop. The path has the same form
                            // as the header thumbnail, but ends in each row's OriginalImageName.
                            jsonArrayImagePaths = data.getJSONArray("dtImages");
                            for (int j = 0; j < jsonArrayImagePaths.length(); j++) {
                                try {
                                    String s = jsonArrayImagePaths.get(j).toString();
                                    JSONObject jObject = new JSONObject(s);
                                    String OriginalImageName = jObject.getString("OriginalImageName");
                                    String FinalImagePath = ConstantURI.ProfileImage + "Business_Images/"
                                            + myBusiness.getImageFolderName() + "/" + myBusiness.getBusinessId() + "/" + OriginalImageName;
                                    ImagePaths.add(FinalImagePath);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The counter starts at "1/N" for N images, such as "1/4", and is
                            // hidden when there are none.
                            if (ImagePaths.size() > 0) {
                                tvcount.setVisibility(View.VISIBLE);
                                tvcount.setText("1/" + ImagePaths.size());
                            } else
                                tvcount.setVisibility(View.INVISIBLE);

                            // Comments are read from the top level of the reply, not from data.
                            // There is no per-row catch here, so a comment row lacking any key
                            // makes the outer catch skip setData.
                            if (jsonObject.has("dtComments"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("dtComments");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jObject = jsonArray.getJSONObject(j);

                                    PRID = jObject.getString("PRID");
                                    PRDATE = jObject.getString("PRDATE");
                                    RatingId = jObject.getString("RatingId");
                                    ParentRatingId = jObject.getString("ParentRatingId");
                                    StarCount = jObject.getString("StarCount");
                                    Comment = jObject.getString("Comment");
                                    AddedDate = jObject.getString("AddedDate");
                                    AddedBy = jObject.getString("AddedBy");
                                    ImageCount = jObject.getString("ImageCount");
                                    CommentLevel = jObject.getString("CommentLevel");

                                    level = jObject.getString("level");
                                    path = jObject.getString("path");
                                    FirstName = jObject.getString("FirstName");
                                    LastName = jObject.getString("LastName");
                                    ImageId = jObject.getString("ImageId");
                                    OriginalImage = jObject.getString("OriginalImage");
                                    MediumImage = jObject.getString("MediumImage");
                                    ThumbImage = jObject.getString("ThumbImage");
                                    FolderName = jObject.getString("FolderName");

                                    arr_comments.add(new Comments(PRID,PRDATE,RatingId,ParentRatingId,StarCount,Comment,AddedDate,AddedBy,
                                            ImageCount,CommentLevel,level,path,FirstName,LastName,ImageId,OriginalImage,
                                            MediumImage,ThumbImage,FolderName));
                                }
                            }
                        }

                        // Reached only when all the parsing above succeeded.
                        setData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs on every path through this method. Chaining the product load here means that,
            // after a successful reply, it starts once is_Owner and is_Admin have been set from
            // that reply.
            progressDialog.cancel();

            new GETBusinessProducts().execute();

        }
    }

    /**
     * Fetches the shown business's products and rebuilds listView_WeOffer. The list is cleared
     * before the request, so a failed fetch leaves it empty. On success each dtData row becomes a
     * ProductInfo, and a row lacking a required key is skipped.
     */
    public class GETBusinessProducts extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        JSONArray jsonArray, jsonArrayImagePaths;
        JSONObject data = null;

        @Override
        protected void onPreExecute() {
            // arrproProductInfo is the list the adapter shows, so it is rebuilt from scratch on
            // each load, and the adapter is told at once.
            if (arrproProductInfo!=null)
            arrproProductInfo.clear();
            if (adapterProductInfo != null) adapterProductInfo.notifyDataSetChanged();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String url = ConstantURI.Url;
            // One request asks for page 1 with up to 500 items.
            String urlParameters = "Action=getbusinessproducts&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid + "&BusinessId=" + myBusiness.getBusinessId()
                    + "&ItemPerPage=500&pageNo=1";

            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                // Create connection
                URL myurl = new URL(url);
                connection = (HttpURLConnection) myurl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line);
                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("business products Response ==" + jsonString);

                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");

                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    String s = jsonArray.get(i).toString();
                                    JSONObject jObject = new JSONObject(s);
                                    String AddedBy = jObject.getString("AddedBy");
                                    String AddedByName = jObject.getString("AddedByName");
                                    String AddedDate = jObject.getString("AddedDate");
                                    String BusinessId = jObject.getString("BusinessId");
                                    String BusinessXProductId = jObject.getString("BusinessXProductId");
                                    String DefaultImageId = jObject.getString("DefaultImageId");
                                    String MobileMidImageName = jObject.getString("MobileMidImageName");
                                    String OriginalImageName = jObject.getString("OriginalImageName");
                                    String PhotoCount = jObject.getString("PhotoCount");
                                    String ProductDescription = jObject.getString("ProductDescription");
                                    String ProductId = jObject.getString("ProductId");
                                    String ProductImages = jObject.getString("ProductImages");
                                    String ProductName = jObject.getString("ProductName");
                                    String ProductTags = jObject.getString("ProductTags");
                                    String RowNum = jObject.getString("RowNum");
                                    String ThumbImageName = jObject.getString("ThumbImageName");
                                    String WebMidImageName = jObject.getString("WebMidImageName");
                                    String ImageFolderName = jObject.getString("ImageFolderName");
                                    // A product row can also carry RequestACallId, which then
                                    // overwrites the model's value.
                                    if (jObject.has("RequestACallId"))
                                        myBusiness.setRequestACallId(jObject.getString("RequestACallId"));

                                    String BrandId=jObject.getString("BrandId");
                                    String ManufacturerId=jObject.getString("ManufacturerId");
                                    String UnitPriceCurrencyId=jObject.getString("UnitPriceCurrencyId");
                                    String UnitId=jObject.getString("UnitId");
                                    String PackageQty=jObject.getString("PackageQty");
                                    String Dimension=jObject.getString("Dimension");
                                    String Color=jObject.getString("Color");
                                    String UnitValue=jObject.getString("UnitValue");
                                    String UnitPrice=jObject.getString("UnitPrice");
                                    String SaleRate=jObject.getString("SaleRate");
                                    String ProductMRP=jObject.getString("ProductMRP");
                                    String DiscountType=jObject.getString("DiscountType");
                                    String Discount=jObject.getString("Discount");
                                    String PerUnitPrice=jObject.getString("PerUnitPrice");
                                    String BrandName=jObject.getString("BrandName");
                                    String ManufacturerName=jObject.getString("ManufacturerName");
                                    String CurrencyNameSymbol=jObject.getString("CurrencyNameSymbol");
                                    String UnitName=jObject.getString("UnitName");
                                    String ImageFolderNameMaster=jObject.getString("ImageFolderNameMaster");
                                    String MobileMidImageNameMaster=jObject.getString("MobileMidImageNameMaster");
                                    String ProductBarcode=jObject.getString("ProductBarcode");
                                    String ProductASINNo=jObject.getString("ProductASINNo");
                                    String ProductSKUNumber=jObject.getString("ProductSKUNumber");
                                    String MPN=jObject.getString("MPN");
                                    String Model=jObject.getString("Model");
                                    String PerUnitId=jObject.getString("PerUnitId");
                                    String PerUnitValue=jObject.getString("PerUnitValue");
                                    // ReleaseDate is the only optional key in a product row and
                                    // defaults to "".
                                    String ReleaseDate="";
                                    if (jObject.has("ReleaseDate"))
                                        ReleaseDate=jObject.getString("ReleaseDate");
                                    String DepartmentId=jObject.getString("DepartmentId");
                                    String SectionId=jObject.getString("SectionId");
                                    String AdminCopiedImage=jObject.getString("AdminCopiedImage");
                                    String PerUnitName=jObject.getString("PerUnitName");
                                    String DepartmentName=jObject.getString("DepartmentName");
                                    String SectionName=jObject.getString("SectionName");
                                    String AdminImage=jObject.getString("AdminImage");
                                    String hasFeatures=jObject.getString("hasFeatures");
                                    String Features=jObject.getString("Features");

                                    productInfo = new ProductInfo(RowNum, BusinessXProductId, BusinessId, ProductId, ProductDescription,
                                            AddedBy, AddedByName, AddedDate, PhotoCount, ThumbImageName, OriginalImageName,
                                            MobileMidImageName, WebMidImageName, DefaultImageId, ProductName, ProductTags,
                                            ProductImages, ImageFolderName,BrandId,ManufacturerId,UnitPriceCurrencyId,UnitId,
                                            PackageQty,Dimension,Color,UnitValue,UnitPrice,SaleRate,ProductMRP,DiscountType,Discount,
                                            PerUnitPrice,BrandName,ManufacturerName,CurrencyNameSymbol,UnitName,ImageFolderNameMaster,
                                            MobileMidImageNameMaster,ProductBarcode,ProductASINNo,ProductSKUNumber,MPN,Model,PerUnitId,PerUnitValue,ReleaseDate,
                                            DepartmentId,SectionId,AdminCopiedImage,PerUnitName,DepartmentName,SectionName,AdminImage,
                                            hasFeatures,Features);

                                    arrproProductInfo.add(productInfo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The "We Offer" heading is shown when at least one product parsed;
                            // nothing here hides it again.
                            if (arrproProductInfo.size() > 0)
                                tv_weOffer.setVisibility(View.VISIBLE);

                        }

                        // A new adapter is set each time over the same list. Its second argument
                        // is "true" for an owner or admin and "false" otherwise, and it also
                        // receives is_Owner.
                        if (is_Owner.equalsIgnoreCase("true") || is_Admin.equalsIgnoreCase("true")) {
                            adapterProductInfo = new AdapterProductInfo(ActivityBusinessName.this, "true",
                                    is_Owner, arrproProductInfo);
                            listView_WeOffer.setAdapter(adapterProductInfo);
                            adapterProductInfo.notifyDataSetChanged();
                        } else {
                            adapterProductInfo = new AdapterProductInfo(ActivityBusinessName.this, "false",
                                    is_Owner, arrproProductInfo);
                            listView_WeOffer.setAdapter(adapterProductInfo);
                            adapterProductInfo.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
