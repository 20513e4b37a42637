package com.calrovex.checkinaround.business

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout

/**
 * The activity itself receives the Google API client's connection and failure callbacks and the
 * location updates, so it must stay registered only while it is alive.
 */
class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Declared inner, so the adapter holds a reference to this activity and can read its members;
     * it cannot be created without an activity instance.
     */
    inner class MyListAdapter : RecyclerView.Adapter<MyListAdapter.ViewHolder>() {

        // Row holder for the product list: looks up each row's views by id and exposes them as properties.
        inner class ViewHolder(convertView: View) :
            RecyclerView.ViewHolder(convertView) {

            /**
             * These properties have no initializer, so each one must be assigned in the init block
             * below; adding a field without assigning it there does not compile.
             */
            var ll_parent: LinearLayout             // Component Type - LinearLayout
            var tv_productname: TextView
            var tv_moredetails: TextView
            var tv_manufacturere_title: TextView
            var tv_manufacturere_value: TextView
            var tv_brand_title: TextView
            var tv_brand_value: TextView
            var tv_packof_title: TextView
            var tv_packof_value: TextView
            var tv_unitprice_title: TextView
            var tv_unitprice_value: TextView
            var tv_dimensions_title: TextView
            var tv_dimensions_value: TextView
            var tv_color_title: TextView
            var tv_color_value: TextView
            var tv_weight_title: TextView
            var tv_weight_value: TextView
            var tv_rate: TextView
            var tv_original_rate: TextView
            var tv_afterdiscount_rate: TextView
            var tv_discount: TextView
            var image_edit: ImageView
            var image_delete: ImageView
            var ImgView_BusinessImg: ImageView
            var tvcount: TextView
            var lltags: PredicateLayout
            var cardView: CardView                      // Component Type - CardView

            /**
             * Views are looked up once when the holder is created, so binding a recycled row does
             * not search the view tree again. Every id must exist in the row layout and name a
             * view of the declared property type.
             */
            init {
                ll_parent = convertView.findViewById(R.id.ll_parent)
                tv_productname = convertView.findViewById(R.id.tv_productname)
                tv_moredetails = convertView.findViewById(R.id.tv_moredetails)
                tv_manufacturere_title = convertView.findViewById(R.id.tv_manufacturere_title)
                tv_manufacturere_value = convertView.findViewById(R.id.tv_manufacturere_value)
                tv_brand_title = convertView.findViewById(R.id.tv_brand_title)
                tv_brand_value = convertView.findViewById(R.id.tv_brand_value)
                tv_packof_title = convertView.findViewById(R.id.tv_packof_title)
                tv_packof_value = convertView.findViewById(R.id.tv_packof_value)
                tv_unitprice_title = convertView.findViewById(R.id.tv_unitprice_title)
                tv_unitprice_value = convertView.findViewById(R.id.tv_unitprice_value)
                tv_dimensions_title = convertView.findViewById(R.id.tv_dimensions_title)
                tv_dimensions_value = convertView.findViewById(R.id.tv_dimensions_value)
                tv_color_title = convertView.findViewById(R.id.tv_color_title)
                tv_color_value = convertView.findViewById(R.id.tv_color_value)
                tv_weight_title = convertView.findViewById(R.id.tv_weight_title)
                tv_weight_value = convertView.findViewById(R.id.tv_weight_value)
                tv_rate = convertView.findViewById(R.id.tv_rate)
                tv_original_rate = convertView.findViewById(R.id.tv_original_rate)
                tv_afterdiscount_rate = convertView.findViewById(R.id.tv_afterdiscount_rate)
                tv_discount = convertView.findViewById(R.id.tv_discount)
                image_edit = convertView.findViewById(R.id.image_edit)
                image_delete = convertView.findViewById(R.id.image_delete)
                ImgView_BusinessImg = convertView.findViewById(R.id.ImgView_BusinessImg)
                tvcount = convertView.findViewById(R.id.tvcount)
                lltags = convertView.findViewById(R.id.lltags)
                cardView = convertView.findViewById(R.id.cardView)
            }
        }
    }
}
