/*
 * Shows one page of a web portal inside a WebView, picked by an integer "option" taken from the
 * launching intent. onCreate reads that option and any id extra it needs, builds the toolbar,
 * clears cookies, configures the WebView and its JavaScript bridge, and then runs CheckSession.
 * CheckSession's onPostExecute builds the page URL from the option, the stored "encp" preference
 * and ConstantURI.deviceid, attaches the two client classes, and loads the URL. A loading dialog
 * opened in onCreate stays up until the WebViewClient reports a finished page. File picks return
 * through onActivityResult, and WebAppInterface lets page scripts share a link, open a chat or
 * close this screen.
 */
package com.calrovex.checkinaround.Activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.FontTextViewBold
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage
import com.calrovex.checkinaround.Messaging.ContactsForLanding
import com.calrovex.checkinaround.Messaging.DatabaseHelper
import com.calrovex.checkinaround.R

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

class ActivityFamily : AppCompatActivity() {
    private val pageName: String? = null
    private val PageNameSet: String? = null
    lateinit var item_share: MenuItem
    /**
     * Stays 0 when the intent has no extras. CheckSession uses values 1 to 17 to pick a page, and
     * any other value matches no branch, so url keeps whatever it held. The options menu also
     * reads it: 2 shows share and 17 hides home.
     */
    private var option: Int = 0
    var txtView_ToolBarTitle: FontTextViewBold? = null
    /**
     * This is the dialog opened in onCreate and closed by
     * CheckSessionWebViewClient.onPageFinished. It is separate from the short-lived dialog inside
     * CheckSession.
     */
    private var progDailog: ProgressDialog? = null
    /**
     * These four are filled only for options 8, 9, 12 and 16 respectively, and are inserted
     * unencoded into the matching URL.
     */
    var expertiseid: String = ""
    var profileid: String = ""
    var businessid: String = ""
    var profilename: String = ""
    var toolbar: Toolbar? = null
    /**
     * Name of the private preferences file that holds the "encp" value read in CheckSession.
     */
    var MyPREFERENCES = "userinfo"
    var sharedPreferences: SharedPreferences? = null
    var network: NetworkManager? = null
    var thisActivity: AppCompatActivity? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and held until onActivityResult with request code 101 delivers the
     * pick and resets it to null.
     */
    private var afterLolipop: ValueCallback<Array<Uri>>? = null
    var url: String = ""
    private var webView: WebView? = null
    var activity: Activity? = null

