package com.calrovex.checkinaround.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the picture at the "url" extra over the whole screen. Leaving it sets
 * isActivityFullScreenViewImage, which MainActivityMain reads (and resets) on resume.
 */
public class ActivityFullScreenViewImage extends AppCompatActivity {
    public static boolean isActivityFullScreenViewImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view_image);
        ImageView iv_full_image = findViewById(R.id.iv_full_image);
        Picasso.with(this).load(getIntent().getStringExtra("url")).error(R.drawable.profile_pic).into(iv_full_image);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isActivityFullScreenViewImage = true;
    }
}
