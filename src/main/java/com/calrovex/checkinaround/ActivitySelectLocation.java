/*
 * Shows an empty screen: onCreate only calls the base class and never sets a layout.
 */
package com.calrovex.checkinaround;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySelectLocation extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
