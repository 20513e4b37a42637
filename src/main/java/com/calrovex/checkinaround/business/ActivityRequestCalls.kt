package com.calrovex.checkinaround.business

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/** Call-back requests made to the user's businesses: who asked, their number and when; a tap opens the business page. */
class ActivityRequestCalls : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_list)
        title = getString(R.string.business_call_requests)
        postAction("getrequestacalllist") {
            showBusinessRows(findViewById<ListView>(R.id.list), findViewById<TextView>(R.id.tv_empty), it.rows(),
                { r -> r.getString("FirstName") + " " + r.getString("LastName") + " (" + r.getString("MobileNo") + ")" },
                { r -> r.getString("BusinessName") + " · " + r.getString("RequestDate") })
        }
    }
}
