package com.calrovex.checkinaround.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.R;

/**
 * Shows the privacy policy or the terms page: the title comes from "PageNameSet" and the page is
 * served at the "URL" extra (the web service address) for the "PageName" extra.
 */
public class ActivityPrivacyPolicyAndTermsCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((FontTextViewBold) toolbar.findViewById(R.id.txtView_ToolBarTitle)).setText(getIntent().getStringExtra("PageNameSet"));

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("URL") + "?Action=get_page&PageName=" + getIntent().getStringExtra("PageName"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Settings tab stays selected when the host sees this flag.
            ActivityPrivacySettings.settings = true;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityPrivacySettings.settings = true;
    }
}
