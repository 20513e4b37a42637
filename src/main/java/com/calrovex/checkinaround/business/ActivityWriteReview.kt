/*
 * Collects a star rating and a comment for a business, or only a comment when the isReply extra is
 * "Yes", and posts it as addbusinessrating with the ids passed in the intent. On success it sets
 * ActivityBusinessName.reload_businessdetails and closes the screen.
 */
package com.calrovex.checkinaround.business

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R

/** Writes a review (stars and a comment) of a business, or with isReply "Yes" a reply to the review ParentRatingId. */
class ActivityWriteReview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_review)
        val reply = intent.getStringExtra("isReply") == "Yes"
        title = getString(if (reply) R.string.business_reply else R.string.business_write_review)
        val rating = findViewById<RatingBar>(R.id.rb_rating)
        val comment = findViewById<EditText>(R.id.ed_comment)
        // Replies carry no stars, so the bar is hidden and the zero-star check below is skipped
        // for them.
        if (reply) rating.visibility = View.GONE
        findViewById<View>(R.id.bt_submit).setOnClickListener {
            // toInt drops the fraction, so a rating of 3.5 is sent as 3.
            val stars = rating.rating.toInt()
            when {
                !reply && stars == 0 -> Toast.makeText(this, R.string.business_give_rating, Toast.LENGTH_SHORT).show()
                comment.text.toString().isBlank() -> Toast.makeText(this, R.string.business_write_comment, Toast.LENGTH_SHORT).show()
                else -> postAction("addbusinessrating", "BusinessId" to (intent.getStringExtra("BusinessId") ?: ""),
                    "ParentRatingId" to (intent.getStringExtra("ParentRatingId") ?: "0"), "CommentLevel" to (intent.getStringExtra("CommentLevel") ?: "1"),
                    "StarCount" to stars.toString(), "Comment" to comment.text.toString()) {
                    // Without extras, ParentRatingId falls back to "0" and CommentLevel to "1". A
                    // success toast precedes closing; any other answer keeps the text so it can be
                    // sent again.
                    if (it?.optString("status") == "true") {
                        Toast.makeText(this, R.string.business_review_saved, Toast.LENGTH_SHORT).show()
                        ActivityBusinessName.reload_businessdetails = true
                        finish()
                    } else Toast.makeText(this, it?.optString("message")?.takeIf { m -> m.isNotEmpty() } ?: getString(R.string.business_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
