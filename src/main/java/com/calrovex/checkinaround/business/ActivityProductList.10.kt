package com.calrovex.checkinaround.business

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityProductList : AppCompatActivity(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    var arr_autocompletebusinessname = ArrayList<String>()
    private var arrBusiness: ArrayList<ProductInfoAllList>? = null
    var filter: CustomAutoCompleteTextView? = null
    var dataAdapter: ArrayAdapter<String>? = null

    /**
     * Runs one tag search. The HTTP call happens in doInBackground and the dropdown is updated in
     * onPostExecute, which runs on the main thread.
     */
    inner class AutocompleteGETMyBusiness(var SearchText: String) : AsyncTask<Void, Void, Void>() {
        lateinit var jsonObject: JSONObject
        lateinit var jsonArray: JSONArray
        lateinit var data: JSONObject
        var getStatus: String? = null

        override fun onPreExecute() {}

        override fun doInBackground(vararg p0: Void?): Void? {

            // Each search starts from an empty list, so tags from the previous search never carry
            // over into this one.
            if (arr_autocompletebusinessname != null)
                arr_autocompletebusinessname.clear()

            val url = ConstantURI.Url
            // Only SearchText is URL-encoded, so a value like "a b&c" goes out as "a+b%26c" and
            // cannot split the form body. WsParam and deviceid are sent as they are.
            val urlParameters = "Action=gettagsearchcombined&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&SearchText=" + URLEncoder.encode(SearchText, "UTF-8")


            println("professionautocomplete urlParameters -->$urlParameters")
            try {
                val httpURL = URL(url)
                val conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                // Any status other than 200 leaves getStatus null, so onPostExecute makes no
                // change to the dropdown.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    val bis = BufferedReader(InputStreamReader(inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    // The lambda assigns the next line and returns it, so the loop ends at end of
                    // stream. Lines are joined without separators, which is harmless for JSON.
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    val getcitylistforstateresponse = out.toString()
                    println("getcitylistforstate Response ==>" + getcitylistforstateresponse!!)
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {
                    try {
                        if (getStatus == "true") {
                            data = jsonObject.getJSONObject("data")
                            jsonArray = data.getJSONArray("dtData")

                            for (i in 0 until jsonArray.length()) {
                                // A malformed entry is skipped on its own, and the remaining tags
                                // still load.
                                try {
                                    val strdata = jsonArray[i].toString()
                                    val obj = JSONObject(strdata)
                                    val autocompletedata = obj.getString("TagName")

                                    // Duplicate tag names are dropped and the first occurrence
                                    // keeps its position. For example, A, B, A becomes A, B.
                                    if (!arr_autocompletebusinessname.contains(autocompletedata))
                                        arr_autocompletebusinessname.add(autocompletedata)
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }

                            }

                            // An empty result keeps the adapter already set on filter. A new
                            // adapter is only built when at least one tag came back.
                            if (arr_autocompletebusinessname.size > 0) {
                                dataAdapter = ArrayAdapter(
                                    this@ActivityProductList,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    arr_autocompletebusinessname
                                )
                                // filter must be assigned before any search finishes, because this
                                // dereference throws on null.
                                filter!!.setAdapter(dataAdapter)
                                dataAdapter!!.notifyDataSetChanged()
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Posts the shortlistbusiness action. businessid is sent without URL encoding, so it must hold
     * only characters that are safe in a form body.
     */
    inner class AddToShortlist(var businessid: String) : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {}

        override fun doInBackground(vararg p0: Void?): Void? {

            val url = ConstantURI.Url
            val urlParameters = ("Action=shortlistbusiness&WSParam="
                    + ConstantURI.WsParam + "&DeviceId="
                    + ConstantURI.deviceid + "&BusinessId=" + businessid)


            println("Get city  URL-->$urlParameters")
            try {
                val httpURL = URL(url)
                val conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    // read the response
                    val bis = BufferedReader(InputStreamReader(
                        inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    val getcitylistforstateresponse = out.toString()
                    println("Get city autocomplete==>$getcitylistforstateresponse")
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {


                }
            }
        }
    }

    /**
     * Same request shape as AddToShortlist, but with the removefromshortlistbusiness action.
     */
    inner class RemoveFromShortlist(var businessid: String) : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {}

        override fun doInBackground(vararg p0: Void?): Void? {

            val url = ConstantURI.Url
            val urlParameters = ("Action=removefromshortlistbusiness&WSParam="
                    + ConstantURI.WsParam + "&DeviceId="
                    + ConstantURI.deviceid + "&BusinessId=" + businessid)


            println("Get city  URL-->$urlParameters")
            try {
                val httpURL = URL(url)
                val conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    // read the response
                    val bis = BufferedReader(InputStreamReader(
                        inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    val getcitylistforstateresponse = out.toString()
                    println("Get city autocomplete==>$getcitylistforstateresponse")
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {


                }
            }
        }
    }


    /**
     * Pages through image URLs. Each page shows one image and a position counter.
     */
    inner class CustomPagerAdapter_(var mContext: Context, var mResources: ArrayList<String>) : PagerAdapter() {
        var mLayoutInflater: LayoutInflater
        private val options: RequestOptions


        init {
            mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.options = RequestOptions()
            options.isMemoryCacheable
            options.placeholder(android.R.color.transparent)
        }

        override fun getCount(): Int {
            return mResources.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // This relies on instantiateItem returning the inflated root itself. That root must be
            // a LinearLayout, because both this method and destroyItem cast to it.
            return view === `object` as LinearLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false)

            val imageView = itemView.findViewById<View>(R.id.imageView) as TouchImageView
            val tvcount = itemView.findViewById<View>(R.id.tvcount) as TextView
            // The counter is 1-based, so position 0 of 5 images shows "1/5".
            tvcount.text = (position + 1).toString() + "/" + mResources.size
            println("image= " + mResources[position])

            if (imageView != null) {
                var strimage = mResources[position]
                // Load the full-size image instead of the thumbnail
                strimage = strimage.replace(Regex("Thumb"), "Org")
                println("After replace url= $strimage")
                try {
                    // A load failure here is only logged, so one bad URL does not stop the rest of
                    // the pager from building.
                    Glide.with(this@ActivityProductList).setDefaultRequestOptions(options).load(strimage).into(imageView)
                    imageView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    println("Picasso error $e")
                }

            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher_background))
            }
            // The page must be added to the container before it is returned. destroyItem removes
            // that same view when the page leaves the pager.
            container.addView(itemView)

            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as LinearLayout)
        }
    }



    /**
     * Holds the list passed in rather than copying it, so changes the caller makes to that list
     * show up here.
     */
    inner class MyListAdapter(arrBusiness: ArrayList<ProductInfoAllList>, context: Context) : RecyclerView.Adapter<MyListAdapter.ViewHolder>() {

        var arrBusiness = ArrayList<ProductInfoAllList>()
        var context: Context
        var options: RequestOptions

        init {
            this.arrBusiness = arrBusiness
            this.context = context
            this.options = RequestOptions()
            options.isMemoryCacheable
            options.placeholder(android.R.color.transparent)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListAdapter.ViewHolder {
            // Inflates against the parent without attaching to it. The RecyclerView adds the view
            // itself.
            val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_productinfo_all_list, parent, false)
            return ViewHolder(layoutView)
        }
    }
}
