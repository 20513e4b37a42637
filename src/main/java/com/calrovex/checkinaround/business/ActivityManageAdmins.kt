/*
 * Lists a business's admins and lets the user add or remove one, each change going to the server
 * through postAction. onCreate wires the add button and then calls load, which fetches the admins,
 * fills the list and attaches the remove dialog. The add and remove answers both go through done,
 * which on success runs a small follow-up step and then calls load again, so after every
 * successful change the list is fetched again from the server.
 */
package com.calrovex.checkinaround.business

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R
import org.json.JSONObject

/** The admins of a business ("BusinessId" extra): add one by mobile number, remove one by tapping it. */
class ActivityManageAdmins : AppCompatActivity() {
    /**
     * Read once, on first use; a missing extra becomes an empty string, which is still sent as
     * BusinessId.
     */
    private val businessId by lazy { intent.getStringExtra("BusinessId") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_admins)
        title = getString(R.string.business_manage_admins)
        val mobile = findViewById<EditText>(R.id.ed_mobile)
        findViewById<View>(R.id.bt_add).setOnClickListener {
            // A blank number stops here with a toast; any other text is sent as typed, and the
            // field is cleared only after the server reports success.
            if (mobile.text.isBlank()) Toast.makeText(this, R.string.business_enter_mobile, Toast.LENGTH_SHORT).show()
            else postAction("addbusinessadmin", "BusinessId" to businessId, "MobileNo" to mobile.text.toString()) { done(it) { mobile.setText("") } }
        }
        load()
    }

    /**
     * Success means status exactly "true"; a null answer or any other status shows the server's
     * message, or the generic text when that message is missing or empty.
     */
    private fun done(answer: JSONObject?, then: () -> Unit) {
        if (answer?.optString("status") == "true") {
            then()
            load()
        } else Toast.makeText(this, answer?.optString("message")?.takeIf { m -> m.isNotEmpty() } ?: getString(R.string.business_went_wrong), Toast.LENGTH_SHORT).show()
    }

    private fun load() = postAction("getbusinessadmins", "BusinessId" to businessId) { answer ->
        val rows = answer.rows()
        // The remove listener below captures this list, so a tapped position indexes the same rows
        // the adapter shows; each load replaces both together.
        val admins = (0 until rows.length()).map { rows.getJSONObject(it) }
        val list = findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            admins.map { it.getString("FirstName") + " " + it.getString("LastName") + " (" + it.getString("MobileNo") + ")" })
        findViewById<TextView>(R.id.tv_empty).visibility = if (admins.isEmpty()) View.VISIBLE else View.GONE
        list.setOnItemClickListener { _, _, position, _ ->
            AlertDialog.Builder(this).setTitle(R.string.business_remove_admin)
                .setPositiveButton(R.string.business_yes) { _, _ ->
                    postAction("removebusinessadmin", "BusinessId" to businessId, "ProfileId" to admins[position].getString("ProfileId")) { done(it) {} }
                }
                .setNegativeButton(R.string.business_no, null).show()
        }
    }
}
