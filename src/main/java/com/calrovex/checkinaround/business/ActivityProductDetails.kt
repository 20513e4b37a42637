/*
 * Shows one product of a business, using the objects passed in through the launching Intent.
 * onCreate reads the serialized business, product, tag and image extras, then inItUi binds every
 * view and fills it from those objects, hiding most rows whose value is an empty string. Images
 * load through Glide with one shared RequestOptions, and tapping them opens a full-screen
 * ViewPager dialog backed by CustomPagerAdapter_, which reads the same options. Edit and delete
 * controls appear when the business reports admin or owner as "true". The edit menu opens other
 * screens; delete posts a request from DeleteBusinessProducts and, on a "true" status, moves to
 * ActivityBusinessName. inItUi must run after the extras are read, because it dereferences
 * myBusiness and productInfo throughout.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout
import com.waspar.falert.Falert

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityProductDetails : AppCompatActivity() {

    /**
     * Filled from Intent extras in onCreate; the casts there replace these initial empty lists.
     * busimessimages holds full image URLs and drives both the business image counter and the
     * business image pager.
     */
    var busimesstagnames = ArrayList<String>()
    var busimesstagids = ArrayList<String>()
    var busimessimages = ArrayList<String>()
    /**
     * Configured once in onCreate before inItUi, because every Glide load in this screen,
     * including each pager page, passes it with options!!.
     */
    lateinit var options: RequestOptions
    /**
     * Business and product records from the Intent; nearly every label, URL and visibility
     * decision in inItUi is derived from these two objects.
     */
    lateinit var myBusiness: MyBusinesses
    lateinit var productInfo: ProductInfo
    lateinit var tv_address: TextView
    lateinit var txtView_ContactPersonName: TextView
    lateinit var tv_contactno: TextView
    lateinit var txtView_Productname: TextView
    lateinit var txtView_ProducDesciption: TextView
    lateinit var tv_rate: TextView
    lateinit var tv_original_rate: TextView
    lateinit var tv_afterdiscount_rate: TextView
    lateinit var tv_discount: TextView
    lateinit var tv_email: TextView
    lateinit var tv_headingemail: TextView
    lateinit var tvheading_contactno: TextView
    /**
     * Created at the start of inItUi and not cancelable by the user; DeleteBusinessProducts shows
     * it before the request and cancels it in onPostExecute.
     */
    private lateinit var progressDialog: ProgressDialog
    lateinit var ImgView_BusinessImg: ImageView
    lateinit var ImgView_BusinessImgtag: ImageView
    lateinit var cardView_businessimg: CardView
    lateinit var txPro: TextView
    lateinit var share: SharedPreferences
    /**
     * Read from the "MyPref" preferences after inItUi. A tag chip click opens tag search unless
     * this equals "False" in any letter case, so a missing key also lets searches open.
     */
    lateinit var isLive: String
    lateinit var tv_delete_product: TextView
    lateinit var tv_editproduct: TextView
    lateinit var predicateLayout: PredicateLayout
    lateinit var llproducttags: PredicateLayout

    lateinit var tv_businesname: TextView
    lateinit var lltagImage: LinearLayout
    lateinit var tvcount: TextView
    lateinit var tvcounttag: TextView
    lateinit var llproductdesc: LinearLayout
    lateinit var view1: View
    lateinit var ll_p: LinearLayout

    lateinit var txtView_headercontactperson: TextView
    /**
     * Reassigned each time createViewPagerDialog runs, so it always refers to the adapter of the
     * most recently opened dialog.
     */
    lateinit var mCustomPagerAdapter: CustomPagerAdapter_
    private lateinit var network: NetworkManager


    lateinit var img_delete_description: ImageView
    lateinit var img_edit_description: ImageView

    lateinit var tv_manufacturere_title: TextView
    lateinit var tv_manufacturere_value: TextView
    lateinit var tv_brand_title: TextView
    lateinit var tv_brand_value: TextView
    lateinit var tv_packof_title: TextView
    lateinit var tv_packof_value: TextView
    lateinit var tv_unitprice_title: TextView
    lateinit var tv_unitprice_value: TextView
    lateinit var tv_dimensions_title: TextView
    lateinit var tv_dimensions_value: TextView
    lateinit var tv_color_title: TextView
    lateinit var tv_color_value: TextView
    lateinit var tv_weight_title: TextView
    lateinit var tv_weight_value: TextView


    /**
     * The order matters: setContentView must come before inItUi's findViewById calls, and the
     * extras must be read before inItUi, which dereferences them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.show()

        // Must exist before inItUi, which calls options!! for each image load; the placeholder is
        // a transparent colour, so nothing visible shows while an image loads.
        options = RequestOptions()
        options?.isMemoryCacheable()
        options?.placeholder(R.color.transparent)
        // Each extra is cast with as, so an absent or wrongly typed extra throws here and the
        // screen does not open.
        myBusiness = intent.getSerializableExtra("myBusiness") as MyBusinesses
        productInfo=intent.getSerializableExtra("BusinessProduct") as ProductInfo
        busimesstagnames = intent.getSerializableExtra("Businesstagsnames") as ArrayList<String>
        busimesstagids = intent.getSerializableExtra("BusinesstagsIds") as ArrayList<String>
        busimessimages = intent.getSerializableExtra("BusinessImages") as ArrayList<String>
        // The name is wrapped in an HTML font tag so the action bar title renders white;
        // Html.fromHtml also interprets any markup inside the product name itself.
        supportActionBar!!.title = Html.fromHtml("<font color='#FFFFFF'>" +productInfo!!.getProductName() + "</font>")
        inItUi()
        // Set after inItUi; this works because isLive is read only later, inside tag click
        // listeners, never while the UI is being built.
        isLive = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("isLive", "").toString()
        network = NetworkManager(this)
    }

    /**
     * The up arrow closes this screen and returns to whatever launched it; the manageadmin item is
     * consumed with no action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.manageadmin -> {
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Binds every view, sets fixed labels, then fills sections in a fixed order: product text and
     * tags, images and counters, admin controls, address and contacts, specification rows, and
     * finally prices.
     */
    fun inItUi() {
        // Created first so DeleteBusinessProducts can show it whenever the delete confirmation is
        // accepted.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Please wait..")
        progressDialog?.setCancelable(false)

        ImgView_BusinessImg = findViewById(R.id.ImgView_BusinessImg)
        tv_address = findViewById(R.id.tv_address)
        txtView_headercontactperson = findViewById(R.id.txtView_headercontactperson)
        tvcounttag = findViewById(R.id.tvcounttag)
        tv_businesname = findViewById(R.id.tv_businesname)
        tvcount = findViewById(R.id.tvcount)
        txtView_Productname = findViewById(R.id.txtView_Productname)
        txtView_ContactPersonName = findViewById(R.id.txtView_ContactPersonName)
        tv_contactno = findViewById(R.id.tv_contactno)
        tv_email = findViewById(R.id.tv_email)
        txtView_ProducDesciption = findViewById(R.id.txtView_ProducDesciption)
        tv_headingemail = findViewById(R.id.tv_headingemail)
        tvheading_contactno = findViewById(R.id.tvheading_contactno)
        txPro = findViewById(R.id.txPro)
        tv_editproduct = findViewById(R.id.tv_editproduct)
        tv_delete_product = findViewById(R.id.tv_delete_product)
        cardView_businessimg = findViewById(R.id.cardView_businessimg)
        tv_businesname.setText(myBusiness!!.getBusinessName())
        predicateLayout = findViewById(R.id.lltags)
        llproducttags = findViewById(R.id.llproducttags)
        ImgView_BusinessImgtag = findViewById(R.id.ImgView_BusinessImgtag)
        lltagImage = findViewById(R.id.lltagImage)
        llproductdesc = findViewById(R.id.llproductdesc)
        view1 = findViewById(R.id.view1)
        ll_p = findViewById(R.id.ll_p)

        tv_manufacturere_title = findViewById(R.id.tv_manufacturere_title)
        tv_manufacturere_value = findViewById(R.id.tv_manufacturere_value)
        tv_brand_title = findViewById(R.id.tv_brand_title)
        tv_brand_value = findViewById(R.id.tv_brand_value)
        tv_packof_title = findViewById(R.id.tv_packof_title)
        tv_packof_value = findViewById(R.id.tv_packof_value)
        tv_unitprice_title = findViewById(R.id.tv_unitprice_title)
        tv_unitprice_value = findViewById(R.id.tv_unitprice_value)
        tv_dimensions_title = findViewById(R.id.tv_dimensions_title)
        tv_dimensions_value = findViewById(R.id.tv_dimensions_value)
        tv_color_title = findViewById(R.id.tv_color_title)
        tv_color_value = findViewById(R.id.tv_color_value)
        tv_weight_title = findViewById(R.id.tv_weight_title)
        tv_weight_value = findViewById(R.id.tv_weight_value)

        tv_rate = findViewById(R.id.tv_rate)
        tv_original_rate = findViewById(R.id.tv_original_rate)
        tv_afterdiscount_rate = findViewById(R.id.tv_afterdiscount_rate)
        tv_discount = findViewById(R.id.tv_discount)

        // Heading texts are set in code, overriding whatever the layout declares for these views.
        txtView_headercontactperson.setText("Contact Person :")
        tv_editproduct.setText("Edit Product / Service")
        tv_delete_product.setText("Delete Product")
        tvheading_contactno.setText("Contact No :")
        tv_headingemail.setText("Email :")
        txPro.setText("Product Description :")

        img_delete_description = findViewById(R.id.delete_dec)
        img_edit_description = findViewById(R.id.edit_dec)

        // Opens the Falert menu that offers edit details, photos and features.
        tv_editproduct.setOnClickListener {
            showSuccessDialog()
        }

        // An empty name leaves the layout's default text in place rather than clearing it.
        if (productInfo!!.getProductName() != "") {
            txtView_Productname.setText(productInfo!!.getProductName())
        }
        // The count string is used as is, for example "4" gives "1/4". The image branches further
        // down can overwrite this text or change its visibility.
        if (productInfo!!.getPhotoCount() != "") {
            tvcounttag.setText("1/" + productInfo!!.getPhotoCount())
        } else {
            tvcounttag.setVisibility(View.INVISIBLE)
        }

        // The description is rendered as HTML; when empty, both the section container and the text
        // are removed from layout.
        if (productInfo!!.getProductDescription() != "") {
            llproductdesc.setVisibility(View.VISIBLE)
            txtView_ProducDesciption.setText(Html.fromHtml(productInfo!!.getProductDescription()))
        } else {
            llproductdesc.setVisibility(View.GONE)
            txtView_ProducDesciption.setVisibility(View.GONE)
        }
        // Scratch string reused for the tag string and for building each image URL below.
        var resource: String
        // INVISIBLE rather than GONE, so the empty tag area still takes up its space.
        if (productInfo!!.getProductTags() == "") {
            llproducttags.setVisibility(View.INVISIBLE)
        } else {
            // Tags arrive as comma separated "id:#:name" pairs
            var arrayTags: List<String>
            var tagIds = ArrayList<String>()
            var tagNames = ArrayList<String>()
            resource = productInfo!!.getProductTags()
            // Strips one trailing comma so the split has no empty last entry. For example,
            // "12:#:Shoes,15:#:Bags," becomes "12:#:Shoes,15:#:Bags", which splits into two
            // entries and yields ids [12, 15] and names [Shoes, Bags].
            resource = resource.replace(",$".toRegex(), "")
            arrayTags = resource.split("\\,".toRegex())
            var strTag: List<String>
            for (j in 0 until arrayTags.size) {
                // An entry is kept only if it splits into exactly two parts; a bare "Shoes" or
                // "a:#:b:#:c" is silently skipped.
                strTag = ":#:".toRegex().split(arrayTags[j], 0)
                if (strTag.size == 2) {
                    tagIds.add(strTag.get(0))
                    tagNames.add(strTag.get(1))
                }
            }

            // Only the names are rendered; each chip carries its own name as the text sent to tag
            // search.
            AddTagsLayout(llproducttags, tagNames)
        }


        // Business thumbnail URL is ConstantURI.ProfileImage + "Business_Images/" + folder + "/" +
        // business id + "/" + thumb name. The card is shown only when the thumb name is non-null
        // and non-blank; otherwise the card is hidden and a launcher drawable is set.
        run {
            if (myBusiness!!.getThumbImageName() != null) {
                if (!myBusiness!!.getThumbImageName().equals("", ignoreCase = true)) {
                    cardView_businessimg.setVisibility(View.VISIBLE)
                    val ss = (ConstantURI.ProfileImage + "Business_Images/" + myBusiness!!.getImageFolderName()
                            + "/" + myBusiness!!.getBusinessId() + "/" + myBusiness!!.getThumbImageName())

                    System.out.println("FinalImagePath-->" + ss)
                    // Any exception while starting the Glide load is printed and the screen
                    // continues with the card visible but without an image.
                    try {
                        val futureTarget = Glide.with(this)
                            .setDefaultRequestOptions(options!!)
                            .load(ss).into(ImgView_BusinessImg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    cardView_businessimg.setVisibility(View.GONE)
                    ImgView_BusinessImg.setImageResource(R.drawable.ic_launcher_background)
                }
            } else {
                cardView_businessimg.setVisibility(View.GONE)
                ImgView_BusinessImg.setImageResource(R.drawable.ic_launcher_background)
            }
        }

        // Chooses the main product image. A non-empty master mid image wins, with a URL under
        // "Admin_Product_Images/" made of the master folder, the product id and the file name.
        // Otherwise, the original image is used, under "Business_Images/" with folder, business
        // id, business-product id and file name.
        run {
            if(productInfo!!.getMobileMidImageNameMaster()!=""){
                println("!!! 1")
                resource = (ConstantURI.ProfileImage + "Admin_Product_Images/" + productInfo!!.getImageFolderNameMaster()
                        + "/" + productInfo!!.getProductId() + "/" + productInfo!!.getMobileMidImageNameMaster())

                System.out.println("FinalImagePath!!!-->" + resource)

                val futureTarget = Glide.with(this)
                    .setDefaultRequestOptions(options!!)
                    .load(resource).into(ImgView_BusinessImgtag)
            }else{
                println("!!! 2")
            // A null original name passes this check, since null is not "", and falls to the inner
            // else that sets the launcher drawable.
            if (productInfo!!.getOriginalImageName() != "") {
                if (productInfo!!.getOriginalImageName() != null) {
                    if (!productInfo!!.getOriginalImageName().equals("", ignoreCase = true)) {
                        // For example, folder F, business 7, business-product 31 and file p.jpg
                        // give ProfileImage + "Business_Images/F/7/31/p.jpg".
                        resource = (ConstantURI.ProfileImage + "Business_Images/" + productInfo!!.getImageFolderName() + "/"
                                + productInfo!!.getBusinessId() + "/" + productInfo!!.getBusinessXProductId() + "/" +
                                productInfo!!.getOriginalImageName())

                        System.out.println("FinalImagePath-->" + resource)

                        val futureTarget = Glide.with(this)
                            .setDefaultRequestOptions(options!!)
                            .load(resource).into(ImgView_BusinessImgtag)
                    } else {
                        println("!!! 3")
                        ImgView_BusinessImgtag.setImageResource(R.drawable.ic_launcher_background)
                    }
                } else {
                    println("!!! 3")
                    ImgView_BusinessImgtag.setImageResource(R.drawable.ic_launcher_background)
                }
            } else {
                if(productInfo!!.getMobileMidImageNameMaster()!=""){
                    println("!!! 4 originalImageName="+productInfo!!.getOriginalImageName())
                    resource = (ConstantURI.ProfileImage + "Admin_Product_Images/" + productInfo!!.getImageFolderNameMaster()
                            + "/" + productInfo!!.getProductId() + "/" + productInfo!!.getMobileMidImageNameMaster())

                    System.out.println("FinalImagePath-->\$FinalImagePath")

                    val futureTarget = Glide.with(this)
                        .setDefaultRequestOptions(options!!)
                        .load(resource).into(ImgView_BusinessImgtag)
                }
            }
        }
        }
        // Gallery source: the product's own images when present, otherwise AdminImage. If both are
        // empty, the counter is hidden and the main image gets no click action.
        if (productInfo!!.getProductImages() == "") {
            if (productInfo!!.AdminImage.equals("")) {
                tvcounttag.setVisibility(View.INVISIBLE)
            } else {
                tvcounttag.setVisibility(View.VISIBLE)
                val imgpaths = ArrayList<String>()

                var strimagename: List<String>
                // Same trailing-comma strip and comma split as the tags; here the counter becomes
                // "1/" plus the entry count, so "1:#:a.jpg,2:#:b.jpg," gives "1/2".
                resource = productInfo!!.AdminImage
                resource = resource.replace(",$".toRegex(), "")
                strimagename = resource.split("\\,".toRegex())
                System.out.println("Paths :" + resource)
                tvcounttag.setText("1/" + strimagename.size)

                for (k in strimagename.indices) {
                    // Each entry must contain ":#:", because get(1) throws for an entry with no
                    // separator. The part after the separator is the file name, appended under
                    // "Admin_Product_Images/" with the master folder and product id.
                    val strPath = ":#:".toRegex().split(strimagename[k], 0)
                    val ImagePath1 = ConstantURI.ProfileImage + "Admin_Product_Images/" + productInfo!!.getImageFolderNameMaster() +
                            "/" + productInfo!!.getProductId() + "/" + strPath.get(1)
                    imgpaths.add(ImagePath1)
                }

                ImgView_BusinessImgtag.setOnClickListener {
                    createViewPagerDialog(imgpaths)
                }
            }
        } else {
            // This branch makes the counter visible but leaves its text as set from the photo
            // count near the top of inItUi.
            tvcounttag.setVisibility(View.VISIBLE)
            val imgpaths = ArrayList<String>()

            var strimagename: List<String>
            resource = productInfo!!.getProductImages()
            resource = resource.replace(",$".toRegex(), "")
            strimagename = resource.split("\\,".toRegex())
            System.out.println("Paths :" + resource)

            for (k in strimagename.indices) {
                // Same ":#:" precondition as the admin branch, but file names are appended under
                // "Business_Images/" with folder, business id and business-product id, matching
                // the original-image URL.
                val strPath = ":#:".toRegex().split(strimagename[k], 0)
                val ImagePath1 = ConstantURI.ProfileImage + "Business_Images/" + productInfo!!.getImageFolderName() +
                        "/" + productInfo!!.getBusinessId() + "/" + productInfo!!.getBusinessXProductId() + "/" + strPath.get(1)
                imgpaths.add(ImagePath1)
            }

            // The click opens the pager on this list; the adapter later swaps "Thumb" for "Org" in
            // each URL before loading.
            ImgView_BusinessImgtag.setOnClickListener {
                createViewPagerDialog(imgpaths)
            }
        }



            if (busimesstagids != null) {
                busimesstagids.size
            }
            // The business image counter reads "1/" plus the list size and is hidden when the list
            // is null or empty.
            if (busimessimages != null) {
            if (busimessimages.size > 0) {
                tvcount.setVisibility(View.VISIBLE)
                tvcount.setText("1/"+busimessimages.size)
            }else{
                tvcount.setVisibility(View.INVISIBLE)
            }
        }else{
            tvcount.setVisibility(View.INVISIBLE)
        }

        // The admin check sets the controls to either visible or gone, while the owner check can
        // only turn them on. Because it runs second, an owner still sees them when not an admin,
        // so either flag being "true" in any case shows edit and delete.
        println("myBusiness.getIsAdmin()= "+myBusiness!!.getIsAdmin()+" myBusiness.getIsOwner= "+myBusiness!!.getIsOwner())
        if (myBusiness!!.getIsAdmin().equals("true", ignoreCase = true)) {
            tv_delete_product.setVisibility(View.VISIBLE)
            tv_editproduct.setVisibility(View.VISIBLE)
            view1.setVisibility(View.VISIBLE)
            ll_p.setVisibility(View.VISIBLE)

        } else {
            tv_delete_product.setVisibility(View.GONE)
            tv_editproduct.setVisibility(View.GONE)
            view1.setVisibility(View.GONE)
            ll_p.setVisibility(View.GONE)
        }
        if (myBusiness!!.getIsOwner().equals("true", ignoreCase = true)) {
            tv_delete_product.setVisibility(View.VISIBLE)
            tv_editproduct.setVisibility(View.VISIBLE)
            view1.setVisibility(View.VISIBLE)
            ll_p.setVisibility(View.VISIBLE)
        }
        // Deletion needs confirmation. Yes closes the dialog and then starts the background
        // request with the business id and the business-product id, both turned into strings.
        tv_delete_product.setOnClickListener {
            val alertDialogBuilder = AlertDialog.Builder(
                this@ActivityProductDetails
            )
            alertDialogBuilder.setMessage("Are you sure you want to delete this Product?")

                .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    DeleteBusinessProducts(myBusiness!!.getBusinessId().toString(), productInfo!!.getBusinessXProductId().toString()).execute()
                })

                .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
        // A business image tap opens the pager only when there is at least one business image URL,
        // so an empty list does nothing.
        ImgView_BusinessImg.setOnClickListener {
            if (busimessimages != null && busimessimages.size > 0) {
                createViewPagerDialog(busimessimages)
            }
        }


        // Builds one address line in which every non-empty part gets its own separator and empty
        // parts add nothing. For example, address "A St", area "B", city "C~D", state "E", country
        // "F" and pincode "123" give "A St B C, E, F - 123".
        var BusinessAddress = myBusiness!!.getBusinessAddress()
        var AreaName = myBusiness!!.getAreaName()
        var CityName = myBusiness!!.getCityName()
        var StateName = myBusiness!!.getStateName()
        var CountryName = myBusiness!!.getCountryName()
        var Pincode = myBusiness!!.getPincode()
        var PhoneNo = myBusiness!!.getBusinessSerialNumber()
        if (Pincode!= "") {
            Pincode = "- $Pincode"
        }
        if (BusinessAddress!= "") {
            BusinessAddress = "$BusinessAddress "
        }
        if (AreaName!= "") {
            AreaName = "$AreaName "
        }
        if (CityName!= "") {
            if (CityName.contains("~")) {
                // Keeps only the text before the first "~" and trims it, so "C ~ D" becomes "C".
                CityName = CityName.substring(0, CityName.toString().indexOf("~"))
                CityName = CityName.trim { it <= ' ' }
            }
            CityName = "$CityName, "
        }
        if (StateName!= "") {
            StateName = "$StateName, "
        }
        if (CountryName!= "") {
            CountryName = "$CountryName "
        }
        // The trim removes the trailing space or comma-space left when the last parts are empty;
        // for instance, an empty pincode leaves "... E, F".
        BusinessAddress = (BusinessAddress + AreaName + CityName + StateName + CountryName + Pincode).trim({ it <= ' ' })

        tv_address.setText(BusinessAddress)
        // With no email, both the value and its heading are removed; the click listener below is
        // still attached but can't be reached.
        if (myBusiness!!.getEmail() != "") {
            tv_email.setText(myBusiness!!.getEmail())
        } else {
            tv_email.setVisibility(View.GONE)
            tv_headingemail.setVisibility(View.GONE)
        }

        if (myBusiness!!.getOwner() == "") {
            txtView_ContactPersonName.setVisibility(View.GONE)
            txtView_headercontactperson.setVisibility(View.GONE)
        } else {
            txtView_ContactPersonName.setVisibility(View.VISIBLE)
            txtView_headercontactperson.setVisibility(View.VISIBLE)
            txtView_ContactPersonName.setText(myBusiness!!.getOwner())
        }
        // A second number is joined with " / ". Only the second number is checked, so an empty
        // first number still shows as is.
        if (!myBusiness!!.getContactNo2().equals("", true)) {
            tv_contactno.setText(myBusiness!!.getContactNo1() + " / " + myBusiness!!.getContactNo2())
        } else {
            tv_contactno.setText(myBusiness!!.getContactNo1())
        }
        // Reloads the same business thumbnail URL into the same view. Unlike the first block, this
        // one leaves the card's visibility unchanged.
        run {
            if (myBusiness!!.getThumbImageName() != null) {
                if (!myBusiness!!.getThumbImageName().equals("", ignoreCase = true)) {
                    val ss = (ConstantURI.ProfileImage + "Business_Images/" + myBusiness!!.getImageFolderName() + "/" +
                            myBusiness!!.getBusinessId() + "/" + myBusiness!!.getThumbImageName())
                    System.out.println("FinalImagePath-->" + ss)
                    val futureTarget = Glide.with(this)
                        .setDefaultRequestOptions(options!!)
                        .load(ss).into(ImgView_BusinessImg)
                } else {
                    ImgView_BusinessImg.setImageResource(R.drawable.ic_launcher_background)
                }
            } else {
                ImgView_BusinessImg.setImageResource(R.drawable.ic_launcher_background)
            }
        }

        // Opens a chooser for apps handling message/rfc822, addressed to the displayed email. When
        // no app can handle it, ActivityNotFoundException is caught and a toast is shown instead.
        tv_email.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(tv_email.getText().toString()))
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this@ActivityProductDetails,
                    "There are no email clients installed.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Each specification row follows one rule: a non-empty value is shown with its title, and
        // an empty string removes both title and value.
        if(productInfo!!.getManufacturerName()!=""){
            tv_manufacturere_value.setText(productInfo!!.getManufacturerName())
            tv_manufacturere_title.setVisibility(View.VISIBLE)
            tv_manufacturere_value.setVisibility(View.VISIBLE)
        }else{
            tv_manufacturere_title.setVisibility(View.GONE)
            tv_manufacturere_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getBrandName()!=""){
            tv_brand_value.setText(productInfo!!.getBrandName())
            tv_brand_title.setVisibility(View.VISIBLE)
            tv_brand_value.setVisibility(View.VISIBLE)
        }else{
            tv_brand_title.setVisibility(View.GONE)
            tv_brand_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getPackageQty()!=""){
            tv_packof_value.setText(productInfo!!.getPackageQty())
            tv_packof_title.setVisibility(View.VISIBLE)
            tv_packof_value.setVisibility(View.VISIBLE)
        }else{
            tv_packof_title.setVisibility(View.GONE)
            tv_packof_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getUnitPrice()!=""){
            var UnitPrice= productInfo!!.getUnitPrice()
            // Every ".00" is removed, not just a trailing one, so "250.00" shows as the currency
            // symbol followed by "250".
            if (UnitPrice!!.contains(".00")) {
                UnitPrice = UnitPrice!!.replace(".00", "")
            }
            tv_unitprice_value.setText(productInfo!!.getCurrencyNameSymbol() + UnitPrice)
            tv_unitprice_title.setVisibility(View.VISIBLE)
            tv_unitprice_value.setVisibility(View.VISIBLE)
        }else{
            tv_unitprice_title.setVisibility(View.GONE)
            tv_unitprice_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getDimension()!=""){
            tv_dimensions_value.setText(productInfo!!.getDimension())
            tv_dimensions_title.setVisibility(View.VISIBLE)
            tv_dimensions_value.setVisibility(View.VISIBLE)
        }else{
            tv_dimensions_title.setVisibility(View.GONE)
            tv_dimensions_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getColor()!=""){
            tv_color_value.setText(productInfo!!.getColor())
            tv_color_title.setVisibility(View.VISIBLE)
            tv_color_value.setVisibility(View.VISIBLE)
        }else{
            tv_color_title.setVisibility(View.GONE)
            tv_color_value.setVisibility(View.GONE)
        }
        if(productInfo!!.getUnitValue()!=""){
            var UnitValue = productInfo!!.getUnitValue()
            // Removes ".000" anywhere, then a trailing ".00" and then a trailing ".0". So "2.000"
            // becomes "2" and "3.0" becomes "3", while "1.500" is unchanged. The unit name is then
            // appended after a space, for example "2 kg".
            if (UnitValue!!.contains(".000")) {
                UnitValue = UnitValue!!.replace(".000", "")
            }
            if (UnitValue!!.endsWith(".00")) {
                UnitValue = UnitValue!!.removeSuffix(".00")
            }
            if (UnitValue!!.endsWith(".0")) {
                UnitValue = UnitValue!!.removeSuffix(".0")
            }

            tv_weight_value.setText(UnitValue + " " + productInfo!!.getUnitName())
            tv_weight_title.setVisibility(View.VISIBLE)
            tv_weight_value.setVisibility(View.VISIBLE)
        }else{
            tv_weight_title.setVisibility(View.GONE)
            tv_weight_value.setVisibility(View.GONE)
        }

        // Price display: MRP, sale rate and discount
        if (productInfo!!.getProductMRP() != "") {
            // Only the literal strings "0" and "0.00" count as zero here; values are compared as
            // text, not parsed as numbers.
            if (productInfo!!.getProductMRP() == "0" || productInfo!!.getProductMRP() == "0.00") {
                println("### 5")
                tv_rate.setVisibility(View.GONE)
                tv_original_rate.setVisibility(View.GONE)
            } else {
                println("### 1")
                // The MRP starts out red with no strike. If a positive sale rate differs from it,
                // the MRP is struck through and greyed, and the sale rate is shown in red beside
                // it.
                var mrp= productInfo!!.getProductMRP()
                if (mrp!!.contains(".00")) {
                    mrp = mrp!!.replace(".00", "")
                }
                tv_original_rate.setText(productInfo!!.getCurrencyNameSymbol() + mrp)
                tv_original_rate.setTextColor(resources.getColor(R.color.red))
                if (productInfo!!.getSaleRate() != "" && productInfo!!.getSaleRate() != "0" && productInfo!!.getSaleRate() != "0.00") {
                    println("### 2")
                    // String equality, so "500" and "500.00" count as different rates and take the
                    // strike-through path.
                    if (productInfo!!.getSaleRate().equals(productInfo!!.getProductMRP())) {
                        tv_original_rate.setVisibility(View.VISIBLE)
                    } else {
                        tv_original_rate.setPaintFlags(tv_original_rate.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                        tv_original_rate.setTextColor(resources.getColor(R.color.gray))

                        var saleRate= productInfo!!.getSaleRate()

                        // Like the MRP, every ".00" in the sale rate is removed, so with symbol
                        // "$" a sale of "450.00" shows as " $450".
                        if (saleRate!!.contains(".00")) {
                            saleRate = saleRate.replace(".00", "")
                        }

                        if (productInfo!!.getSaleRate() != productInfo!!.getProductMRP()) {
                            if (productInfo!!.getProductMRP() == "0" || productInfo!!.getProductMRP() == "0.00") {
                                tv_afterdiscount_rate.setVisibility(View.GONE)
                            } else {
                                tv_afterdiscount_rate.setText(" " + productInfo!!.getCurrencyNameSymbol() + saleRate)
                                tv_afterdiscount_rate.setTextColor(resources.getColor(R.color.red))
                                tv_afterdiscount_rate.setVisibility(View.VISIBLE)
                            }
                        } else {
                            tv_afterdiscount_rate.setVisibility(View.GONE)
                        }
                       // Discount label: a type of "2" appends the currency symbol and "OFF", and
                       // any other type gives "% OFF". So "10.00" with type "1" shows " (10% OFF)
                       // ", and with type "2" and "$" it shows " (10$OFF) ".
                       if (productInfo!!.getDiscount() != "") {
                            if (productInfo!!.getDiscount() == "0" || productInfo!!.getDiscount() == "0.00") {
                                tv_discount.setVisibility(View.GONE)
                            } else {
                                println("### 3")
                                var discount= productInfo!!.getDiscount()
                                if (discount!!.contains(".00")) {
                                    discount = discount.replace(".00", "")
                                }
                                var  discount_type="% OFF"
                                if((productInfo!!.getDiscountType()=="2")){
                                    discount_type=productInfo!!.getCurrencyNameSymbol() + "OFF"
                                }
                                tv_discount.setText(" ("+discount+discount_type+") ")
                                tv_discount.setTextColor(resources.getColor(R.color.gray))
                                tv_discount.setVisibility(View.VISIBLE)
                            }

                        } else {
                            tv_discount.setVisibility(View.GONE)
                        }
                        // Both rate views are made visible only on the struck-through path; when
                        // the sale equals the MRP, only the MRP view is shown explicitly.
                        tv_rate.setVisibility(View.VISIBLE)
                        tv_original_rate.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Reached when the sale rate is empty, "0" or "0.00". The MRP alone stays
                    // visible when its text differs from the sale rate; otherwise all price views
                    // are hidden.
                    if (productInfo!!.getSaleRate().toString() != productInfo!!.getProductMRP()) {
                        tv_original_rate.setVisibility(View.VISIBLE)
                    } else {
                        println("### 4")
                        tv_rate.setVisibility(View.GONE)
                        tv_original_rate.setVisibility(View.GONE)
                        tv_discount.setVisibility(View.GONE)
                    }
                }

            }
        }else{
            // An empty MRP hides the rate views; the sale and discount views keep their layout
            // visibility.
            println("### 5")
            tv_rate.setVisibility(View.GONE)
            tv_original_rate.setVisibility(View.GONE)
        }
    }


    /**
     * Clears the container, so repeated calls replace the chips rather than adding more, then
     * inflates one chip per name with its icon hidden. Each chip stores its name as the view tag,
     * and a click sends that tag as "SearchText" to ActivityBusinessTagSearch when isLive allows
     * it.
     */
    fun AddTagsLayout(predicateLayout: PredicateLayout, TagName: ArrayList<String>) {
        predicateLayout.removeAllViews()
        val tagNames = TagName
        for (i in tagNames.indices) {
            // The inflater comes from the application context and is looked up again on every
            // iteration.
            val layout = getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val tagView = layout.inflate(R.layout.simple_txt_business, null)
            val tvTAgname: TextView = tagView.findViewById(R.id.filter)
            val ivICON = tagView.findViewById<View>(R.id.widget_title_icon) as ImageView
            ivICON.setVisibility(View.GONE)
            val TAGName = "" + i.toString()
            val _indexofChar = TAGName.lastIndexOf(':')
            tvTAgname.setText(tagNames.get(i))
            tvTAgname.setSingleLine(true)
            tvTAgname.setTag(tagNames.get(i))
            tvTAgname.setOnClickListener(View.OnClickListener { v ->
                if (!isLive.equals("False", true)) {
                    val intent = Intent(this@ActivityProductDetails, ActivityBusinessTagSearch::class.java)
                    intent.putExtra(
                        "SearchText",
                        v.getTag().toString()
                    )
                    startActivity(intent)
                }
            })
            predicateLayout.addView(
                tagView,
                ViewGroup.LayoutParams(
                    2,
                    0
                )
            )
        }
    }


    /**
     * Shows a cancelable, untitled dialog whose ViewPager pages through the given URLs, starting
     * at the first. The close icon dismisses it, and back also works because the dialog is
     * cancelable.
     */
    fun createViewPagerDialog(ImagePaths: ArrayList<String>) {

        var dialog = Dialog(this@ActivityProductDetails, R.style.Theme_Dialog_)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_images)
        val yesBtn = dialog.findViewById(R.id.pager) as ViewPager
        val close_dialog = dialog.findViewById(R.id.declineButton) as ImageView

        mCustomPagerAdapter = CustomPagerAdapter_(this@ActivityProductDetails, ImagePaths)
        yesBtn.setAdapter(mCustomPagerAdapter)
        close_dialog.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Inner class, so it reads the activity's options for every load. Each page's root view is
     * cast to LinearLayout in isViewFromObject and destroyItem, so the pager_item layout's root
     * must be a LinearLayout.
     */
    inner class CustomPagerAdapter_ : PagerAdapter {


        var mContext: Context
        var mLayoutInflater: LayoutInflater

        var mResources = ArrayList<String>()

        constructor(mContext: Context, mResources: ArrayList<String>) : super() {
            this.mContext = mContext
            this.mResources = mResources

            mLayoutInflater = this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            // Page count equals the URL list size; an empty list gives a pager with no pages.
            return mResources.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated view itself as the page key, so matching a view
            // to its key is a reference comparison.
            return view === `object` as LinearLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var resource: String? = ""
            val view = mLayoutInflater.inflate(R.layout.pager_item, container, false)

            val imageView = view.findViewById(R.id.imageView) as TouchImageView
            val tvcount = view.findViewById(R.id.tvcount) as TextView
            // Each page shows its own one-based position, for example the third of five reads
            // "3/5".
            tvcount.setText("" + (position + 1) + "/" + mResources.size)

            resource = mResources.get(position)
            println("image= $resource")
            if (imageView != null) {
                // Every "Thumb" in the URL is replaced with "Org", so ".../Thumb_a.jpg" loads
                // ".../Org_a.jpg"; URLs without it load unchanged.
                resource = resource.replace("Thumb".toRegex(), "Org")
                println("After replace url= $resource")


                try {
                    val futureTarget = Glide.with(mContext)
                        .setDefaultRequestOptions(options!!)
                        .load(resource).into(imageView)
                    imageView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    println("Picasso error $e")
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_launcher_background))
            }
            // The view must be added to the container before it is returned, or the pager would
            // have a key with nothing on screen.
            container.addView(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView(`object` as LinearLayout)
        }
    }

    /**
     * Builds a Falert around the dialog_edit_post view with its own buttons disabled and
     * auto-dismiss off, so each custom button dismisses the alert itself before navigating. A tap
     * outside also closes it.
     */
    fun showSuccessDialog(
    ) {
        var falert: Falert? = null
        val inflater = this
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.dialog_edit_post, null)
        falert = Falert(this)
        falert
            .customView(customView)
            .setAutoDismiss(false)
            .setCancelableTouchOutside(true)
            .setHeaderIcon(getResources().getDrawable(R.drawable.edit_post_circle))
            .setAlertRadius(40)
            .setHeaderIconEnable(true)
            .setButtonEnable(false)

        val btnOk = customView.findViewById(R.id.bt_post) as Button
        btnOk.setText("Edit Product Details")
        val btnPhotos = customView.findViewById(R.id.bt_photos) as Button
        btnPhotos.setText("Add / Edit product photos")
        val btnFeatures = customView.findViewById(R.id.bt_features) as Button
        btnFeatures.visibility = View.VISIBLE



        btnPhotos.setOnClickListener {
            falert?.dismissAlert()
            // setIntent replaces this activity's launch Intent, so the following getIntent calls
            // add extras to the new one. The screen stays open, so returning from the photo screen
            // lands here with the already-built views.
            setIntent(Intent(this, ActivityAddProductImages::class.java))
            getIntent().putExtra("productInfo", productInfo)
            getIntent().putExtra("isEdit", true)
            startActivity(getIntent())
        }
        // The features and edit-details buttons both pass productInfo and finish this screen, so
        // going back from them does not return here.
        btnFeatures.setOnClickListener {
            falert?.dismissAlert()
            var intent = Intent(this, ActivityAddFeatures::class.java)
            intent.putExtra("productInfo", productInfo)
            startActivity(intent)
            finish()
        }

        btnOk.setOnClickListener {
            falert?.dismissAlert()
            val intent=Intent(this, ActivityAddBusinessProduct::class.java)
            intent.putExtra("productInfo",productInfo)
            // "isEdit" set to true puts ActivityAddBusinessProduct in edit mode for this product.
            intent.putExtra("isEdit",true)
            startActivity(intent)
            finish()


        }
        falert
            .show(this.getSupportFragmentManager(), "")
    }

    /**
     * Posts the delete request off the main thread. It holds the two ids given at construction and
     * stores the server's "status" string for onPostExecute.
     */
    inner class DeleteBusinessProducts : AsyncTask<Void?, Void?, Void?> {
        lateinit var jsonObject: JSONObject
        lateinit var jsonArray: JSONArray
        lateinit var data: JSONObject
        /**
         * Starts empty and stays empty when the response is not 200 or the body can't be parsed,
         * which onPostExecute reports as a failure.
         */
        var getStatus: String =""
        var BusinessId: String = ""
        var BusinessXProductId: String = ""
        constructor(BusinessId:String,BusinessXProductId:String):super(){
            this.BusinessId=BusinessId
            this.BusinessXProductId=BusinessXProductId
        }
        override fun onPreExecute() {
            // The blocking progress dialog stays up until onPostExecute cancels it.
            progressDialog?.show()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            val serviceUrl = ConstantURI.Url
            // Form-style body with Action=deleteproduct, the shared WSParam and device id, and
            // both ids, written as raw bytes in a POST to ConstantURI.Url.
            val urlParameters = "Action=deleteproduct" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid +
                    "&BusinessId=" +this.BusinessId+
                    "&BusinessXProductId=" +this.BusinessXProductId
                System.out.println("Action=mybusinesslist urlParameters = " + urlParameters)
                var conn: HttpURLConnection? = null
                try {
                    val url = URL(serviceUrl)
                    val wr: DataOutputStream
                    conn = url.openConnection() as HttpURLConnection
                    conn.setRequestMethod("POST")
                    conn.setDoOutput(true)
                    wr = DataOutputStream(conn.getOutputStream())
                    wr.writeBytes(urlParameters)
                    wr.flush()
                    wr.close()
                    // Only an HTTP 200 response is read; any other code leaves getStatus empty.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        val `in` = BufferedReader(InputStreamReader(conn.getInputStream()))
                        val sb = StringBuilder()
                        var line: String? = null
                        // use closes the reader once every line has been appended, even if reading
                        // throws.
                        `in`.use {
                            while ((`in`.readLine().also { line = it }) != null) {
                                sb.append(line)
                            }
                        }
                        System.out.println("Action=mybusinesslist Response ==" + sb.toString())
                        jsonObject = JSONObject(sb.toString())
                        // getString throws JSONException when "status" is missing; it is caught
                        // below, so getStatus stays empty.
                        getStatus = jsonObject.getString("status")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    // The connection is released on success and on both caught failures.
                    conn?.disconnect()
                }
            return null
         }

        /**
         * Runs on the main thread after the request. A status of exactly "true" opens
         * ActivityBusinessName with the same business and closes this screen; any other value,
         * including an empty one, shows a toast and stays here.
         */
        override fun onPostExecute(aVoid: Void?) {
            if (getStatus != null) {
                if (getStatus == "true") {
                    if (getStatus == "true") {
                        val intent = Intent(this@ActivityProductDetails, ActivityBusinessName::class.java)
                        intent.putExtra("myBusiness", myBusiness)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductDetails,
                        "Something Went Wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // The progress dialog is cancelled on both outcomes, after the navigation or the
            // toast.
            progressDialog.cancel()
        }
    }

}
