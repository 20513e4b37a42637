/*
 * Top-level helpers for toasts, hiding the soft keyboard, link styling and shared-preference
 * storage. The preference helpers open the app's private preferences file and keep it, and its
 * editor, in ConstantURI's shared fields. getCountriesFromSp fills ConstantURI's three country
 * lists from JSON saved under separate keys, so it must run before code reads those lists.
 */
package com.calrovex.checkinaround.util

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.Country

fun toast(context: Context, messgae:String) {
    Toast.makeText(context, messgae, Toast.LENGTH_LONG).show()
}




fun View.hideKeyboard()
{
var inputmethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The flag 0 requests no special hide behaviour; windowToken picks this view's window.
    inputmethodManager.hideSoftInputFromWindow(windowToken,0)
}


fun TextView.removeLinksUnderline() {
    // Copies the text so spans can be set even when the current text is a plain String.
    val spannable = SpannableString(this.text)
    for (urlSpan in spannable.getSpans(0, spannable.length, URLSpan::class.java))  {
        // A new span with the same URL is set over each link's range, drawing the usual link
        // styling minus the underline.
        spannable.setSpan(object : URLSpan(urlSpan.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false }
        },
            spannable.getSpanStart(urlSpan),
            spannable.getSpanEnd(urlSpan), 0)
    }
    // Assigning the copy back is what makes the new spans appear.
    this.text = spannable
}

fun Context.setDataToSp(key:String,value:String)
{
    ConstantURI.sharedPreferences = applicationContext.getSharedPreferences(ConstantURI.SharedPrefName, Context.MODE_PRIVATE);
    ConstantURI.editor =  ConstantURI.sharedPreferences!!.edit();
    ConstantURI.editor!!.putString(key, value);
    // commit writes synchronously, so the value is stored before this returns.
    ConstantURI.editor!!.commit();
}


fun getCountriesFromSp(context: Context)
{

    //read from sp
    ConstantURI.sharedPreferences = context.applicationContext.getSharedPreferences(ConstantURI.SharedPrefName, Context.MODE_PRIVATE);
    // The "[]" default makes a missing key parse to an empty list.
    var countryNameJSON = ConstantURI.sharedPreferences!!.getString(ConstantURI.countyName_sp_key,"[]");
    var gson = Gson();
    var type = object : TypeToken<List<String>>() {}.type

    ConstantURI.arr_countrynames = gson.fromJson(countryNameJSON,type)

    var countryIdsJSON = ConstantURI.sharedPreferences!!.getString(ConstantURI.countyIds_sp_key,"[]");
    var type2 = object : TypeToken<List<String>>() {}.type
    ConstantURI.arr_countryids = gson.fromJson(countryIdsJSON,type2)


    var countryobjsJSON = ConstantURI.sharedPreferences!!.getString(ConstantURI.countries_sp_key,"[]");
    var type3 = object : TypeToken<List<Country>>() {}.type
    ConstantURI.arr_countryobjs = gson.fromJson(countryobjsJSON,type3)

    println("arr_countrynames= "+ConstantURI.arr_countrynames.size+" arr_countryids="+ConstantURI.arr_countryids.size+" arr_countryobjs= "+ConstantURI.arr_countryobjs.size)

}
