package com.calrovex.checkinaround.business

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout
import com.waspar.falert.Falert

class ActivityAddBusinessProduct : AppCompatActivity() {

    var arrayListTagName: ArrayList<String> = java.util.ArrayList<String>()
    var i = 0

    /**
     * Rebuilds the layout with one removable row per entry in the list, in list order; an empty
     * list leaves it with no rows.
     */
    fun addTagsLayout(context: Context, predicateLayout: PredicateLayout, arrayListTagName: java.util.ArrayList<String>) {
        // Clears earlier rows first so a repeat call shows the current list once instead of
        // appending duplicates.
        predicateLayout.removeAllViews()
        for (i in 0 until arrayListTagName.size) {
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val v = inflater.inflate(R.layout.simple_txt, null)
            val filter = v.findViewById(R.id.filter) as TextView
            val iv = v.findViewById(R.id.widget_title_icon) as ImageView
            // Removes the tag at this position and rebuilds the layout
            iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is the one captured when the row was built; the whole layout is
                    // rebuilt after every removal, so each remaining row's position matches the
                    // list again. The list is changed in place, so the caller's list loses the
                    // entry too.
                    arrayListTagName.removeAt(i)
                    addTagsLayout(context,predicateLayout,arrayListTagName)

                }
            })
            val Key_IS_TAG_SELECTED = i.toString() + ""

            val index = Key_IS_TAG_SELECTED.lastIndexOf(':')
            filter.text = arrayListTagName[i]
            filter.isSingleLine = true
            filter.tag = arrayListTagName[i]
            filter.setOnClickListener(View.OnClickListener { })
            predicateLayout.addView(
                v,
                ViewGroup.LayoutParams(2, 0)
            )
        }

    }
    /**
     * Builds the same kind of removable rows as addTagsLayout, into the given layout.
     */
    fun addDeptSectionLayout(context: Context, predicateLayout_: PredicateLayout, arrayListTagName: java.util.ArrayList<String>) {
        predicateLayout_.removeAllViews()
        for (i in 0 until arrayListTagName.size) {
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val v = inflater.inflate(R.layout.simple_txt, null)
            val filter = v.findViewById(R.id.filter) as TextView
            val iv = v.findViewById(R.id.widget_title_icon) as ImageView
            // Removes the entry at this position and rebuilds the layout
            iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clicking rebuilds through addTagsLayout, which inflates the same row layout.
                    arrayListTagName.removeAt(i)
                    addTagsLayout(context,predicateLayout_,arrayListTagName)

                }
            })
            val Key_IS_TAG_SELECTED = i.toString() + ""

            val index = Key_IS_TAG_SELECTED.lastIndexOf(':')
            filter.text = arrayListTagName[i]
            filter.isSingleLine = true
            filter.tag = arrayListTagName[i]
            filter.setOnClickListener(View.OnClickListener { })
            predicateLayout_.addView(
                v,
                ViewGroup.LayoutParams(2, 0)
            )
        }

    }


    fun showSuccessDialog() {

        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val exitpage3 = inflater.inflate(R.layout.dialog_sucess, null, false)
        // Auto-dismiss, outside-touch cancel and the built-in buttons are all off, so the dialog
        // only closes through the two buttons below.
        val builder = Falert(this@ActivityAddBusinessProduct)
            .customView(exitpage3)
            .setAutoDismiss(false)
            .setCancelableTouchOutside(false)
            .setHeaderIcon(resources.getDrawable(R.drawable.succesfull))
            .setAlertRadius(40)
            .setHeaderIconEnable(true)
            .setButtonEnable(false)

        val but_later = exitpage3.findViewById(R.id.bt_later) as Button
        val but_yes = exitpage3.findViewById(R.id.bt_yes) as Button
        val txt_info = exitpage3.findViewById(R.id.tv_title1) as TextView
        val txt_title = exitpage3.findViewById(R.id.textView3) as TextView
        val txt_info2 = exitpage3.findViewById(R.id.textView4) as TextView

        txt_info.setText("Product has been added scuccessfully")
        txt_title.text = "Do you want to add photos for this product?"
        txt_info2.text = "You may add photos later from 'My Business' section"

        but_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses before leaving so the alert is not left attached to a finishing
                // activity.
                builder.dismissAlert()
                intent = Intent(this@ActivityAddBusinessProduct, ActivityAddProductImages::class.java)
                intent.putExtra("BusinessId",businessId)
                intent.putExtra("BusinessXProductId",businessXProductId)
                intent.putExtra("ProductId",receivedProductid)
                intent.putExtra("isEdit",false)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so Back from the photo screen
                // does not return here.
                finish()
            }
        })
        but_later.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismissAlert()
                finish()
            }
        })



        builder.show(supportFragmentManager, "")


    }


}
