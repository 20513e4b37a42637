/*
 * Shows a fixed contact screen: onCreateView inflates fragment_contactus without attaching it to
 * the container, keeps the root in view and returns it.
 */
package com.calrovex.checkinaround.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calrovex.checkinaround.R;

public class FragmentContactUs extends Fragment
{
    View view;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_contactus, viewGroup, false);
        return this.view;
    }
}
