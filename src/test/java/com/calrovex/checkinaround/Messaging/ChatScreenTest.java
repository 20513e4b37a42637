/*
 * Exercises ActivityIndividualMessage under Robolectric against the test server, with every test
 * opening the chat with profile 2 through open. The tests cover loading and sending, how bubbles
 * render contacts, images and deleted messages, the long-press copy and delete popup, opening from
 * a notification, the offline cache and the not-allowed state. Assertions read the views, the
 * parameters the server received, the server's store and the local DatabaseHelper copy. The
 * message counts build on the four seeded messages between profiles 1 and 2.
 */
package com.calrovex.checkinaround.Messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Req;
import server.Store;

public class ChatScreenTest extends AppTest {

    /** Opens the chat with Rohan (profile 2) the way the chat list does. */
    private ActivityController<ActivityIndividualMessage> open(Intent extras) {
        // Creates the local message table for profile 2 before launch; another test also calls
        // Create_IndividualTable with null.
        DatabaseHelper db = new DatabaseHelper(context);
        db.Create_IndividualTable("2");
        Intent i = new Intent(context, ActivityIndividualMessage.class).putExtras(extras);
        // MyChats is put after the caller's extras, so every test opens Rohan's chat, profile 2,
        // whatever the caller passed.
        i.putExtra("MyChats", new ContactsForLanding("2", "?", "Rohan Mehta", "", "", "1", "false"));
        // setup takes the activity through create, start and resume and makes it visible before
        // the test body reads it.
        return Robolectric.buildActivity(ActivityIndividualMessage.class, i).setup();
    }

    private ActivityController<ActivityIndividualMessage> openFromList() {
        // These are the extras as the chat list passes them: an unread count of 1, no pin and chat
        // allowed, all as strings.
        return open(new Intent().putExtra("UnReadCount", "1").putExtra("showpin", "false").putExtra("chat_status", "true"));
    }

