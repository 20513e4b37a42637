/*
 * Search screen for businesses. The "SearchText" extra, or empty text, is put into the box and
 * searched at once; the search button repeats the search with the current text. Each result row
 * shows the name and, below the address, the tags.
 */
package com.calrovex.checkinaround.business

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/** Businesses whose name or tags hold the search text ("SearchText" extra from a tag, or typed); a tap opens the business page. */
class ActivityBusinessTagSearch : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_list)
        title = getString(R.string.business_search)
        val ed = findViewById<EditText>(R.id.ed_search)
        findViewById<View>(R.id.ll_search).visibility = View.VISIBLE
        ed.setText(intent.getStringExtra("SearchText") ?: "")
        findViewById<View>(R.id.bt_search).setOnClickListener { search(ed.text.toString()) }
        search(ed.text.toString())
    }

    private fun search(text: String) = postAction("searchbusinessbytag", "SearchText" to text) {
        // Of the comma-separated tags only parts holding ":#:" are kept, each shown by the text
        // after it, so "3:#:pizza,x,7:#:cafe" shows "pizza, cafe".
        showBusinessRows(findViewById<ListView>(R.id.list), findViewById<TextView>(R.id.tv_empty), it.rows(),
            { b -> b.getString("BusinessName") }, { b -> address(b) + "\n" + b.getString("BusinessTags").split(",")
                .filter { t -> t.contains(":#:") }.joinToString(", ") { t -> t.substringAfter(":#:") } }, "FromSearchBusiness")
    }
}
