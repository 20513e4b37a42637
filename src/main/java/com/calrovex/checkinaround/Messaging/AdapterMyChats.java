/*
 * List adapter for the chat list. allChats keeps the list passed in, and shownChats points either
 * at it or at a filtered copy; getCount, getItem and getView read only shownChats. The Filter
 * builds the matching sublist on a worker thread, and publishResults swaps shownChats and
 * refreshes the list.
 */
package com.calrovex.checkinaround.Messaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.DateFormater;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list rows: picture, name, last message, its time, unread count and pin. It shows the list it
 * is given until a search narrows it to the chats whose name contains the text.
 */
public class AdapterMyChats extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final List<ContactsForLanding> allChats;
    private List<ContactsForLanding> shownChats;

    public AdapterMyChats(Context context, ArrayList<ContactsForLanding> chats) {
        mContext = context;
        allChats = chats;
        // Both fields start as the caller's list itself, so changes the caller makes to it show
        // after notifyDataSetChanged while no search narrows the list.
        shownChats = chats;
    }

    @Override
    public int getCount() {
        return shownChats.size();
    }

    @Override
    public ContactsForLanding getItem(int position) {
        return shownChats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position within the current, possibly filtered, list, so ids change when a search
        // narrows it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_my_chats, parent, false);
        ContactsForLanding chat = shownChats.get(position);
        ((TextView) row.findViewById(R.id.txt_ChatName)).setText(chat.getEntityName());
        ((TextView) row.findViewById(R.id.txt_LastConversation)).setText(chat.getLastConversation());
        // Times of four characters or fewer show as blank instead of being formatted.
        String time = chat.getLastConversationDateTIme();
        ((TextView) row.findViewById(R.id.txt_LastConversationTime))
                .setText(time.length() > 4 ? new DateFormater().formate_Four(time, false) : "");
        TextView unread = row.findViewById(R.id.txt_UnreadCount);
        unread.setText(chat.getUnreadConversations());
        // matches needs the whole string to fit "0*", so "", "0" and "00" hide the badge while "3"
        // or "10" show it.
        unread.setVisibility(chat.getUnreadConversations().matches("0*") ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.img_Pin).setVisibility("true".equalsIgnoreCase(chat.getIsPin()) ? View.VISIBLE : View.GONE);
        ImageView image = row.findViewById(R.id.img_ChatImage);
        // Spaces are removed from the whole URL; the avatar shows while loading and when loading
        // fails.
        Picasso.with(mContext).load((ConstantURI.ImageUrl + chat.getEntityImage()).replace(" ", ""))
                .placeholder(R.drawable.chat_avatar).error(R.drawable.chat_avatar).into(image);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Null or blank text becomes "", which every name contains.
                String search = text == null ? "" : text.toString().trim().toLowerCase();
                List<ContactsForLanding> found = new ArrayList<>();
                for (ContactsForLanding chat : allChats) {
                    if (chat.getEntityName().toLowerCase().contains(search)) found.add(chat);
                }
                FilterResults results = new FilterResults();
                // An empty search restores the original list object rather than the copy. Example:
                // "an" keeps "Anna" and "Dan" but not "Bob", since both sides are lowercased.
                results.values = search.isEmpty() ? allChats : found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                shownChats = (List<ContactsForLanding>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
