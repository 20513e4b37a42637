package com.calrovex.checkinaround.business

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/** The businesses the user owns or is an admin of (Settings → My Business); a tap opens the business page. */
class ActivityMyBusiness : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_list)
        title = getString(R.string.business_my)
        load()
    }

    override fun onResume() {
        super.onResume()
        // Set by the business page after a delete or an exit as admin.
        if (ActivityBusinessName.BUSINESS_DELETED) {
            ActivityBusinessName.BUSINESS_DELETED = false
            load()
        }
    }

    private fun load() = postAction("mybusinesslist") {
        showBusinessRows(findViewById<ListView>(R.id.list), findViewById<TextView>(R.id.tv_empty), it.rows(),
            { b -> b.getString("BusinessName") }, { b -> address(b) })
    }
}
