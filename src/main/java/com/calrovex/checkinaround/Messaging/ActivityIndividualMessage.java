/*
 * Chat screen for one contact taken from the "MyChats" extra. On each resume it first shows the
 * cached conversation from DatabaseHelper, then, if online, fetches the whole conversation,
 * replaces the cache with it and shows it again. Sending and deleting go through the same
 * ChatTask, which builds the form parameters, posts them off the main thread and parses the
 * returned "dtConversation" rows before handing them to the subclass's onRows on the main thread.
 * While the screen is in the foreground ConstantURI.chatting_with_profile_id holds the contact's
 * id.
 */
package com.calrovex.checkinaround.Messaging;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The conversation with one person (extra "MyChats"): loads it from the server into that person's
 * table, shows it through IndividualMessageAdapter, sends text messages and deletes single ones.
 * Offline it shows the cached conversation.
 */
public class ActivityIndividualMessage extends AppCompatActivity {

    /** Set when the user leaves, so the main screen keeps its tab. */
    public static boolean isCHAT = false;
    /** Set by the adapter before it opens the contacts app; on return the list goes back to that row. */
    public static String CALL_INDIVIDUAL_CHAT_WEBSERVICE = "";
    /**
     * While true, show scrolls to from_attachment_position instead of the last message; it is
     * cleared only after a server load finishes, so both the cached and the fresh list keep that
     * position.
     */
    public static boolean from_attachments = false;
    public static int from_attachment_position = 0;

    ContactsForLanding contact;
    DatabaseHelper databaseHelper;
    NetworkManager network;
    ListView list_messages;
    EditText et_Message;
    ArrayList<IndividualMessage> messages = new ArrayList<>();
    IndividualMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_message);
        // The extra must be present, since every later step reads the contact's id.
        contact = (ContactsForLanding) getIntent().getSerializableExtra("MyChats");
        databaseHelper = new DatabaseHelper(this);
        network = new NetworkManager(this);
        setTitle(contact.getEntityName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list_messages = findViewById(R.id.list_messages);
        et_Message = findViewById(R.id.et_Message);
        adapter = new IndividualMessageAdapter(this, messages);
        list_messages.setAdapter(adapter);
        // Only the chat list asks the server first; every other caller opens an allowed chat.
        if ("false".equalsIgnoreCase(getIntent().getStringExtra("chat_status"))) {
            // Reached when the extra is "false" in any letter case; a missing extra leaves the
            // send row shown.
            findViewById(R.id.ll_Send).setVisibility(View.GONE);
            findViewById(R.id.txt_ChatNotAllowed).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.bt_Send).setOnClickListener(v -> {
            String text = et_Message.getText().toString().trim();
            // Blank or whitespace-only text is not sent.
            if (text.isEmpty()) return;
            if (!network.isConnectedToInternet()) {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                return;
            }
            // Arguments after the action are name, value pairs; ChatTask URL-encodes only the
            // values.
            new ChatTask("send_individual_message", "ChatWithProfileId", contact.getEntityId(), "ConversationText", text) {
                @Override
                void onRows(ArrayList<IndividualMessage> rows) {
                    et_Message.setText("");
                    // The returned rows are cached and appended rather than reloading the
                    // conversation, so on success the sent message appears at the bottom.
                    for (IndividualMessage m : rows) databaseHelper.saveIndividualMessage(contact.getEntityId(), m);
                    messages.addAll(rows);
                    adapter.notifyDataSetChanged();
                    list_messages.setSelection(messages.size() - 1);
                }
            }.execute();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConstantURI.chatting_with_profile_id = contact.getEntityId();
        // The cache is shown first so the screen has content while offline or while the request
        // runs.
        show(databaseHelper.getIndividualMessages(contact.getEntityId()));
        if (!network.isConnectedToInternet()) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        new ChatTask("get_individual_chat", "ChatWithProfileId", contact.getEntityId()) {
            @Override
            void onRows(ArrayList<IndividualMessage> rows) {
                // saveIndividualMessages deletes and rewrites the contact's table, so messages the
                // server no longer returns drop out of the cache.
                databaseHelper.saveIndividualMessages(contact.getEntityId(), rows);
                show(rows);
                from_attachments = false;
            }
        }.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the id is set only while this screen is in the foreground.
        ConstantURI.chatting_with_profile_id = "";
    }

    void show(ArrayList<IndividualMessage> rows) {
        messages.clear();
        messages.addAll(rows);
        adapter.notifyDataSetChanged();
        list_messages.setSelection(from_attachments ? from_attachment_position : messages.size() - 1);
    }

    /** Deletes one message on the server; the adapter then shows it as deleted. */
    public void delete_single_chat(int position, IndividualMessage message) {
        // Each returned row is cached and replaces its counterpart in messages, found with indexOf
        // and so with the message class's equals.
        new ChatTask("delete_individual_message", "ConversationId", message.getConversationId()) {
            @Override
            void onRows(ArrayList<IndividualMessage> rows) {
                for (IndividualMessage m : rows) {
                    databaseHelper.saveIndividualMessage(contact.getEntityId(), m);
                    int i = messages.indexOf(m);
                    if (i >= 0) messages.set(i, m);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set on every way back, including the up arrow, which calls onBackPressed.
        isCHAT = true;
        super.onBackPressed();
    }

    /** Posts an Action with name/value pairs; on "status":"true" hands on the "dtConversation" rows. */
    abstract class ChatTask extends AsyncTask<Void, Void, JSONObject> {
        final String parameters;

        ChatTask(String action, String... nameValues) {
            // Example: ChatTask("get_individual_chat", "ChatWithProfileId", "42") gives
            // Action=get_individual_chat&WSParam=<WsParam>&DeviceId=<deviceid>&ChatWithProfileId=42.
            StringBuilder b = new StringBuilder("Action=" + action + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid);
            try {
                // The i + 1 < length test walks whole pairs and drops a trailing unpaired name.
                for (int i = 0; i + 1 < nameValues.length; i += 2) {
                    b.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
                }
            } catch (IOException e) {
                // UTF-8 is a standard charset, so this only turns the checked exception into an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            parameters = b.toString();
        }

        abstract void onRows(ArrayList<IndividualMessage> rows);

        @Override
        protected JSONObject doInBackground(Void... params) {
            return ConstantURI.post(parameters);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null result or any status other than the exact string "true" shows the toast
                // and skips onRows; a missing "status" key throws JSONException and is only
                // logged.
                if (json == null || !json.getString("status").equals("true")) {
                    Toast.makeText(ActivityIndividualMessage.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray array = json.getJSONArray("dtConversation");
                ArrayList<IndividualMessage> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject d = array.getJSONObject(i);
                    // Each listed key must be present; one missing key in any row jumps to the
                    // catch, so onRows is not called for the whole batch.
                    rows.add(new IndividualMessage(d.getString("ConversationId"), d.getString("ConversationText"),
                            d.getString("ConversationTime"), d.getString("FileCount"), d.getString("ParentFolder"),
                            d.getString("ProfileId"), d.getString("SecondProfileId"), d.getString("TimeStamp"),
                            d.getString("ProfileName"), d.getString("MessageAttachmentType"), d.getString("isDeleted"),
                            d.getString("DeletedBy"), d.getString("DeletedByProfileId")));
                }
                // onPostExecute runs on the main thread, so onRows may touch views.
                onRows(rows);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
