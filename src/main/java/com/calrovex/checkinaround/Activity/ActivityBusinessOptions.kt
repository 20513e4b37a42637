/*
 * Two buttons lead off this screen, each starting its target activity on top of this one so that
 * Back returns here. There is no other state or result handling.
 */
package com.calrovex.checkinaround.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.business.ActivityMyBusiness
import com.calrovex.checkinaround.business.ActivityRegisterBusiness_

/** Settings → Register Business: register a new business, or go to the businesses already registered. */
class ActivityBusinessOptions : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_business_options)
        title = getString(R.string.business_options)
        findViewById<View>(R.id.bt_register).setOnClickListener { startActivity(Intent(this, ActivityRegisterBusiness_::class.java)) }
        findViewById<View>(R.id.bt_mybusiness).setOnClickListener { startActivity(Intent(this, ActivityMyBusiness::class.java)) }
    }
}