    /**
     * Builds a fresh row from the adapter, so each position indexes a.messages whether or not the
     * ListView has laid out.
     */
    private View row(ActivityIndividualMessage a, int position) {
        ListView list = a.findViewById(R.id.list_messages);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(ActivityIndividualMessage a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.message_text)).getText().toString();
    }

    @Test
    public void loadsConversationSendsTextAndLeaves() {
        loginAs("dev-asha-0001");
        ActivityController<ActivityIndividualMessage> chat = openFromList();
        ActivityIndividualMessage a = chat.get();
        Req load = waitForRequest("get_individual_chat");
        assertEquals("dev-asha-0001", load.p("DeviceId"));
        assertEquals("2", load.p("ChatWithProfileId"));
        // Opening the chat records the open contact in the static
        // ConstantURI.chatting_with_profile_id; the end of the test checks that leaving empties it
        // again.
        assertEquals("2", ConstantURI.chatting_with_profile_id);
        // The seeded conversation gives four messages, and the asserts place the first one at
        // position 0.
        waitFor(() -> a.messages.size() == 4);
        assertEquals("Hi Rohan, chess on Sunday?", text(a, 0));
        assertEquals("Bring the clock please", text(a, 3));

        ((TextView) a.findViewById(R.id.et_Message)).setText("See you & bring snacks");
        // The ampersand comes through unchanged in the request parameter, the new bubble and the
        // store.
        a.findViewById(R.id.bt_Send).performClick();
        Req send = waitForRequest("send_individual_message");
        assertEquals("See you & bring snacks", send.p("ConversationText"));
        // After the send, the message sits at position 4, the input box is emptied and the local
        // table holds five rows.
        waitFor(() -> a.messages.size() == 5);
        assertEquals("See you & bring snacks", text(a, 4));
        assertEquals("", ((TextView) a.findViewById(R.id.et_Message)).getText().toString());
        assertEquals(5, new DatabaseHelper(context).getIndividualMessages("2").size());

        // The chat list's last message and unread count come from the stored messages.
        Map<String, String> sent = server.store.find("conversations", "ConversationText", "See you & bring snacks");
        // Profile 1 (Asha) is the sender and profile 2 the receiver. Seeded conversation 4 reads
        // isRead "1" in the store.
        assertEquals("1", sent.get("ProfileId"));
        assertEquals("2", sent.get("SecondProfileId"));
        assertEquals("1", server.store.find("conversations", "ConversationId", "4").get("isRead"));

        // The flag is cleared first, so the assertion after pause shows that leaving sets it.
        // ChatListTest sets the same flag to keep the Chat tab.
        ActivityIndividualMessage.isCHAT = false;
        a.onBackPressed();
        // pause is driven by hand after onBackPressed, and chatting_with_profile_id is checked
        // only after it.
        chat.pause();
        assertTrue(ActivityIndividualMessage.isCHAT);
        assertTrue(a.isFinishing());
        assertEquals("", ConstantURI.chatting_with_profile_id);
    }

    @Test
    public void bubblesShowAttachmentsCopyAndDelete() throws Exception {
        loginAs("dev-asha-0001");
        // Writes a 4x4 PNG through ImageIO and stores it under images_posts/c9. The message text
        // is the returned file name with _Org.jpg swapped for _Thumb.jpg. For example, a path
        // ending in c9/beach_Org.jpg gives beach_Thumb.jpg.
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String path = server.store.saveImage("images_posts/c9", "beach_Org.jpg", png.toByteArray());
        String file = path.substring(path.lastIndexOf('/') + 1).replace("_Org.jpg", "_Thumb.jpg");
        // This is an image message from Rohan, type 1, with one file in parent folder c9.
        server.store.insert("conversations", "ConversationId", Store.row("ConversationText", file,
                "ConversationTime", "2024-05-04 10:00:00.000", "FileCount", "1", "ParentFolder", "c9", "ProfileId", "2",
                "SecondProfileId", "1", "MessageAttachmentType", "1", "isRead", "0", "isDeleted", "0", "DeletedBy", "", "DeletedByProfileId", ""));
        // This is a message from Rohan that is flagged deleted, with Rohan as DeletedBy.
        server.store.insert("conversations", "ConversationId", Store.row("ConversationText", "oops",
                "ConversationTime", "2024-05-04 11:00:00.000", "FileCount", "0", "ParentFolder", "", "ProfileId", "2",
                "SecondProfileId", "1", "MessageAttachmentType", "0", "isRead", "0", "isDeleted", "1", "DeletedBy", "Rohan", "DeletedByProfileId", "2"));
        ActivityIndividualMessage a = openFromList().get();
        // Six messages: the four seeded and the two inserted, which land at positions 4 and 5.
        waitFor(() -> a.messages.size() == 6);

        // Seeded row 2 is a shared contact, so its contact layout shows the name and the plain
        // text view is gone.
        View contact = row(a, 2);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.llcontact).getVisibility());
        assertEquals("Cafe Desk", ((TextView) contact.findViewById(R.id.tvContactname)).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.message_text).getVisibility());

        ImageView image = row(a, 4).findViewById(R.id.imgMessageImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        waitFor(() -> { // Picasso hands on finished images in batches after 200 ms of the (paused) clock
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });

        // A message deleted by another profile shows the deleter's name from DeletedBy.
        assertEquals("This message was deleted by Rohan", text(a, 5));

        // Long-press my own message: copy, then delete.
        View mine = row(a, 0).findViewById(R.id.layout_Message);
        // performLongClick returns true only when a long-click listener consumed the press. The
        // popup it opens is fetched through the application's shadow.
        assertTrue(mine.performLongClick());
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Rohan, chess on Sunday?", clipboard.getText().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());

        // A second long press opens a new popup, so the window is looked up again rather than
        // reusing popup.
        assertTrue(mine.performLongClick());
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
        // Confirming sends delete_individual_message for conversation 1. The own bubble then reads
        // without a name, the store records Asha as DeletedBy, and the local row is flagged "1".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1", waitForRequest("delete_individual_message").p("ConversationId"));
        waitFor(() -> a.messages.get(0).getStr_isDeleted().equals("1"));
        assertEquals("This message was deleted", text(a, 0));
        assertEquals("Asha", server.store.find("conversations", "ConversationId", "1").get("DeletedBy"));
        assertEquals("1", new DatabaseHelper(context).getIndividualMessages("2").get(0).getStr_isDeleted());
    }

    @Test
    public void contactSharedWithoutANumberShowsItsName() {
        loginAs("dev-asha-0001");
        // This is a type 5 contact message whose text holds no number; the bubble must still show
        // the name Cafe Desk.
        server.store.insert("conversations", "ConversationId", Store.row("ConversationText", "n:Cafe Desk",
                "ConversationTime", "2024-05-04 10:00:00.000", "FileCount", "0", "ParentFolder", "", "ProfileId", "2",
                "SecondProfileId", "1", "MessageAttachmentType", "5", "isRead", "0", "isDeleted", "0", "DeletedBy", "", "DeletedByProfileId", ""));
        ActivityIndividualMessage a = openFromList().get();
        waitFor(() -> a.messages.size() == 5);
        assertEquals("Cafe Desk", ((TextView) row(a, 4).findViewById(R.id.tvContactname)).getText().toString());
    }

    @Test
    public void opensFromNotificationOrProfileWithoutChatStatus() {
        loginAs("dev-asha-0001");
        new DatabaseHelper(context).Create_IndividualTable(null); // a profile screen before its profile loaded
        // No chat_status extra is passed, yet the reply box stays visible and the title comes from
        // the MyChats name.
        ActivityIndividualMessage a = open(new Intent().putExtra("UnReadCount", "0").putExtra("showpin", "false")
                .putExtra("from__applive_notification", "true")).get();
        assertEquals("2", waitForRequest("get_individual_chat").p("ChatWithProfileId"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_Send).getVisibility());
        assertEquals("Rohan Mehta", a.getTitle().toString());
    }

    @Test
    public void offlineShowsTheCachedConversation() {
        loginAs("dev-asha-0001");
        // The first visit fills the local cache with the four seeded messages and is fully
        // destroyed before going offline.
        ActivityController<ActivityIndividualMessage> first = openFromList();
        waitFor(() -> first.get().messages.size() == 4);
        first.pause().stop().destroy();
        setOnline(false);
        ActivityIndividualMessage a = openFromList().get();
        // Idling lets the offline path run. The four cached messages are shown, a toast reports no
        // connection, and the server saw only the first visit's load.
        shadowOf(a.getMainLooper()).idle();
        assertEquals(4, a.messages.size());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests().stream().filter(r -> r.action().equals("get_individual_chat")).count());
    }

    @Test
    public void chatNotAllowedHidesTheReplyBox() {
        loginAs("dev-asha-0001");
        // With chat_status "false", the reply row is hidden and the not-allowed notice is shown.
        // The conversation still loads and the screen stays open.
        ActivityIndividualMessage a = open(new Intent().putExtra("chat_status", "false")).get();
        assertEquals(View.GONE, a.findViewById(R.id.ll_Send).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_ChatNotAllowed).getVisibility());
        assertNotNull(waitForRequest("get_individual_chat"));
        assertFalse(a.isFinishing());
    }
}
