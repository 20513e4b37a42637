package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Lists products matching a search. Pages are appended to arrBusiness as each request completes.
 */
class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private var cancel: ImageView? = null
    var myBusinesses: ProductInfoAllList? = null
    private var progressDialog: ProgressDialog? = null
    var recyclerView: RecyclerView? = null
    var txt_noresult: TextView? = null
    var arrBusiness: ArrayList<ProductInfoAllList> = ArrayList()
    private var SearchText : String? = null
    //get  list of Business

    inner class GETMyBusiness :
        AsyncTask<Void?, Void?, Void?>() {
        lateinit var data: JSONObject
        lateinit var jsonArray: JSONArray
        lateinit var jsonObject: JSONObject
        private var getStatus = ""
        private var RowNum = ""
        private var ProductId = ""
        private var ProductName = ""
        private var AddedBy = ""
        private var AddedDate = ""
        private var BrandId = ""
        private var DepartmentId = ""
        private var SectionId = ""
        private var UnitId = ""
        private var UnitValue = ""
        private var ProductBarcode = ""
        private var ProductASINNo = ""
        private var isApproved = ""
        private var ApprovedBy = ""
        private var ApprovedOn = ""
        private var UnitPriceCurrencyId = ""
        private var UnitPrice = ""
        private var MPN = ""
        private var Model = ""
        private var ManufacturerId = ""
        private var Color = ""
        private var PackageQty = ""
        private var Dimension = ""
        private var ProductDescription = ""
        private var ProductImageCount = ""
        private var hasFeatures = ""
        private var BusinessProductImage = ""
        private var BrandName = ""
        private var ManufacturerName = ""
        private var CurrencyNameSymbol = ""
        private var UnitName = ""
        private var ImageFolderName = ""
        private var MobileMidImageName = ""
        /**
         * This field shadows the activity's SearchText, and the request body below reads this one.
         */
        private var SearchText = ""
        private var isClear = false
        /**
         * Posts a form-encoded search for page pageno with the selected location filters. The
         * response is left in jsonObject and getStatus for onPostExecute.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            // Marks a request in flight. The flag is set on the background thread, before any
            // network work starts.
            loading_More = true
            val url = ConstantURI.Url
            val urlParameters =
                "Action=loadmoresearchproduct&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&ItemPerPage=" + ConstantURI.itemPerPage + "&PageNo=" + pageno + "&SearchText=" + URLEncoder.encode(SearchText, "UTF-8") +"&CountryId=" + selected_country_id + "&StateId=" + selected_state_id + "&DistrictId=" + selected_district_id + "&CityId=" + selected_city_id + "&AreaId=" + selected_area_id
            println("loadmoresearchbusiness urlParameters = $urlParameters")
            try {
                val url1: URL = URL(url)
                val connection = url1.openConnection() as HttpURLConnection
                connection.requestMethod = "POST" // HEADER POST

                // Send post request
                connection.doOutput = true
                val wr: DataOutputStream = DataOutputStream(connection.outputStream)
                // writeBytes keeps only the low byte of each char. SearchText is URL-encoded, so
                // it reaches the body as ASCII.
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                // Any other status code leaves getStatus empty. onPostExecute then skips parsing,
                // and jsonObject is never touched while uninitialised.
                if (connection.responseCode == 200) { // 200 means response OK
                    val inputStream: InputStream = connection.inputStream
                    val rd = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var line: String?
                    while ((rd.readLine().also { line = it }) != null) {
                        response.append(line)
                    }

                    //print result
                    println("loadmoresearchbusiness Response == $response")
                    //parse json string to json object
                    jsonObject = JSONObject(response.toString())

                    //Get the Status Value from json object
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread. It appends rows only when the status is "true", then updates
         * the view visibility.
         */
        override fun onPostExecute(aVoid: Void?) {
            //check status value is true OR false
            if (getStatus != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        //Get the data value from json object
                        data = jsonObject!!.getJSONObject("data")

                        //get the dtData value from data json object
                        jsonArray = data!!.getJSONArray("dtData")
                        // A first page starts a fresh search, so the stored no-result text is
                        // reset.
                        if (pageno == 1) {
                            jsonArray!!.length()
                            resultnotfound_searchtext = ""
                        }
                        // The request asks for ItemPerPage rows, so a longer array means the
                        // server has a further page. With itemPerPage "10", 11 rows leave loading
                        // enabled and 10 or fewer mark the last page.
                        if (jsonArray!!.length() > ConstantURI.itemPerPage.toInt()) {
                            //allow load more data
                            lastPage_ = false
                        } else {
                            //prevent load more  data
                            lastPage_ = true
                        }

                        // The fields are shared across loop passes. When a getString throws or
                        // ApprovedOn is absent, the fields keep the previous row's values, and the
                        // item is still built from them.
                        for (i in 0 until jsonArray!!.length()) {
                            try {
                                // Each element is re-parsed from its string form, so a non-object
                                // element throws JSONException here and is handled as a bad row.
                                val jsonObject1 = JSONObject(jsonArray!!.get(i).toString())
                                RowNum = jsonObject1.getString("RowNum")
                                ProductId = jsonObject1.getString("ProductId")
                                ProductName = jsonObject1.getString("ProductName")
                                AddedBy = jsonObject1.getString("AddedBy")
                                AddedDate = jsonObject1.getString("AddedDate")
                                BrandId = jsonObject1.getString("BrandId")
                                DepartmentId = jsonObject1.getString("DepartmentId")
                                SectionId = jsonObject1.getString("SectionId")
                                UnitId = jsonObject1.getString("UnitId")
                                UnitValue = jsonObject1.getString("UnitValue")
                                ProductBarcode = jsonObject1.getString("ProductBarcode")
                                ProductASINNo = jsonObject1.getString("ProductASINNo")
                                isApproved = jsonObject1.getString("isApproved")
                                ApprovedBy = jsonObject1.getString("ApprovedBy")
                                if (jsonObject1.has("ApprovedOn"))
                                {
                                    ApprovedOn = jsonObject1.getString("ApprovedOn")
                                }

                                UnitPriceCurrencyId = jsonObject1.getString("UnitPriceCurrencyId")
                                UnitPrice = jsonObject1.getString("UnitPrice")
                                MPN = jsonObject1.getString("MPN")
                                Model = jsonObject1.getString("Model")
                                ManufacturerId = jsonObject1.getString("ManufacturerId")
                                Color = jsonObject1.getString("Color")
                                PackageQty = jsonObject1.getString("PackageQty")
                                Dimension = jsonObject1.getString("Dimension")
                                ProductDescription = jsonObject1.getString("ProductDescription")
                                ProductImageCount = jsonObject1.getString("ProductImageCount")
                                hasFeatures = jsonObject1.getString("hasFeatures")
                                BusinessProductImage =
                                    jsonObject1.getString("BusinessProductImage")
                                BrandName = jsonObject1.getString("BrandName")
                                ManufacturerName = jsonObject1.getString("ManufacturerName")
                                CurrencyNameSymbol = jsonObject1.getString("CurrencyNameSymbol")
                                UnitName = jsonObject1.getString("UnitName")
                                ImageFolderName = jsonObject1.getString("ImageFolderName")
                                MobileMidImageName = jsonObject1.getString("MobileMidImageName")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Only the first itemPerPage rows are shown. The extra row is used
                            // only by the page test above and is never added to the list.
                            if (i < ConstantURI.itemPerPage.toInt()) {
                                myBusinesses = ProductInfoAllList(
                                    RowNum,
                                    ProductId,
                                    ProductName,
                                    AddedBy,
                                    AddedDate,
                                    BrandId,
                                    DepartmentId,
                                    SectionId,
                                    UnitId,
                                    UnitValue,
                                    ProductBarcode,
                                    ProductASINNo,
                                    isApproved,
                                    ApprovedBy,
                                    ApprovedOn,
                                    UnitPriceCurrencyId,
                                    UnitPrice,
                                    MPN,
                                    Model,
                                    ManufacturerId,
                                    Color,
                                    PackageQty,
                                    Dimension,
                                    ProductDescription,
                                    ProductImageCount,
                                    hasFeatures,
                                    BusinessProductImage,
                                    BrandName,
                                    ManufacturerName,
                                    CurrencyNameSymbol,
                                    UnitName,
                                    ImageFolderName,
                                    MobileMidImageName
                                )
                                if (i != ConstantURI.itemPerPage.toInt()) {
                                    arrBusiness.add(myBusinesses!!)
                                }
                            }
                        }

                        //connect businessArrayList to adapter
                        adapterBusinessList_recyclerview = MyListAdapter(arrBusiness, this@ActivityProductList)
                        recyclerView!!.adapter = adapterBusinessList_recyclerview
                        //restore the current scroll position
                        recyclerView!!.layoutManager!!.scrollToPosition(myCurrentPosition)

                        //check if array empty or not
                        if (arrBusiness.size == 0) {
                            // When isClear is set, an empty list shows neither the results nor the
                            // no-result message.
                            if (isClear) {
                                txt_noresult!!.visibility = View.GONE

                            } else {
                                txt_noresult!!.visibility = View.VISIBLE
                            }
                            recyclerView!!.visibility = View.GONE
                        } else {
                            txt_noresult!!.visibility = View.GONE
                            recyclerView!!.visibility = View.VISIBLE
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Runs on every outcome, including failed requests and a false status, so the dialog
            // never stays open.
            progressDialog!!.cancel()
            // Cleared only here, after the list is updated, so a second page request cannot start
            // while this one is still being applied.
            loading_More = false
        }
    }
}
