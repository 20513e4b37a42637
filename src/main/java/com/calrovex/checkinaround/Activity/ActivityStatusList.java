/*
 * Copies each StatusMessageInfo's message into a string list that backs the ListView. A tap opens
 * ActivityAddStatus with the chosen text as SelectedStatus. On each resume the string flag
 * ActivityAddStatus.isActivityWriteStatus is checked; when it reads "true" it is set back to
 * "false" and the screen closes, so one saved change closes it once. Up, Back and that post-save
 * close each raise ActivityPrivacySettings.settings.
 */
package com.calrovex.checkinaround.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.StatusMessageInfo;
import com.calrovex.checkinaround.R;

import java.util.ArrayList;

/**
 * Lists the user's status messages passed in the "arrayListStatusInfo" extra. A row (or the new
 * status button, with an empty text) opens ActivityAddStatus; after a saved change this screen
 * closes, so the Settings tab fetches and shows the new status.
 */
public class ActivityStatusList extends AppCompatActivity {
    ArrayList<String> arrayListStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((FontTextViewBold) toolbar.findViewById(R.id.txtView_ToolBarTitle)).setText("Status");

        // This is an unchecked cast of the serialized extra. When the extra is missing the result
        // is null and the list stays empty.
        ArrayList<StatusMessageInfo> arrayListStatusInfo = (ArrayList<StatusMessageInfo>) getIntent().getSerializableExtra("arrayListStatusInfo");
        if (arrayListStatusInfo != null)
            for (StatusMessageInfo info : arrayListStatusInfo)
                arrayListStatus.add(info.getStatusMessage());

        ListView listview = findViewById(R.id.listview);
        // The adapter is backed by arrayListStatus itself, so a clicked position indexes straight
        // into it.
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayListStatus));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAddStatus(arrayListStatus.get(position));
            }
        });
        ((FontButton) findViewById(R.id.btn_NewStatus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text opens the editor for a new status rather than an existing one.
                openAddStatus("");
            }
        });
    }

    void openAddStatus(String status) {
        Intent i = new Intent(this, ActivityAddStatus.class);
        i.putExtra("SelectedStatus", status);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before closing so a later resume does not act on the same save twice.
        if (ActivityAddStatus.isActivityWriteStatus.equals("true")) {
            ActivityAddStatus.isActivityWriteStatus = "false";
            close();
        }
    }

    // The Settings tab stays selected when the host sees this flag.
    void close() {
        ActivityPrivacySettings.settings = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            close();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back raises the same flag as close(), but after super.onBackPressed() rather than before
        // finish().
        super.onBackPressed();
        ActivityPrivacySettings.settings = true;
    }
}