    /**
     * The background step does nothing, so all the work runs on the main thread in onPreExecute
     * and onPostExecute. It dereferences thisActivity, sharedPreferences and webView with !!, so
     * it must only be executed after onCreate has set them, as the last line of onCreate does.
     */
    inner class CheckSession : AsyncTask<Void, Void, Void>() {

        var progressDialog: ProgressDialog? = null
        var jsonObject: JSONObject? = null
        var pwd: String = ""
        var getStatus: String? = null

        protected override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(thisActivity)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing()) {
                progressDialog!!.show()
            }
            // A missing "encp" key gives "". URL-encoding keeps reserved characters from splitting
            // the query; for example "a&b+c" becomes "a%26b%2Bc".
            pwd = sharedPreferences!!.getString("encp", "").toString()
            pwd = URLEncoder.encode(pwd, "utf-8")
        }

        /**
         * Returns at once, so onPostExecute runs right after onPreExecute and its dialog shows
         * only briefly.
         */
        protected override fun doInBackground(vararg params: Void): Void? {
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
            }
            try {
                // Every branch uses the same query layout and varies only the NavigateTo target,
                // always ending with DeviceType=3.
                when (option) {
                    1 -> url = "https://www.family-portal.example/checksession?NavigateTo=publicprofile&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    2 -> url = "https://www.family-portal.example/checksession?NavigateTo=myfamilytree&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    3 -> url = "https://www.family-portal.example/checksession?NavigateTo=myrelatives&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    4 -> url = "https://www.family-portal.example/checksession?NavigateTo=profiles&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    5 -> url = "https://www.family-portal.example/checksession?NavigateTo=profilesearch/1&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    6 -> url = "https://www.family-portal.example/checksession?NavigateTo=profilesearch/2&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    7 -> url = "https://www.family-portal.example/checksession?NavigateTo=profilesearch/3&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    // The target itself holds '?' and '=', so it is encoded to stay inside the
                    // NavigateTo value. "profilesearch/2?tid=" becomes
                    // "profilesearch%2F2%3Ftid%3D", and then expertiseid is appended as is.
                    8 -> {
                        var tid = ""
                        try {
                            tid = URLEncoder.encode("profilesearch/2?tid=", "utf-8")

                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        url = ("https://www.family-portal.example/checksession?NavigateTo=" + tid + expertiseid + "&DeviceId=" + ConstantURI.deviceid
                                + "&Password=" + pwd + "&DeviceType=3")
                    }
                    // Options 9, 12 and 16 splice profileid, businessid or profilename into the
                    // path without encoding.
                    9 -> url = "https://www.family-portal.example/checksession?NavigateTo=p/" + profileid + "&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    10 -> url = "https://www.family-portal.example/checksession?NavigateTo=notifications&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    11 -> url = "https://www.family-portal.example/checksession?NavigateTo=registerbusiness&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    12 -> url = "https://www.family-portal.example/checksession?NavigateTo=registerbusiness/" + businessid + "&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    13 -> url = "https://www.family-portal.example/checksession?NavigateTo=mycircles/&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    14 -> url = "https://www.family-portal.example/checksession?NavigateTo=membersbyprofession/&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    15 -> url = "https://www.family-portal.example/checksession?NavigateTo=mygroups/&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    16 -> url = "https://www.family-portal.example/checksession?NavigateTo=p/" + profilename + "/&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                    17 -> url = "https://www.family-portal.example/checksession?NavigateTo=forgotpassword/&DeviceId=" + ConstantURI.deviceid + "&Password=" + pwd + "&DeviceType=3"
                }
                // Both clients are attached before loadUrl, so the first navigation and any file
                // chooser it opens are already handled by them.
                webView!!.setWebViewClient(CheckSessionWebViewClient(this))
                webView!!.setWebChromeClient(CheckSessionWebChromeClient(this))

                webView!!.loadUrl(url)
                // The password part of the url is kept out of the log
                System.out.println("url = " + url.substringBefore("&Password="))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


    }

    // Keeps the portal's pages in this WebView and closes the loading dialog once a page has loaded.
    inner class CheckSessionWebViewClient(val session: CheckSession) : WebViewClient() {
        /**
         * Returning false lets the WebView load the URL itself; this happens only for the portal
         * host or one of its subdomains. A URL with no host, such as a mailto: link, yields "" and
         * is handed to another app. If no app can take it, startActivity throws, the exception is
         * printed, and true still keeps the WebView from loading it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val host = Uri.parse(url).host ?: ""
            if (host == "family-portal.example" || host.endsWith(".family-portal.example")) return false
            // Pages outside the portal open in another app, away from the Android bridge
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        /**
         * This can fire for every page. The isShowing check makes every call after the first do
         * nothing.
         */
        override fun onPageFinished(view: WebView, url: String) {
            if (progDailog!!.isShowing()) progDailog!!.dismiss()
        }
    }

    // Answers the page's file chooser: the callback waits in afterLolipop until onActivityResult (101) hands it the pick.
    inner class CheckSessionWebChromeClient(val session: CheckSession) : WebChromeClient() {
        /**
         * A new request replaces any callback still waiting in afterLolipop. Returning true tells
         * the WebView the app will answer, and the 101 here must match the check in
         * onActivityResult.
         */
        override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
            afterLolipop = callback
            startActivityForResult(params.createIntent(), 101)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family)


        // With no extras, option stays 0 and CheckSession picks no page.
        if (intent.extras != null) {

            option = intent.getIntExtra("option", 0)


            println("option= $option")
            if (option == 8) {
                // For options 8, 9, 12 and 16 the caller must supply the matching extra; if it is
                // missing, !! throws a NullPointerException here.
                expertiseid = intent.getStringExtra("expertiseid")!!
            }

            if (option == 9) {
                profileid = intent.getStringExtra("profileid")!!
            }
            if (option == 12) {
                businessid = intent.getStringExtra("businessid")!!
            }

            if (option == 16) {
                profilename = intent.getStringExtra("name")!!

            }

        }

        // The flag on ActivityPrivacySettings is cleared here and set back to true only when the
        // toolbar's up arrow finishes this screen with no web history.
        ActivityPrivacySettings.settings = false

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)

        txtView_ToolBarTitle = toolbar!!.findViewById<View>(R.id.txtView_ToolBarTitle) as FontTextViewBold
        txtView_ToolBarTitle!!.setText(getString(R.string.app_name))
        thisActivity = this@ActivityFamily

        network = NetworkManager(thisActivity!!)
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)


        webView = findViewById<View>(R.id.webView) as WebView

        CookieSyncManager.createInstance(this@ActivityFamily)
        val cookieManager = CookieManager.getInstance()
        // Removing all cookies before the first load means the portal page opens without cookies
        // left from earlier visits.
        cookieManager.removeAllCookie()
        cookieManager.setAcceptCookie(true)

        activity = this@ActivityFamily
        // The dialog is not cancelable, so the user waits until the first page finishes loading.
        progDailog = ProgressDialog.show(activity, "Loading", "Please wait...", true)
        progDailog!!.setCancelable(false)


        var encp: String = sharedPreferences!!.getString("encp", "").toString()
        try {
            encp = URLEncoder.encode(encp, "utf-8")

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        network = NetworkManager(this@ActivityFamily)
        webView!!.clearSslPreferences()
        webView!!.getSettings().setDatabaseEnabled(true)
        // WebView database storage goes under the app's private "databases" directory.
        val dir = webView!!.getContext().getDir("databases", Context.MODE_PRIVATE)
        val path = dir.getPath()
        webView!!.getSettings().setDatabasePath(path)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setDomStorageEnabled(true)
        webView!!.getSettings().setAllowContentAccess(true)
        webView!!.getSettings().setAllowFileAccess(true)
        // Lets the page call back into the app, e.g. to open a chat
        webView!!.addJavascriptInterface(WebAppInterface(this@ActivityFamily), "Android")

        webView!!.getSettings().setSupportMultipleWindows(true)
        webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Runs last, once the preferences, the WebView and the bridge are all in place.
        CheckSession().execute()
    }

    /**
     * Only two items change here: share is switched on for option 2 and home is hidden for option
     * 17. Otherwise the menu resource's own visibility stands.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menuhome, menu)
        item_share = menu.findItem(R.id.share)
        val item_home = menu.findItem(R.id.home_)
        if (option == 17) {
            item_home.setVisible(false)

        }
        if (option == 2) {
            item_share.setVisible(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The custom home item restarts MainActivityMain with fixed extras and closes this screen.
     * Share sets ConstantURI.is_Share_With_Friends before sending the invite text. The up arrow
     * walks back through the WebView history first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == R.id.home_) {
            val intent = Intent(thisActivity, MainActivityMain::class.java)
            intent.putExtra("From", "splash")
            intent.putExtra("From_last", "splash")
            intent.putExtra("ET", "")
            intent.putExtra("OB1", "")
            intent.putExtra("OB2", "")
            intent.putExtra("OB3", "")
            intent.putExtra("OB4", "")
            intent.putExtra("OB5", "")
            startActivity(intent)
            finish()
        } else if (id == R.id.share) {
            ConstantURI.is_Share_With_Friends = true
            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.putExtra(Intent.EXTRA_TEXT, " Hello..I am using " + getString(R.string.app_name) + " and getting connected to amazing people! Download and get connected for networking, chit-chat or finding a life partner! Download app from www.www.family-portal.example/App")
            i.type = "text/plain"
            startActivity(i)
        } else if (id == android.R.id.home) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                ActivityPrivacySettings.settings = true
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The Back key is consumed on key-down: it steps back through the page history or finishes the
     * screen. Unlike the up arrow, it leaves ActivityPrivacySettings.settings unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        if (event.action === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                finish()
            }
            return true
        }
        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A cancelled pick is answered too (with null), or the page could never open the chooser again.
        if (requestCode == 101) {
            run {
                // A cancelled or failed pick gives null. Only the mUploadMessage path uses this
                // value; the afterLolipop path lets parseResult read the raw result instead.
                val result: Uri? = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.getData()
                if (mUploadMessage != null) {
                    System.out.println("mUploadMessage=1")

                    mUploadMessage!!.onReceiveValue(result)

                } else if (afterLolipop != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        System.out.println("mUploadMessage=2")

                        afterLolipop!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                        afterLolipop = null;
                    }
                } else {

                    System.out.println("mUploadMessage=3")

                }
                // mUploadMessage is reset whichever branch ran, so a stale callback is never
                // answered twice.
                mUploadMessage = null;
            }
        }
    }

    inner class WebAppInterface(internal var mContext: Context) {

        @JavascriptInterface
        fun appresponse(message: String?, sharelink: String) {

            // A null message from the page makes !! throw. The message is only logged, and the
            // shared text uses sharelink alone.
            System.out.println("Share --> " + message!!.toString());
            System.out.println("Sharelink --> " + sharelink);


            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.putExtra(Intent.EXTRA_TEXT, "Checkout this profile on " + getString(R.string.app_name) + "\n" + sharelink)
            i.type = "text/plain"
            startActivity(i)
        }

        @JavascriptInterface
        fun appresponse(message: String?, profileId: String?, profileName: String, profileimgae: String) {

            System.out.println("Message --> " + message!!.toString());
            System.out.println("ProfileName --> " + profileName);
            System.out.println("ProfileId --> " + profileId);
            System.out.println("profileimgae --> " + profileimgae);


            // The contact is built from the page's id, image and name, with the remaining four
            // fields empty. Its entity id then names the table that DatabaseHelper creates before
            // the chat opens.
            val ContactsForLanding = ContactsForLanding(profileId, profileimgae, profileName, "", "", "", "")
            val myDbHelper = DatabaseHelper(this@ActivityFamily)

            myDbHelper.Create_IndividualTable(ContactsForLanding.getEntityId())

            // This lists every table name from sqlite_master to the log. The cursor and the helper
            // are both closed before the chat screen starts.
            val tableCursor = myDbHelper.writableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)

            if (tableCursor.moveToFirst()) {
                while (!tableCursor.isAfterLast) {
                    System.out.println("able Name=> " + tableCursor.getString(0))
                    tableCursor.moveToNext()
                }
            }
            tableCursor.close()
            myDbHelper.close()

            // The chat screen gets the contact under "MyChats", with an unread count of "0" and
            // showpin set to "false".
            val message = Intent(this@ActivityFamily, ActivityIndividualMessage::class.java)
            message.putExtra("MyChats", ContactsForLanding)
            message.putExtra("UnReadCount", "0")
            message.putExtra("showpin", "false")
            startActivity(message)

        }


        @JavascriptInterface
        fun appresponse(profileimageuploadsuccess: String?) {

            System.out.println("profileimageuploadsuccess --> " + profileimageuploadsuccess)

            // Any one-argument call from the page closes this screen, whatever the value,
            // including null.
            finish()

        }
    }
}
