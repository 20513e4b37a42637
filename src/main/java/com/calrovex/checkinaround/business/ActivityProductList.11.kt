package com.calrovex.checkinaround.business

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import java.util.ArrayList

class ActivityProductList : AppCompatActivity(), GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * MyListAdapter has its own arrBusiness. Inside the adapter, that name means the adapter's
     * list, not this one.
     */
    private lateinit var arrBusiness: ArrayList<ProductInfoAllList>

    /**
     * This is the Adapter used to provide a binding from an app-specific data set to views that are displayed within a RecyclerView.
     */
    inner class MyListAdapter : RecyclerView.Adapter<MyListAdapter.ViewHolder> {
        private var arrBusiness: ArrayList<ProductInfoAllList> = ArrayList<ProductInfoAllList>()
        private lateinit var context: Context
        private lateinit var options: RequestOptions

        // Only the two-argument constructor sets context. Binding an image calls
        // Glide.with(context), which needs it set.
        constructor()
        constructor(
            activityProductList: ActivityProductList,
            arrProducts: ArrayList<ProductInfoAllList>
        ) {
            context = activityProductList
            // The caller's list is stored itself, not a copy. Later changes to it show up here
            // only after the adapter is notified.
            this.arrBusiness = arrProducts

        }

        /**
         * Store and recycle views as they are scrolled off screen
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var tv_moredetails: TextView? = view.findViewById<TextView>(R.id.tv_moredetails)
            var tv_manufacturere_title: TextView? = view.findViewById<TextView>(R.id.tv_manufacturere_title)
            var tv_manufacturere_value: TextView? = view.findViewById<TextView>(R.id.tv_manufacturere_value)
            var tv_brand_title: TextView? = view.findViewById<TextView>(R.id.tv_brand_title)
            var tv_brand_value: TextView? = view.findViewById<TextView>(R.id.tv_brand_value)
            var tv_packof_value: TextView? = view.findViewById<TextView>(R.id.tv_packof_value)
            var tv_packof_title: TextView? = view.findViewById<TextView>(R.id.tv_packof_title)
            var tv_unitprice_value: TextView? = view.findViewById<TextView>(R.id.tv_unitprice_value)
            var tv_unitprice_title: TextView? = view.findViewById<TextView>(R.id.tv_unitprice_title)
            var tv_dimensions_value: TextView? = view.findViewById<TextView>(R.id.tv_dimensions_value)
            var tv_dimensions_title: TextView? = view.findViewById<TextView>(R.id.tv_dimensions_title)
            var tv_color_value: TextView? = view.findViewById<TextView>(R.id.tv_color_value)
            var tv_color_title: TextView? = view.findViewById<TextView>(R.id.tv_color_title)

            var tv_weight_value: TextView? = view.findViewById<TextView>(R.id.tv_weight_value)
            var tv_weight_title: TextView? = view.findViewById<TextView>(R.id.tv_weight_title)
            var image_edit: ImageView? = view.findViewById<ImageView>(R.id.image_edit)
            var image_delete: ImageView? = view.findViewById<ImageView>(R.id.image_delete)
            var tv_productname: TextView? = view.findViewById<TextView>(R.id.tv_productname)
            var tvcount: TextView? = view.findViewById<TextView>(R.id.tv_count)
            var imgView_BusinessImg: ImageView? = view.findViewById<ImageView>(R.id.imgView_BusinessImg)
            var cardView: CardView? = view.findViewById<CardView>(R.id.cardView)
            var ll_parent: LinearLayout? = view.findViewById<LinearLayout>(R.id.ll_parent)
        }

        /**
         * Inflate the layout for your item/row and return the new ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // onCreateViewHolder always runs before the first bind of a holder, so options is set
            // before onBindViewHolder passes it to Glide.
            options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_background)
                    .error(R.drawable.ic_launcher_background)
            val inflater = LayoutInflater.from(parent.context)
            val photoView = inflater.inflate(R.layout.adapter_product_item_layout, parent, false)
            return ViewHolder(photoView)
        }

        /**
         * Populate the views with data/image
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.tv_moredetails!!.setText("More Details")
            // Recycled holders keep their earlier visibility, so every branch sets both views of a
            // field. Manufacturer and brand put the label and value together in the title view,
            // and the value view is always hidden.
            if (arrBusiness[position].manufacturerName != "") {
                holder.tv_manufacturere_title!!.setText(Html.fromHtml("Manufacturer: <font color=black>" + arrBusiness[position].manufacturerName + "</font>"))
                holder.tv_manufacturere_title!!.setVisibility(View.VISIBLE)
                holder.tv_manufacturere_value!!.setVisibility(View.GONE)
            } else {
                holder.tv_manufacturere_title!!.setVisibility(View.GONE)
                holder.tv_manufacturere_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].brandName != "") {
                holder.tv_brand_title!!.setText(Html.fromHtml("Brand: <font color=black>" + arrBusiness[position].brandName + "</font>"))
                holder.tv_brand_title!!.setVisibility(View.VISIBLE)
                holder.tv_brand_value!!.setVisibility(View.GONE)
            } else {
                holder.tv_brand_title!!.setVisibility(View.GONE)
                holder.tv_brand_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].packageQty != ""
                    && !arrBusiness[position].packageQty.equals("Package Qty")) {
                holder.tv_packof_value!!.setText(arrBusiness[position].packageQty)
                holder.tv_packof_title!!.setVisibility(View.VISIBLE)
                holder.tv_packof_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_packof_title!!.setVisibility(View.GONE)
                holder.tv_packof_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].unitPrice != "") {
                var unitprice = arrBusiness[position].unitPrice
                // Every ".00" in the text is removed, not only a trailing one. For example,
                // "12.00" becomes "12", and a result of "0" hides the price row.
                if(unitprice.contains(".00")){
                    unitprice=unitprice.replace(".00","")
                }
                if (!unitprice.equals("0")) {
                    holder.tv_unitprice_value!!.setText(arrBusiness[position].currencyNameSymbol + unitprice)
                    holder.tv_unitprice_title!!.setVisibility(View.VISIBLE)
                    holder.tv_unitprice_value!!.setVisibility(View.VISIBLE)
                } else {
                    holder.tv_unitprice_title!!.setVisibility(View.GONE)
                    holder.tv_unitprice_value!!.setVisibility(View.GONE)
                }
            } else {
                holder.tv_unitprice_title!!.setVisibility(View.GONE)
                holder.tv_unitprice_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].dimension != "") {
                holder.tv_dimensions_value!!.setText(arrBusiness[position].dimension)
                holder.tv_dimensions_title!!.setVisibility(View.VISIBLE)
                holder.tv_dimensions_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_dimensions_title!!.setVisibility(View.GONE)
                holder.tv_dimensions_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].color != "") {
                holder.tv_color_value!!.setText(arrBusiness[position].color)
                holder.tv_color_title!!.setVisibility(View.VISIBLE)
                holder.tv_color_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_color_title!!.setVisibility(View.GONE)
                holder.tv_color_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].unitValue != "") {
                // Trailing zero decimals are stripped one suffix at a time, so "2.000" shows as
                // "2" and "2.50" as "2.5", while "2.500" stays as is. The remaining text is shown
                // with the unit name, for example "2 kg".
                var s = arrBusiness[position].unitValue
                // strip trailing zero decimals only
                if(s.endsWith(".000")){
                    s=s.removeSuffix(".000")
                }
                if(s.endsWith(".00")){
                    s=s.removeSuffix(".00")
                }
                if(s.endsWith(".0")){
                    s=s.removeSuffix(".0")
                }
                // After stripping, "0.000" becomes "0" and "00.00" becomes "00". Both mean no
                // weight, so the row is hidden.
                if (!s.equals("0")&&!s.equals("00")) {
                    holder.tv_weight_value!!.setText(s+" "+arrBusiness[position].unitName)
                    holder.tv_weight_title!!.setVisibility(View.VISIBLE)
                    holder.tv_weight_value!!.setVisibility(View.VISIBLE)
                } else {
                    holder.tv_weight_title!!.setVisibility(View.GONE)
                    holder.tv_weight_value!!.setVisibility(View.GONE)
                }
            } else {
                holder.tv_weight_title!!.setVisibility(View.GONE)
                holder.tv_weight_value!!.setVisibility(View.GONE)
            }
            holder.image_edit!!.setVisibility(View.GONE)
            holder.image_delete!!.setVisibility(View.GONE)
            holder.tv_productname!!.setText(arrBusiness[position].productName)
            if (arrBusiness[position].productImageCount != "") {
                // The counter always starts at the first image, for example "1/4".
                holder.tvcount!!.setText("1/" + arrBusiness[position].productImageCount)
            } else {
                // INVISIBLE hides the counter but keeps its space in the layout.
                holder.tvcount!!.setVisibility(View.INVISIBLE)
            }
           // An empty image count is not "0", so it still takes the product-image path. The
           // business-image branch runs only when businessProductImage is non-empty, whatever the
           // count.
           if (!arrBusiness[position].productImageCount.equals("0") && arrBusiness[position].businessProductImage.equals("")) {
            val baseUrl = ConstantURI.ProfileImage
            val folderName = arrBusiness[position].imageFolderName
            val productId = arrBusiness[position].productId
            val imageName = arrBusiness[position].mobileMidImageName
            // This builds a path of the form base +
            // "Admin_Product_Images/<folder>/<productId>/<image>".
            val concat = baseUrl + "Admin_Product_Images" +
                    "/" + folderName +
                    "/" + productId +
                    "/" + imageName
            val finalImagePath = concat
            println("FinalImagePath-->$finalImagePath")
            Glide.with(context).setDefaultRequestOptions(options).load(finalImagePath).into(holder.imgView_BusinessImg!!)
        } else if (!arrBusiness[position].businessProductImage.equals("") &&
                arrBusiness[position].businessProductImage != null &&
                !arrBusiness[position].businessProductImage.equals("", true)
        ) {

            holder.cardView!!.setVisibility(View.VISIBLE)
            val baseUrl = ConstantURI.ProfileImage
            val businessImage = arrBusiness[position].businessProductImage
            val finalImagePath = baseUrl + "Business_Images" + "/" + businessImage
            println("FinalImagePath-->$finalImagePath")
            Glide.with(context).setDefaultRequestOptions(options).load(finalImagePath).into(holder.imgView_BusinessImg!!)

        } else {
            // The placeholder is set here so a recycled holder does not keep the previous row's
            // image.
            holder.cardView!!.setVisibility(View.GONE)
            holder.imgView_BusinessImg!!.setImageResource(R.drawable.ic_launcher_background)
        }
            holder.ll_parent!!.setOnClickListener(View.OnClickListener {
                System.out.println("arrBusiness.get(position).getTags()->" + arrBusiness.get(position).getTags())
            })

        }
        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        /**
         * Return the size of your dataset (invoked by the layout manager)
         */
        override fun getItemCount(): Int {
            return arrBusiness.size
        }


        /****** Function to show popup image *****/
        fun createViewPagerDialog(ImagePaths: ArrayList<String>) {
            val dialog = Dialog(context, R.style.Theme_Dialog_)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog can be dismissed with back or the close button.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_images)
            val viewPager = dialog.findViewById<View>(R.id.pager) as ViewPager
            val close = dialog.findViewById<View>(R.id.declineButton) as ImageView
            // Each call builds a new pager adapter over the given paths.
            val adapter = CustomPagerAdapter_(context, ImagePaths)
            viewPager.adapter = adapter
            close.setOnClickListener(View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }

        fun AddTagsLayout(
                predicateLayout: LinearLayout,
                TagName: ArrayList<String>,
                remove_tagIds: ArrayList<String>?
        ) {
            var tag_str = ""
            val counter_size = TagName.size
            val myPredicateView = TextView(context)
            myPredicateView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Old views are cleared first, so repeated calls replace the tag text instead of
            // adding to it.
            predicateLayout.removeAllViews()
            // Tags are joined with ", " and there is none after the last one. For example,
            // ["a","b","c"] becomes "a, b, c". An empty list still adds an empty TextView.
            for (i in 0 until counter_size) {
                val next_id = i.toString()
                val last = next_id.lastIndexOf(':')
                if (i == counter_size - 1) {
                    tag_str = tag_str + TagName[i]
                } else {
                    // comma added between tags
                    tag_str = tag_str + TagName[i] + ", "
                }
            }
            println("all_tag_str= $tag_str")
            myPredicateView.textSize = 14F
            myPredicateView.setSingleLine(false)
            myPredicateView.ellipsize = TextUtils.TruncateAt.END
            // The color comes from the activity context, not the adapter's stored context.
            myPredicateView.setTextColor(ContextCompat.getColor(this@ActivityProductList, R.color.blue))
            myPredicateView.text = tag_str
            // Long tag lists are cut at three lines and end with an ellipsis.
            myPredicateView.maxLines = 3
            myPredicateView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                }
            })
            predicateLayout.addView(myPredicateView, LinearLayout.LayoutParams(LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)))
        }
    }
}
