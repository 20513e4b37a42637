/*
 * Shows the review data passed in the intent: the average line, star counts from "str_5" down to
 * "str_1", and the "Comments" list, where a parentRatingId other than "0" marks a reply. When
 * "adminOrOwner" is true, tapping a top-level review opens ActivityWriteReview to reply to it;
 * taps on replies do nothing.
 */
package com.calrovex.checkinaround.business

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/**
 * The reviews of a business as the business page hands them over: the average, the per-star counts and each review with
 * its replies. The owner or an admin replies to a review by tapping it.
 */
class ActivityCommentsReviews : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments_reviews)
        title = intent.getStringExtra("BusinessName")
        findViewById<TextView>(R.id.tv_avg).text =
            getString(R.string.business_average, intent.getStringExtra("str_avg"), intent.getStringExtra("str_basedon"))
        findViewById<TextView>(R.id.tv_stars).text =
            (5 downTo 1).joinToString("   ") { "$it★ " + (intent.getStringExtra("str_$it") ?: "") }
        @Suppress("UNCHECKED_CAST")
        val comments = intent.getSerializableExtra("Comments") as ArrayList<Comments>? ?: ArrayList()
        val list = findViewById<ListView>(R.id.list)
        list.adapter = object : ArrayAdapter<Comments>(this, android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // super fills text1 from toString; both lines are then overwritten below.
                val v = super.getView(position, convertView, parent)
                val c = comments[position]
                val reply = c.parentRatingId != "0"
                v.findViewById<TextView>(android.R.id.text1).text = (if (reply) "↳ " else "") + c.firstName + " " + c.lastName +
                        if (reply) "" else "  " + "★".repeat(c.starCount.toIntOrNull() ?: 0)
                v.findViewById<TextView>(android.R.id.text2).text = c.comment + "\n" + c.addedDate
                return v
            }
        }
        findViewById<View>(R.id.tv_empty).visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
        if (intent.getBooleanExtra("adminOrOwner", false)) list.setOnItemClickListener { _, _, position, _ ->
            val c = comments[position]
            if (c.parentRatingId == "0") {
                val i = Intent(this, ActivityWriteReview::class.java)
                i.putExtra("BusinessId", intent.getStringExtra("BusinessId"))
                i.putExtra("ParentRatingId", c.ratingId)
                // CommentLevel "2" with ParentRatingId marks the new review as a reply to this
                // one.
                i.putExtra("CommentLevel", "2")
                i.putExtra("isReply", "Yes")
                startActivity(i)
            }
        }
    }
}
