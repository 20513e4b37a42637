package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.os.AsyncTask
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.ConstantURI
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.protocol.HttpContext
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class ActivityAddBusinessProduct : AppCompatActivity() {
    var isEdit = false
    var progressDialog: ProgressDialog? = null

    // Background task that uploads the product details as a multipart request,
    // reads the server reply and updates the screen.
    inner class Upload_business_logobase64 : AsyncTask<Void, Void, Void>() {
        var ImageData: ByteArray? = null
        var jsonObject: JSONObject? = null
        var getStatus = ""
        var FileName = ""

        override fun onPreExecute() {
            println("Upload_business_logobase64 call")
            // progressDialog must be assigned before execute() is called; the !! throws otherwise.
            // The check avoids calling show() on a dialog that is already visible.
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                val httpClient: HttpClient = DefaultHttpClient()
                val httpContext: HttpContext = BasicHttpContext()
                val httppost = HttpPost(ConstantURI.Url)
                val multipartEntity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
                println("New Business Registeration")
                // All calls go to the single ConstantURI.Url endpoint. The Action part selects the
                // server operation.
                multipartEntity.addPart("Action", StringBody("addupdateproduct"))
                multipartEntity.addPart("WSParam", StringBody(ConstantURI.WsParam))
                multipartEntity.addPart("DeviceId", StringBody(ConstantURI.deviceid))
                // The id parts take the current values of businessXProductId and
                // receivedProductid. onPostExecute overwrites both after a successful save.
                multipartEntity.addPart("BusinessXProductId", StringBody(businessXProductId))
                multipartEntity.addPart("BusinessId", StringBody(businessId))

                multipartEntity.addPart("ProductDescription", StringBody(selected_product_description))
                multipartEntity.addPart("ProductId", StringBody(receivedProductid))
                multipartEntity.addPart("ProductBarcode", StringBody(selected_product_barcode))
                multipartEntity.addPart("ProductASINNo", StringBody(selected_product_asin_no))
                // Free-text fields such as name, SKU, sale rate and tags are sent as UTF-8. Parts
                // built without a charset use the library default.
                multipartEntity.addPart("ProductName", StringBody(selected_product_name, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductSKUNumber", StringBody(selected_product_sku_no, Charset.forName("UTF-8")))
                multipartEntity.addPart("Currency", StringBody(selected_currencyid_mrp))
                multipartEntity.addPart("SaleRate", StringBody(selected_perunitsalerate, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductMRP", StringBody(selected_mrpvalue))
                multipartEntity.addPart("ManufacturerId", StringBody(selected_manufactureid))
                multipartEntity.addPart("ManufacturerName", StringBody(selected_manufacturename))
                multipartEntity.addPart("BrandId", StringBody(selected_brandid))
                multipartEntity.addPart("BrandName", StringBody(selected_brandname))
                multipartEntity.addPart("DepartmentId", StringBody(selected_departmentid))
                multipartEntity.addPart("DepartmentName", StringBody(selected_deprtmentname))
                multipartEntity.addPart("SectionId", StringBody(selected_sectionid))
                multipartEntity.addPart("SectionName", StringBody(selected_sectionname))
                multipartEntity.addPart("Unit", StringBody(selected_weightid))
                multipartEntity.addPart("UnitValue", StringBody(selected_weightvalue))
                multipartEntity.addPart("PerUnitPrice", StringBody(selected_per_unit_rate))
                multipartEntity.addPart("MPN", StringBody(selected_product_mpn))
                multipartEntity.addPart("Model", StringBody(selected_product_model))
                multipartEntity.addPart("Color", StringBody(selected_product_color))

                multipartEntity.addPart("PackageQty", StringBody(selected_product_quantity))
                multipartEntity.addPart("Dimension", StringBody(selected_dimensions))
                multipartEntity.addPart("DiscountType", StringBody(selected_discountid))
                multipartEntity.addPart("Discount", StringBody(selected_discountvalue))
                multipartEntity.addPart("PerUnit", StringBody(selected_perunitweightid))
                multipartEntity.addPart("PerUnitValue", StringBody(selected_perunitweightvalue))
                multipartEntity.addPart("oldProductName", StringBody(selected_old_productname))
                multipartEntity.addPart("ReleaseDate", StringBody(selected_releasedate))
                multipartEntity.addPart("Tags", StringBody(selected_tags,
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductDeptSec", StringBody(selected_dept_section,
                        Charset.forName("UTF-8")))
                // This request always sends no features and no photos, an empty DefaultImageName,
                // and "0" for PhotoCount.
                multipartEntity.addPart("HasFeatures", StringBody("False",
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("PhotoCount", StringBody("0",
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("DefaultImageId", StringBody(defaultimageid,
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("DefaultImageName", StringBody(""))

                println("Actionaddupdateproduct")
                println("WSParam" + ConstantURI.WsParam)
                println("DeviceId" + ConstantURI.deviceid)
                println("BusinessXProductId" + businessXProductId)
                println("BusinessId" + businessId)
                println("ProductDescription" + selected_product_description)
                println("ProductId" + receivedProductid)
                println("ProductBarcode" + selected_product_barcode)
                println("ProductASINNo" + selected_product_asin_no)
                println("ProductName" + selected_product_name)
                println("ProductSKUNumber" + selected_product_sku_no)
                println("Currency" + selected_currencyid_mrp)
                println("SaleRate" + selected_perunitsalerate)
                println("ProductMRP" + selected_mrpvalue)
                println("ManufacturerId" + selected_manufactureid)
                println("ManufacturerName" + selected_manufacturename)
                println("BrandId" + selected_brandid)
                println("BrandName" + selected_brandname)
                println("DepartmentId" + selected_departmentid)
                println("DepartmentName" + selected_deprtmentname)
                println("SectionId" + selected_sectionid)
                println("SectionName" + selected_sectionname)
                println("Unit" + selected_weightid)
                println("UnitValue" + selected_weightvalue)
                println("PerUnitPrice" + selected_per_unit_rate)
                println("MPN" + selected_product_mpn)
                println("Model" + selected_product_model)
                println("Color" + selected_product_color)

                println("PackageQty" + selected_product_quantity)
                println("Dimension" + selected_dimensions)
                println("DiscountType" + selected_discountid)
                println("Discount" + selected_discountvalue)
                println("PerUnit" + selected_perunitweightid)
                println("PerUnitValue" + selected_perunitweightvalue)
                println("oldProductName" + selected_old_productname)
                println("ReleaseDate" + selected_releasedate)
                println("Tags" + selected_tags)
                println("ProductDeptSec" + selected_dept_section)
                println("HasFeatures" + "False")
                println("PhotoCount" + "0")
                println("DefaultImageId=" + defaultimageid)

                httppost.setEntity(multipartEntity)
                val response = httpClient.execute(httppost, httpContext)
                val resEntity = response.entity
                val `is` = resEntity.content
                val reader = BufferedReader(InputStreamReader(`is`))
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                val result = sb.toString()
                println("upload_business_logo Response-->$result")
                jsonObject = JSONObject(result)
                // getString throws JSONException if "status" is absent. That exception is caught
                // below and getStatus stays "".
                getStatus = jsonObject!!.getString("status")
                println("getStatus-->$getStatus")
            } catch (e: ClientProtocolException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            } catch (e: IOException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            } catch (e: JSONException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            }
            // The return value is unused; onPostExecute reads the fields.
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            try {
                // These flags are set before the status check, so they are raised even when the
                // save failed.
                ActivityBusinessName.BUSINESS_DELETED = true
                ActivityAddProduct.AddProductWebServiceCall = true

                // The status must be exactly the string "true". An empty status, left when the
                // request or parsing failed, falls through to the error toast.
                if (getStatus == "true") {
                    // Stores the ids the server returned. The next upload sends them as
                    // BusinessXProductId and ProductId, so a repeat save targets the same record.
                    businessXProductId = jsonObject!!.getString("BusinessXProductId")
                    receivedProductid = jsonObject!!.getString("ProductId")
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    // When editing, a successful save shows a toast and closes the screen. A new
                    // product gets the success dialog instead.
                    if (isEdit) {
                        Toast.makeText(this@ActivityAddBusinessProduct,
                                "product Details Updated", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        showSuccessDialog()
                    }
                } else {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    Toast.makeText(this@ActivityAddBusinessProduct, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog!!.cancel()
            }
        }
    }
}
