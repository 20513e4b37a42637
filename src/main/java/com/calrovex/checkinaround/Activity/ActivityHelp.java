/*
 * Shows a fixed help layout with the toolbar title hidden. Up just finishes the screen. The static
 * isHelp flag is raised as soon as the page is created, and nothing in this class lowers it again.
 */
package com.calrovex.checkinaround.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.R;

/**
 * A page of help text. isHelp tells MainActivityMain, when it resumes, to keep the tab it showed.
 */
public class ActivityHelp extends AppCompatActivity {
    public static boolean isHelp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The flag is set on creation, not on leaving, so it is already true however the page is
        // closed.
        isHelp = true;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
