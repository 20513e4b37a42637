/*
 * Fills one card per position from the CheckinAroundMyLocation stored there. A recycled
 * convertView is reused; otherwise a new card is inflated. The adapter starts empty with resource
 * 0, so items arrive through ArrayAdapter's add methods and getView does all the inflating itself.
 */
package com.calrovex.checkinaround.CardSwap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovex.checkinaround.Classes.CheckinAroundMyLocation;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;

/**
 * One card per person checked in around: picture, name, what they are looking around for and the
 * check-in time.
 */
public class TouristSpotCardAdapter extends ArrayAdapter<CheckinAroundMyLocation> {

    public TouristSpotCardAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_tourist_spot_card, parent, false);
        CheckinAroundMyLocation person = getItem(position);
        ((TextView) card.findViewById(R.id.txtMemberName)).setText(person.getFirstName() + " " + person.getLastName());
        StringBuilder lookingAround = new StringBuilder();
        // Each comma-separated entry keeps only the text after its last ':'. An entry with no ':'
        // is kept whole, because lastIndexOf gives -1 and substring starts at 0. For example
        // "3:Coffee,,5:Lunch" becomes "Coffee, Lunch", with the empty piece skipped.
        for (String entry : person.getLookingAround().split(",")) {
            if (entry.isEmpty()) continue;
            lookingAround.append(lookingAround.length() > 0 ? ", " : "").append(entry.substring(entry.lastIndexOf(':') + 1));
        }
        ((TextView) card.findViewById(R.id.txtView_LookingAroundFor)).setText(lookingAround.length() > 0 ? "Looking Around for: " + lookingAround : "");
        ((TextView) card.findViewById(R.id.txtView_TimeAgo)).setText(FormatingDate.get_AMPM(person.getCheckInTime()));
        // The modified value is appended as a query string, so a changed picture gets a new URL
        // that Picasso does not answer from its cache. Every space in the whole URL is then
        // stripped.
        String image = (ConstantURI.ImageUrl + person.getProfileImage() + "?" + person.getProfileImageModifiedOn()).replaceAll(" ", "");
        Picasso.with(getContext()).load(image).placeholder(R.drawable.default_profile_list).error(R.drawable.default_profile_list)
                .into((ImageView) card.findViewById(R.id.img_Member));
        return card;
    }
}
