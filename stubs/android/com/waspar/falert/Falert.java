// Stand-in for the Falert dialog library, written for this project: a rounded dialog with a header icon, a custom view and an optional OK button.
package com.waspar.falert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public class Falert extends DialogFragment {
    private final Context context;
    private View customView;
    private Drawable headerIcon;
    private boolean autoDismiss = true, cancelableTouchOutside = true, headerIconEnable, buttonEnable = true;
    private int alertRadius;

    public Falert(Context context) {
        this.context = context;
    }

    public Falert customView(View view) {
        customView = view;
        return this;
    }

    /** Whether the OK button closes the alert. */
    public Falert setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public Falert setCancelableTouchOutside(boolean cancelable) {
        cancelableTouchOutside = cancelable;
        return this;
    }

    public Falert setHeaderIcon(Drawable icon) {
        headerIcon = icon;
        return this;
    }

    /** Corner radius in dp. */
    public Falert setAlertRadius(int radius) {
        alertRadius = radius;
        return this;
    }

    public Falert setHeaderIconEnable(boolean enable) {
        headerIconEnable = enable;
        return this;
    }

    public Falert setButtonEnable(boolean enable) {
        buttonEnable = enable;
        return this;
    }

    public void dismissAlert() {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(alertRadius * dp);
        box.setBackground(background);
        if (headerIconEnable && headerIcon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(headerIcon);
            box.addView(icon, new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
        }
        if (customView != null) {
            box.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (buttonEnable) {
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                if (autoDismiss) dismissAlert();
            });
            box.addView(ok);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(cancelableTouchOutside);
        return dialog;
    }
}
