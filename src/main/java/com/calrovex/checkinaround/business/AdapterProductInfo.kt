/*
 * Renders a list of business products as rows and lets an owner edit or delete them, open a
 * swipeable image gallery, or search by tag. getView builds a fresh row per position from the
 * shared arrProductInfo list. It formats prices, units and image URLs from string fields, where
 * empty strings or zero values hide the matching views. Row clicks lead into
 * createViewPagerDialog, showSuccessDialog, AddTagsLayout or the DeleteBusinessProducts task.
 * After a successful server delete, that task removes the item from the same list and refreshes
 * the adapter.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.AsyncTask
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.pedant.SweetAlert.SweetAlertDialog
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

/**
 * Adapter over a mutable list of ProductInfo. showedit is compared with the literal "true" to
 * decide whether the edit and delete icons show and whether an imageless product opens the add
 * screen. is_Owner is never read here and is only forwarded as an intent extra. context must be an
 * AppCompatActivity, because showSuccessDialog casts it to get a fragment manager.
 */
class AdapterProductInfo(
    var context: Context,
    var showedit: String,
    var is_Owner: String,
    var arrProductInfo: ArrayList<ProductInfo>
) : BaseAdapter() {
    var inflater: LayoutInflater? = null
    var networkManager: NetworkManager? = null
    /**
     * Glide options rebuilt on every getView call; the gallery pager adapter reads this same
     * field, so it is set before any gallery can open.
     */
    var options: RequestOptions? = null
    /**
     * One progress dialog, created with the adapter and shared by every delete task: each shows it
     * before its request and cancels it afterwards.
     */
    var progressDialog: ProgressDialog? = ProgressDialog(context)
    /**
     * Appends to the existing list rather than replacing it, which suits paging in more results;
     * the list view then redraws.
     */
    fun addListItemToAdapter(arrProductInfo: ArrayList<ProductInfo>) {
        this.arrProductInfo.addAll(arrProductInfo)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return arrProductInfo!!.size
    }

    /**
     * Returns the position itself, boxed, not the ProductInfo at that position.
     */
    override fun getItem(i: Int): Any {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * View references for one row, stored as the row's tag; getView fills a new one on every call.
     */
    inner class Holder {
        var tv_productname: TextView? = null
        var tv_moredetails: TextView? = null
        var tv_manufacturere_title: TextView? = null
        var tv_manufacturere_value: TextView? = null
        var tv_brand_title: TextView? = null
        var tv_brand_value: TextView? = null
        var tv_packof_title: TextView? = null
        var tv_packof_value: TextView? = null
        var tv_unitprice_title: TextView? = null
        var tv_unitprice_value: TextView? = null
        var tv_dimensions_title: TextView? = null
        var tv_dimensions_value: TextView? = null
        var tv_color_title: TextView? = null
        var tv_color_value: TextView? = null
        var tv_weight_title: TextView? = null
        var tv_weight_value: TextView? = null
        var tv_rate: TextView? = null
        var tv_original_rate: TextView? = null
        var tv_afterdiscount_rate: TextView? = null
        var tv_discount: TextView? = null
        var ImgView_BusinessImg: ImageView? = null
        var lltags: PredicateLayout? = null
        var tvcount: TextView? = null
        var image_edit: ImageView? = null
        var image_delete: ImageView? = null
    }

    /**
     * Inflates a new row on every call and ignores the recycled view, so any view whose visibility
     * is not set below keeps the default from item_productinfo. Fields are handled in turn:
     * labels, unit price, weight, price/discount block, edit controls, main image, gallery click,
     * tags, delete.
     */
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
        var holder: Holder
        holder = Holder()
        var rowView: View
        options = RequestOptions()
        options!!.isMemoryCacheable
        options!!.placeholder(android.R.color.transparent)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rowView = inflater.inflate(R.layout.item_productinfo, viewGroup, false)
        holder.tv_productname = rowView.findViewById<View>(R.id.tv_productname) as TextView
        holder.tv_moredetails = rowView.findViewById<View>(R.id.tv_moredetails) as TextView
        holder.tv_manufacturere_title = rowView.findViewById<View>(R.id.tv_manufacturere_title) as TextView
        holder.tv_manufacturere_value = rowView.findViewById<View>(R.id.tv_manufacturere_value) as TextView
        holder.tv_brand_title = rowView.findViewById<View>(R.id.tv_brand_title) as TextView
        holder.tv_brand_value = rowView.findViewById<View>(R.id.tv_brand_value) as TextView
        holder.tv_packof_title = rowView.findViewById<View>(R.id.tv_packof_title) as TextView
        holder.tv_packof_value = rowView.findViewById<View>(R.id.tv_packof_value) as TextView
        holder.tv_unitprice_title = rowView.findViewById<View>(R.id.tv_unitprice_title) as TextView
        holder.tv_unitprice_value = rowView.findViewById<View>(R.id.tv_unitprice_value) as TextView
        holder.tv_dimensions_title = rowView.findViewById<View>(R.id.tv_dimensions_title) as TextView
        holder.tv_dimensions_value = rowView.findViewById<View>(R.id.tv_dimensions_value) as TextView
        holder.tv_color_title = rowView.findViewById<View>(R.id.tv_color_title) as TextView
        holder.tv_color_value = rowView.findViewById<View>(R.id.tv_color_value) as TextView
        holder.tv_weight_title = rowView.findViewById<View>(R.id.tv_weight_title) as TextView
        holder.tv_weight_value = rowView.findViewById<View>(R.id.tv_weight_value) as TextView
        holder.tv_rate = rowView.findViewById<View>(R.id.tv_rate) as TextView
        holder.tv_original_rate = rowView.findViewById<View>(R.id.tv_original_rate) as TextView
        holder.tv_afterdiscount_rate = rowView.findViewById<View>(R.id.tv_afterdiscount_rate) as TextView
        holder.tv_discount = rowView.findViewById<View>(R.id.tv_discount) as TextView
        holder.lltags = rowView.findViewById<View>(R.id.lltags) as PredicateLayout
        holder.tvcount = rowView.findViewById<View>(R.id.tvcount) as TextView
        holder.image_edit = rowView.findViewById<View>(R.id.image_edit) as ImageView
        holder.image_delete = rowView.findViewById<View>(R.id.image_delete) as ImageView
        holder.ImgView_BusinessImg = rowView.findViewById<View>(R.id.ImgView_BusinessImg) as ImageView
        holder.tv_moredetails!!.text = "More Details"
        rowView.tag = holder
        // Manufacturer and brand are shown as a single title line with the value appended in black
        // via HTML; the separate value views are always hidden.
        if (arrProductInfo!![position].getManufacturerName() != "") {
            holder.tv_manufacturere_title!!.text = Html.fromHtml("Manufacturer: <font color=black>" + arrProductInfo!![position].getManufacturerName() + "</font>")
            holder.tv_manufacturere_title!!.visibility = View.VISIBLE
            holder.tv_manufacturere_value!!.visibility = View.GONE
        } else {
            holder.tv_manufacturere_title!!.visibility = View.GONE
            holder.tv_manufacturere_value!!.visibility = View.GONE
        }
        if (arrProductInfo!![position].getBrandName() != "") {
            holder.tv_brand_title!!.text = Html.fromHtml("Brand: <font color=black>" + arrProductInfo!![position].getBrandName() + "</font>")
            holder.tv_brand_title!!.visibility = View.VISIBLE
            holder.tv_brand_value!!.visibility = View.GONE
        } else {
            holder.tv_brand_title!!.visibility = View.GONE
            holder.tv_brand_value!!.visibility = View.GONE
        }
        if (arrProductInfo!![position].getPackageQty() != "") {
            holder.tv_packof_value!!.text = arrProductInfo!![position].getPackageQty()
            holder.tv_packof_title!!.visibility = View.VISIBLE
            holder.tv_packof_value!!.visibility = View.VISIBLE
        } else {
            holder.tv_packof_title!!.visibility = View.GONE
            holder.tv_packof_value!!.visibility = View.GONE
        }
        // Trailing zero decimals are stripped before display, e.g. "250.00" becomes "250" and
        // "99.0" becomes "99". A price of "0.00" strips to "0" and hides both views, just like an
        // empty price.
        if (arrProductInfo!![position].getUnitPrice() != "") {
            var unitprice = arrProductInfo!![position].getUnitPrice()
            if (unitprice.endsWith(".00")) {
                unitprice = unitprice.replace(".00", "")
            }
            if (unitprice.endsWith(".0")) {
                unitprice = unitprice.replace(".0", "")
            }
            if (unitprice != "") {
                if (unitprice != "0") {
                    holder.tv_unitprice_value!!.text = arrProductInfo!![position].getCurrencyNameSymbol() + unitprice
                    holder.tv_unitprice_title!!.visibility = View.VISIBLE
                    holder.tv_unitprice_value!!.visibility = View.VISIBLE
                } else {
                    holder.tv_unitprice_title!!.visibility = View.GONE
                    holder.tv_unitprice_value!!.visibility = View.GONE
                }
            } else {
                holder.tv_unitprice_title!!.visibility = View.GONE
                holder.tv_unitprice_value!!.visibility = View.GONE
            }
        } else {
            holder.tv_unitprice_title!!.visibility = View.GONE
            holder.tv_unitprice_value!!.visibility = View.GONE
        }
        if (arrProductInfo!![position].getDimension() != "") {
            holder.tv_dimensions_value!!.text = arrProductInfo!![position].getDimension()
            holder.tv_dimensions_title!!.visibility = View.VISIBLE
            holder.tv_dimensions_value!!.visibility = View.VISIBLE
        } else {
            holder.tv_dimensions_title!!.visibility = View.GONE
            holder.tv_dimensions_value!!.visibility = View.GONE
        }
        if (arrProductInfo!![position].getColor() != "") {
            holder.tv_color_value!!.text = arrProductInfo!![position].getColor()
            holder.tv_color_title!!.visibility = View.VISIBLE
            holder.tv_color_value!!.visibility = View.VISIBLE
        } else {
            holder.tv_color_title!!.visibility = View.GONE
            holder.tv_color_value!!.visibility = View.GONE
        }
        // Weight is the unit value with ".000", ".00" or ".0" stripped and the unit name appended.
        // For example, "2.000" with unit "kg" shows "2 kg", while "1.500" stays "1.500 kg".
        if (arrProductInfo!![position].getUnitValue() != "") {
            var unitvalue = arrProductInfo!![position].getUnitValue()
            if (unitvalue.endsWith(".000")) {
                unitvalue = unitvalue.replace(".000", "")
            }
            if (unitvalue.endsWith(".00")) {
                unitvalue = unitvalue.replace(".00", "")
            }
            if (unitvalue.endsWith(".0")) {
                unitvalue = unitvalue.replace(".0", "")
            }
            if (unitvalue != "00") {
                if (unitvalue != "0") {
                    holder.tv_weight_value!!.text = unitvalue + " " + arrProductInfo!![position].getUnitName()
                    holder.tv_weight_title!!.visibility = View.VISIBLE
                    holder.tv_weight_value!!.visibility = View.VISIBLE
                }
            }
        } else {
            holder.tv_weight_title!!.visibility = View.GONE
            holder.tv_weight_value!!.visibility = View.GONE
        }
        println("#######################################################################################")
        // The price block needs an MRP that is not empty, "0" or "0.00". The MRP is shown in red
        // by default, with ".00" removed: "120.00" shows as the currency symbol followed by 120.
        if (arrProductInfo!![position].getProductMRP() != "") {
            if (arrProductInfo!![position].getProductMRP() != "0") {
                if (arrProductInfo!![position].getProductMRP() != "0.00") {
                    println("### 1")
                    var s = arrProductInfo!![position].getProductMRP()
                    if (s.contains(".00")) {
                        s = s.replace(".00", "")
                    }
                    holder.tv_original_rate!!.text = arrProductInfo!![position].getCurrencyNameSymbol() + s
                    holder.tv_original_rate!!.setTextColor(context.resources.getColor(R.color.red))
                    var arrPrice = ""

                    // When a usable sale rate differs from the MRP, the MRP is struck through and
                    // grayed and the sale rate appears in red beside it. For example, MRP "120.00"
                    // and sale "99.00" show a gray struck 120 followed by a red 99.
                    if (arrProductInfo!![position].getSaleRate() != "") {
                        if (arrProductInfo!![position].getSaleRate() != "0") {
                            if (arrProductInfo!![position].getSaleRate() != "0.00") {
                                if (!arrProductInfo!![position].getSaleRate().equals(arrProductInfo!![position].getProductMRP())) {
                                    println("### 2")
                                    holder.tv_original_rate!!.setPaintFlags(holder.tv_original_rate!!.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                                    arrPrice = arrProductInfo!![position].getSaleRate()
                                    holder.tv_original_rate!!.setTextColor(context.resources.getColor(R.color.gray))
                                    if (arrPrice.contains(".00")) {
                                        arrPrice = arrPrice.replace(".00", "")
                                    }

                                    if (arrProductInfo!![position].getSaleRate() != arrProductInfo!![position].getProductMRP()) {
                                        if (arrProductInfo!![position].getProductMRP() != "0") {
                                            if (arrProductInfo!![position].getProductMRP() != "0.00") {
                                                holder.tv_afterdiscount_rate!!.text = " " + arrProductInfo!![position].getCurrencyNameSymbol() + arrPrice
                                                holder.tv_afterdiscount_rate!!.setTextColor(context.resources.getColor(R.color.red))
                                                holder.tv_afterdiscount_rate!!.visibility = View.VISIBLE
                                            } else {
                                                holder.tv_afterdiscount_rate!!.visibility = View.GONE
                                            }
                                        } else {
                                            holder.tv_afterdiscount_rate!!.visibility = View.GONE
                                        }
                                    }
                                    else {
                                        holder.tv_afterdiscount_rate!!.visibility = View.GONE
                                    }
                                    // The discount is shown in gray only when it is not empty, "0"
                                    // or "0.00". A DiscountType of "2" means a fixed amount, so
                                    // "17.00" gives " (17$OFF) " with the product's symbol. Any
                                    // other type is a percentage, giving " (17% OFF) ".
                                    if (arrProductInfo!![position].getDiscount() != "") {
                                        if (arrProductInfo!![position].getDiscount() != "0") {
                                            if (arrProductInfo!![position].getDiscount() != "0.00") {
                                                println("### 3")
                                                var ds = arrProductInfo!![position].getDiscount()
                                                if (ds.contains(".00")) {
                                                    ds = ds.replace(".00", "")
                                                }

                                                if (arrProductInfo!![position].getDiscountType() == "2") {
                                                    holder.tv_discount!!.text = " (" + ds + arrProductInfo!![position].getCurrencyNameSymbol() + "OFF" + ") "
                                                } else {
                                                    holder.tv_discount!!.text = " (" + ds + "% OFF" + ") "
                                                }
                                                holder.tv_discount!!.setTextColor(context.resources.getColor(R.color.gray))
                                                holder.tv_discount!!.visibility = View.VISIBLE
                                            } else {
                                                holder.tv_discount!!.visibility = View.GONE
                                            }
                                        } else {
                                            holder.tv_discount!!.visibility = View.GONE
                                        }
                                    }
                                    else {
                                        holder.tv_discount!!.visibility = View.GONE
                                    }
                                    holder.tv_rate!!.visibility = View.VISIBLE
                                    holder.tv_original_rate!!.visibility = View.VISIBLE
                                } else {
                                    holder.tv_original_rate!!.visibility = View.VISIBLE
                                }
                            } else if (!arrProductInfo!![position].getSaleRate().equals(arrProductInfo!![position].getProductMRP())) {
                                holder.tv_original_rate!!.visibility = View.VISIBLE
                            } else {
                                println("### 4")
                                holder.tv_rate!!.visibility = View.GONE
                                holder.tv_original_rate!!.visibility = View.GONE
                                holder.tv_discount!!.visibility = View.GONE
                            }
                        } else if (!arrProductInfo!![position].getSaleRate().equals(arrProductInfo!![position].getProductMRP())) {
                            holder.tv_original_rate!!.visibility = View.VISIBLE
                        } else {
                            println("### 4")
                            holder.tv_rate!!.visibility = View.GONE
                            holder.tv_original_rate!!.visibility = View.GONE
                            holder.tv_discount!!.visibility = View.GONE
                        }
                    } else if (!arrProductInfo!![position].getSaleRate().equals(arrProductInfo!![position].getProductMRP())) {
                        holder.tv_original_rate!!.visibility = View.VISIBLE
                    } else {
                        println("### 4")
                        holder.tv_rate!!.visibility = View.GONE
                        holder.tv_original_rate!!.visibility = View.GONE
                        holder.tv_discount!!.visibility = View.GONE
                    }
                } else {
                    // No usable MRP hides the rate label and the MRP; the discount and
                    // after-discount views keep their layout defaults.
                    println("### 5")
                    holder.tv_rate!!.visibility = View.GONE
                    holder.tv_original_rate!!.visibility = View.GONE
                }
            } else {
                println("### 5")
                holder.tv_rate!!.visibility = View.GONE
                holder.tv_original_rate!!.visibility = View.GONE
            }
        } else {
            println("### 5")
            holder.tv_rate!!.visibility = View.GONE
            holder.tv_original_rate!!.visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the icons' space, so rows line up whether or not the
        // viewer may edit.
        if (showedit == "true") {
            holder.image_edit!!.visibility = View.VISIBLE
            holder.image_delete!!.visibility = View.VISIBLE
        } else {
            holder.image_edit!!.visibility = View.INVISIBLE
            holder.image_delete!!.visibility = View.INVISIBLE
        }
        // The edit icon's listener is attached even when the icon is invisible; it opens the
        // three-option edit menu for this position.
        holder.image_edit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                println("edit image click")
                showSuccessDialog(position)
            }
        })
        holder.tv_productname!!.text = arrProductInfo!![position].getProductName()
        // The counter starts at "1/" plus the photo count. The gallery branches below may hide it
        // or overwrite it.
        if (arrProductInfo!![position].getPhotoCount() != "") {
            holder.tvcount!!.text = "1/" + arrProductInfo!![position].getPhotoCount()
        } else {
            holder.tvcount!!.visibility = View.INVISIBLE
        }
        println("Product= " + arrProductInfo!![position].getProductName() + "  getPhotoCount=" + arrProductInfo!![position].getPhotoCount() + "  org name=" + arrProductInfo!![position].getOriginalImageName())
        // Picks the main image: the master mid-size image under Admin_Product_Images first, and
        // otherwise the business original image under Business_Images. Each path is built as
        // ProfileImage, a folder name, then the id segments, then the file name.
        if (arrProductInfo!![position].getMobileMidImageNameMaster() != "") {
            val FinalImagePath = ConstantURI.ProfileImage + "Admin_Product_Images/" + arrProductInfo!![position].getImageFolderNameMaster() + "/" + arrProductInfo!![position].getProductId() + "/" + arrProductInfo!![position].getMobileMidImageNameMaster()
            println("FinalImagePath!!!-->$FinalImagePath")
            Glide.with(context)
                .setDefaultRequestOptions(options!!)
                .load(FinalImagePath)
                .into(holder.ImgView_BusinessImg!!)
        } else if (arrProductInfo!![position].getOriginalImageName() != "") {
            if (arrProductInfo!![position].getOriginalImageName() != null && !arrProductInfo!![position].getOriginalImageName()
                    .equals("",ignoreCase = true)
            ) {
                val FinalImagePath = ConstantURI.ProfileImage + "Business_Images/" + arrProductInfo!![position].getImageFolderName() + "/" + arrProductInfo!![position].getBusinessId() + "/" + arrProductInfo!![position].getBusinessXProductId() + "/" + arrProductInfo!![position].getOriginalImageName()
                println("FinalImagePath-->$FinalImagePath")
                Glide.with(context)
                    .setDefaultRequestOptions(options!!)
                    .load(FinalImagePath)
                    .into(holder.ImgView_BusinessImg!!)
            } else {
                if (showedit == "true") {
                    holder.ImgView_BusinessImg!!.setImageResource(R.drawable.ic_launcher_background)
                }
            }
        } else if (arrProductInfo!![position].getMobileMidImageNameMaster() != "") {
            val FinalImagePath = ConstantURI.ProfileImage + "Admin_Product_Images/" + arrProductInfo!![position].getImageFolderNameMaster() + "/" + arrProductInfo!![position].getProductId() + "/" + arrProductInfo!![position].getMobileMidImageNameMaster()
            println("FinalImagePath-->$" + "FinalImagePath")
            Glide.with(context)
                .setDefaultRequestOptions(options!!)
                .load(FinalImagePath)
                .into(holder.ImgView_BusinessImg!!)
        }
        // Chooses what tapping the image does. With no business images and no admin images, the
        // counter hides and, for editors only, the tap opens the add-product screen. Otherwise the
        // tap opens a gallery of the listed images.
        if (arrProductInfo!![position].productImages == "") {
            if (arrProductInfo!![position].AdminImage.equals("")) {
                holder.tvcount!!.visibility = View.INVISIBLE
                if (showedit == "true") {
                    holder.ImgView_BusinessImg!!.setOnClickListener {
                        println("edit image click")
                        val intent = Intent(context, ActivityAddBusinessProduct::class.java)
                        intent.putExtra("productInfo", arrProductInfo!![position])
                        intent.putExtra("is_Owner", is_Owner)
                        context.startActivity(intent)
                    }
                }
            } else {
                holder.tvcount!!.visibility = View.VISIBLE
                val arrPath = ArrayList<String>()
                // Admin images are a comma-separated list of "<id>:#:<name>" entries whose
                // trailing comma is dropped. For example, "5:#:a.jpg,6:#:b.jpg," gives two
                // Admin_Product_Images URLs and sets the counter to "1/2".
                val product = arrProductInfo!![position].AdminImage
                //Remove Last Comma
                val reg = ",$"
                val AllProductImage = product!!.replace(reg.toRegex(), "")
                val al_url = AllProductImage.split("\\,".toRegex()).toTypedArray()
                println("Paths :$AllProductImage")
                holder.tvcount!!.text = "1/" + al_url.size
                for (i in al_url.indices) {
                    val as_url2 = al_url[i].split(":#:".toRegex()).toTypedArray()
                    val FolderNameUrl =
                        ConstantURI.ProfileImage + "Admin_Product_Images/" + arrProductInfo!![position].getImageFolderNameMaster() + "/" + arrProductInfo!![position].getProductId() + "/" + as_url2[1]
                    arrPath.add(FolderNameUrl)
                }
                holder.ImgView_BusinessImg!!.setOnClickListener {
                    createViewPagerDialog(arrPath)
                }
            }
        } else {
            holder.tvcount!!.visibility = View.VISIBLE
            val arrPath = ArrayList<String>()

            // Entries are comma separated, each one "<id>:#:<image name>"
            var product = arrProductInfo!![position].productImages
            //Remove Last Comma
            val reg = ",$"
            // Same entry format as the admin list, but the URLs are built under Business_Images
            // with business and product ids. The counter here keeps the photo-count text set
            // earlier.
            val AllProductImage = product!!.replace(reg.toRegex(), "")
            val al_url = AllProductImage.split("\\,".toRegex()).toTypedArray()
            println("Paths :$AllProductImage")
            for (i in al_url.indices) {
                val as_url2 = al_url[i].split(":#:".toRegex()).toTypedArray()
                val FolderNameUrl =
                    ConstantURI.ProfileImage + "Business_Images/" + arrProductInfo!![position].getImageFolderName() + "/" + arrProductInfo!![position].getBusinessId() + "/" + arrProductInfo!![position].getBusinessXProductId() + "/" + as_url2[1]
                arrPath.add(FolderNameUrl)
            }
            holder.ImgView_BusinessImg!!.setOnClickListener {
                createViewPagerDialog(arrPath)
            }
        }
        // Tags use the same "<id>:#:<title>" list format. For example, "12:#:Shoes,13:#:Leather,"
        // yields the titles Shoes and Leather. Entries that do not split into exactly two parts
        // are skipped.
        if (arrProductInfo!![position].getProductTags() == "") {
            holder.lltags!!.visibility = View.INVISIBLE
        } else {
            val arralltitle = ArrayList<String>()
            val arrallID = ArrayList<String>()
            val tags = arrProductInfo!![position].productTags
            //Remove Last Comma
            val reg = ",$"
            val AllTags = tags!!.replace(reg.toRegex(), "")
            val al_tags = AllTags.split("\\,".toRegex()).toTypedArray()
            for (i in al_tags.indices) {
                val as_url2 = al_tags[i].split(":#:".toRegex()).toTypedArray()
                if (as_url2.size == 2) {
                    arrallID.add(as_url2[0]) //BusinessXProductFeatureTagRefId
                    arralltitle.add(as_url2[1]) //TagTitle
                }
            }

            //Set Layout Programatically
            AddTagsLayout(holder.lltags!!, arralltitle, arrallID)
        }
        // Delete asks for confirmation first. Back cannot dismiss the prompt, but touching outside
        // it can. Yes closes the prompt and starts a server delete with the row's business id,
        // product id and position.
        holder.image_delete!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val AlertTitle = "Delete Product?"
                val AlertMessage = "Are you sure you want to delete this Product?"
                val pDialog = SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                pDialog.titleText = AlertTitle
                pDialog.contentText = AlertMessage
                pDialog.confirmText = "Yes"
                pDialog.cancelText = "No"
                pDialog.setCancelable(false)
                pDialog.setCanceledOnTouchOutside(true)
                pDialog.setConfirmClickListener { sweetAlertDialog ->
                    pDialog.cancel()
                    DeleteBusinessProducts(
                        arrProductInfo!![position].getBusinessId(),
                        arrProductInfo!![position].getBusinessXProductId(),
                        position
                    ).execute()
                }
                pDialog.setCancelClickListener { sweetAlertDialog ->
                    pDialog.cancel()
                }
                pDialog.show()
            }
        })
        return rowView!!
    }

    /**
     * Rebuilds the tag row from scratch, so repeated binding never duplicates tags. Each title
     * becomes a blue single-line text view, with ", " appended to all but the last. The title is
     * kept in the view's tag, and a tap opens the tag search screen with that title as SearchText.
     */
    fun AddTagsLayout(predicateLayout: PredicateLayout, TagName: ArrayList<String>, TagIds: ArrayList<String>) {
        var icount = 0
        predicateLayout.removeAllViews()
        while (icount < TagName.size) {
            val tv = TextView(context)
            tv.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv.setTextColor(context.resources.getColor(R.color.blue))
            ("" + icount.toString()).lastIndexOf(':')
            if (icount == TagName.size - 1) {
                tv.text = TagName[icount]
            } else {
                tv.text = TagName[icount] + ", "
            }
            tv.isSingleLine = true
            tv.tag = TagName[icount]
            tv.setOnClickListener(View.OnClickListener { view ->
                val intent = Intent(
                    context,
                    ActivityBusinessTagSearch::class.java
                )
                intent.putExtra("SearchText", view.tag.toString())
                context.startActivity(intent)
            })
            predicateLayout.addView(tv, ViewGroup.LayoutParams(2, 0))
            icount++
        }
    }

    /**
     * Pager adapter for the full-screen gallery. Each page is a fresh pager_item layout that is
     * added to the container in instantiateItem and removed in destroyItem. The page object is the
     * inflated view itself, which is why isViewFromObject is an identity check.
     */
    internal inner class CustomPagerAdapter_(
        var mContext: Context,
        mResources: ArrayList<String>
    ) : PagerAdapter() {
        var mResources = ArrayList<String>()
        var mLayoutInflater: LayoutInflater
        override fun getCount(): Int {
            return mResources.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object` as LinearLayout
        }

        /**
         * Every "Thumb" in the URL is replaced with "Org" before loading into the zoomable view.
         * The label counts from one, so page 0 of 3 reads "1/3".
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView: View = mLayoutInflater.inflate(R.layout.pager_item, container, false)
            val imageView = itemView.findViewById<View>(R.id.imageView) as TouchImageView
            val imageCount: TextView = itemView.findViewById<View>(R.id.tvcount) as TextView
            imageCount.text = (position + 1).toString() + "/" + mResources.size
            println("image= " + mResources[position])
            if (imageView != null) {
                val newStr = mResources[position].replace("Thumb".toRegex(), "Org")
                println("After replace url= $newStr")
                try {
                    // Uses the outer adapter's Glide options, which getView set when the row was
                    // bound.
                    Glide.with(context)
                        .setDefaultRequestOptions(options!!)
                        .load(newStr)
                        .into(imageView)
                    imageView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    println("Picasso error $e")
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher_background))
            }
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as LinearLayout)
        }

        /**
         * The pager keeps a reference to the caller's path list rather than a copy.
         */
        init {
            mLayoutInflater = this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.mResources = mResources
        }
    }

    /**
     * Opens an untitled, cancelable dialog holding a ViewPager over the given image URLs; the
     * decline icon dismisses it.
     */
    fun createViewPagerDialog(ImagePaths: ArrayList<String>) {
        val dialog: Dialog = Dialog(context, R.style.Theme_Dialog_)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_images)
        val viewPager = dialog.findViewById<View>(R.id.pager) as ViewPager
        val declineButton = dialog.findViewById<View>(R.id.declineButton) as ImageView
        val customPagerAdapter: AdapterProductInfo.CustomPagerAdapter_ = CustomPagerAdapter_(context, ImagePaths!!)
        viewPager.setAdapter(customPagerAdapter)
        declineButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows a header-iconed custom alert with three actions for the product at position. Each
     * action dismisses the alert and opens a screen with the product as "productInfo": edit
     * details (with isEdit and is_Owner), edit photos (with isEdit only) and edit features (with
     * is_Owner only). Auto-dismiss is off, so each button closes the alert itself.
     */
    fun showSuccessDialog(position: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.dialog_edit_post, null, false)
        val falert = Falert(context!!)
            .customView(customView)
            .setAutoDismiss(false)
            .setCancelableTouchOutside(true)
            .setHeaderIcon(context.resources.getDrawable(R.drawable.edit_post_circle))
            .setAlertRadius(40)
            .setHeaderIconEnable(true)
            .setButtonEnable(false)
        val btPost = customView.findViewById<Button>(R.id.bt_post)
        btPost.text = "Edit Product Details"
        val btBtPhotos = customView.findViewById<Button>(R.id.bt_photos)
        btBtPhotos.text = "Add / Edit product photos"
        val btBtFeature = customView.findViewById<Button>(R.id.bt_features)
        btBtFeature.visibility = View.VISIBLE
        btPost.setOnClickListener(View.OnClickListener {
            falert.dismissAlert()
            val myIntent = Intent(context, ActivityAddBusinessProduct::class.java)
            myIntent.putExtra("productInfo", arrProductInfo!![position])
            myIntent.putExtra("is_Owner", is_Owner)
            myIntent.putExtra("isEdit", true)
            context.startActivity(myIntent)
        })
        btBtPhotos.setOnClickListener(View.OnClickListener {
            falert.dismissAlert()
            val myIntent = Intent(context, ActivityAddProductImages::class.java)
            myIntent.putExtra("productInfo", arrProductInfo!![position])
            myIntent.putExtra("isEdit", true)
            context.startActivity(myIntent)
        })
        btBtFeature.setOnClickListener(View.OnClickListener {
            falert.dismissAlert()
            val myIntent = Intent(context, ActivityAddFeatures::class.java)
            myIntent.putExtra("productInfo", arrProductInfo!![position])
            myIntent.putExtra("is_Owner", is_Owner)
            context.startActivity(myIntent)
        })
        falert.show((context as AppCompatActivity).supportFragmentManager, "")
    }

    /**
     * Background request that deletes one product on the server and, on success, removes it from
     * the list by the position captured at the time of the click.
     */
    internal inner class DeleteBusinessProducts(
        BusinessId: String,
        BusinessXProductId: String,
        var position: Int
    ) : AsyncTask<Void?, Void?, Void?>() {
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var jsonObject: JSONObject? = null
        /**
         * Holds the response's "status" string; it stays empty if the request fails, the reply is
         * not HTTP 200 or the JSON cannot be parsed.
         */
        var getStatus = ""
        var BusinessId: String = BusinessId
        var BusinessXProductId: String = BusinessXProductId
        override fun onPreExecute() {
            progressDialog!!.show()
        }

        /**
         * Sends a form-style POST to ConstantURI.Url with the action, service parameter, device id
         * and the two ids. The body is read only on HTTP 200, and its lines are joined without
         * separators before being parsed as one JSON object. I/O and JSON errors are printed and
         * leave getStatus empty.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val Url = ConstantURI.Url
            val urlParameters =
                "Action=" + "deleteproduct" +
                        "&WSParam=" + ConstantURI.WsParam +
                        "&DeviceId=" + ConstantURI.deviceid +
                        "&BusinessId=" + BusinessId +
                        "&BusinessXProductId=" + BusinessXProductId
            println("deleteproduct urlParameters = $urlParameters")
            try {
                val url = URL(Url)
                val connection = url.openConnection() as HttpURLConnection
                try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                val wr = DataOutputStream(connection.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val responseSB = StringBuilder()
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    var line: String? = null
                    while (reader.readLine().also { line = it } != null) {
                        responseSB.append(line)
                    }
                    reader.close()
                    val `in` = responseSB.toString()
                    println("Action=" + "mybusinesslist" + " Response ==" + `in`)
                    jsonObject = JSONObject(`in`)
                    getStatus = jsonObject!!.getString("status")
                }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(unused: Void?) {
            // The item is removed and the list redrawn only when the server returned status
            // "true"; any other outcome leaves the list unchanged.
            if (status != null && getStatus!! == "true" && getStatus == "true") {
                arrProductInfo!!.removeAt(position)
                notifyDataSetChanged()
            }
            // The shared progress dialog is closed whatever the result.
            progressDialog!!.cancel()
        }

    }
}
