/*
 * Adds no members; all behaviour comes from AppCompatActivity.
 */
package com.calrovex.checkinaround;

import androidx.appcompat.app.AppCompatActivity;

public class PlacePhotosActivity extends AppCompatActivity {

}
