package com.calrovex.checkinaround.business

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/** The businesses the user shortlisted; a tap opens the business page, and a change there reloads the list. */
class ActivityShortlistedBusiness : AppCompatActivity() {
    companion object {
        /** Set by the business page when a business is taken off the shortlist. */
        @JvmField
        var changesInshortlisOrcall = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_list)
        title = getString(R.string.business_shortlisted)
        changesInshortlisOrcall = false
        load()
    }

    override fun onResume() {
        super.onResume()
        if (changesInshortlisOrcall) {
            changesInshortlisOrcall = false
            load()
        }
    }

    private fun load() = postAction("getshortlistedbusiness") {
        showBusinessRows(findViewById<ListView>(R.id.list), findViewById<TextView>(R.id.tv_empty), it.rows(),
            { b -> b.getString("BusinessName") }, { b -> address(b) }, "from_shortlisted_business")
    }
}
