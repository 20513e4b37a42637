/*
 * Holds list helpers shared by the business screens. showBusinessRows turns server rows into a
 * two-line list, toggles the empty label and opens ActivityBusinessName for a tapped row. address
 * builds the second line used for business rows.
 */
package com.calrovex.checkinaround.business

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject

/** Fills a two-line list from the rows and opens the business page of a tapped row (its BusinessId). */
internal fun Activity.showBusinessRows(list: ListView, empty: TextView, rows: JSONArray, line1: (JSONObject) -> String,
                                       line2: (JSONObject) -> String, flag: String? = null) {
    val items = (0 until rows.length()).map { rows.getJSONObject(it) }
    // text1 is where the base adapter writes each row's toString(); getView then overwrites both
    // lines with the caller's text.
    list.adapter = object : ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)
            v.findViewById<TextView>(android.R.id.text1).text = line1(items[position])
            v.findViewById<TextView>(android.R.id.text2).text = line2(items[position])
            return v
        }
    }
    empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    list.setOnItemClickListener { _, _, position, _ ->
        val intent = Intent(this, ActivityBusinessName::class.java)
        intent.putExtra("BUSINESSID", items[position].getString("BusinessId"))
        // A non-null flag becomes a boolean extra set to true under that name; with null no extra
        // is added.
        if (flag != null) intent.putExtra(flag, true)
        startActivity(intent)
    }
}

/** "address, area, city" of a business row, empty parts left out. */
internal fun address(b: JSONObject) = listOf("BusinessAddress", "AreaName", "CityName").map { b.optString(it) }.filter { it != "" }.joinToString(", ")
