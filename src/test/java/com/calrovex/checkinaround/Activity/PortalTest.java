/*
 * Checks the portal screen, which opens a server page in a WebView, picked by an option extra and
 * signed in with the stored login. Tests compare the last URL handed to the WebView. They invoke
 * the page's JavaScript bridge and the WebViewClient and WebChromeClient callbacks directly, then
 * check the intents and menu state that come back. The shadow registered through @Config lets the
 * file-chooser result pass through parseResult under Robolectric.
 */
package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.Messaging.ContactsForLanding;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = PortalTest.ShadowFileChooserParams.class)
/** The portal pages (ActivityFamily): the WebView is Robolectric's, so pages are recorded, not fetched. */
public class PortalTest extends AppTest {
    /**
     * Every loaded URL is this prefix, then the page path to navigate to, then the sign-in
     * parameters.
     */
    private static final String PORTAL = "https://www.family-portal.example/checksession?NavigateTo=";

    /** Stand-in for the platform's parseResult, which needs a WebView provider Robolectric has not got: the picked Uri or null. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only RESULT_OK with a data Uri gives a one-element array; RESULT_CANCELED with a
            // null intent, as the last test sends, gives null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    private ActivityFamily open(Intent extras) {
        Intent i = new Intent(context, ActivityFamily.class).putExtras(extras);
        ActivityFamily a = Robolectric.buildActivity(ActivityFamily.class, i).setup().get();
        // Idling the main looper runs the work posted during setup, so the WebView has recorded
        // its URL before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private ShadowWebView web(ActivityFamily a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void eachOptionOpensItsPageSignedInWithTheDevice() {
        loginAs("dev-asha-0001"); // stored password asha123, Base64 "YXNoYTEyMw==", URL-encoded
        // The suffix carries the device id, then the stored password, Base64-encoded and
        // URL-encoded so each '=' becomes %3D, then a fixed DeviceType of 3.
        String signIn = "&DeviceId=dev-asha-0001&Password=YXNoYTEyMw%3D%3D&DeviceType=3";
        // Indexed by option, so index 0 is unused; the empty entries 8, 9, 12 and 16 need an extra
        // and are checked one by one below.
        String[] pages = {"", "publicprofile", "myfamilytree", "myrelatives", "profiles", "profilesearch/1", "profilesearch/2",
                "profilesearch/3", "", "", "notifications", "registerbusiness", "", "mycircles/", "membersbyprofession/", "mygroups/", "", "forgotpassword/"};
        for (int option = 1; option <= 17; option++) {
            if (pages[option].isEmpty()) continue;
            assertEquals(PORTAL + pages[option] + signIn, web(open(new Intent().putExtra("option", option))).getLastLoadedUrl());
        }
        // With expertiseid the path and its query are URL-encoded as one value, so
        // profilesearch/2?tid=4 arrives as profilesearch%2F2%3Ftid%3D4, unlike the plain paths
        // above.
        assertEquals(PORTAL + "profilesearch%2F2%3Ftid%3D4" + signIn, web(open(new Intent().putExtra("option", 8).putExtra("expertiseid", "4"))).getLastLoadedUrl());
        assertEquals(PORTAL + "p/5" + signIn, web(open(new Intent().putExtra("option", 9).putExtra("profileid", "5"))).getLastLoadedUrl());
        assertEquals(PORTAL + "registerbusiness/3" + signIn, web(open(new Intent().putExtra("option", 12).putExtra("businessid", "3"))).getLastLoadedUrl());
        // Option 16 takes its profile id from the name extra, and its path ends with a slash.
        ActivityFamily a = open(new Intent().putExtra("option", 16).putExtra("name", "2"));
        assertEquals(PORTAL + "p/2/" + signIn, web(a).getLastLoadedUrl());

        // The loading dialog closes once the page has loaded.
        android.app.Dialog loading = null;
        // The last dialog still showing is taken as the loading one, because dialogs from the
        // earlier screens remain in the shown list.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) loading = d;
        assertEquals("Loading", shadowOf(loading).getTitle().toString());
        // onPageFinished is invoked by hand because no page really loads, and it is what closes
        // the dialog.
        web(a).getWebViewClient().onPageFinished(a.findViewById(R.id.webView), web(a).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void pageCallbacksShareChatAndClose() {
        loginAs("dev-asha-0001");
        ActivityFamily a = open(new Intent().putExtra("option", 4));
        // The page's bridge is registered under the name Android; calling appresponse directly
        // plays what the page would send.
        ActivityFamily.WebAppInterface js = (ActivityFamily.WebAppInterface) web(a).getJavascriptInterface("Android");
        js.appresponse("share", "https://portal.example/p/2");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // share wraps the given link in a fixed message for ACTION_SEND.
        assertEquals("Checkout this profile on Check-in Around\nhttps://portal.example/p/2", share.getStringExtra(Intent.EXTRA_TEXT));

        // chat takes an id, a name and an image path, and opens the chat screen with that id and
        // an unread count of 0.
        js.appresponse("chat", "2", "Rohan Mehta", "profile/2.jpg");
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIndividualMessage.class.getName(), chat.getComponent().getClassName());
        ContactsForLanding who = (ContactsForLanding) chat.getSerializableExtra("MyChats");
        assertEquals("2", who.getEntityId());
        assertEquals("0", chat.getStringExtra("UnReadCount"));

        // uploaded closes the portal screen.
        js.appresponse("uploaded");
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuSharesTheAppOrGoesHome() {
        loginAs("dev-asha-0001");
        ActivityFamily tree = open(new Intent().putExtra("option", 2));
        // The share item depends on the option: it is visible for option 2 and hidden for option
        // 4.
        assertTrue(shadowOf(tree).getOptionsMenu().findItem(R.id.share).isVisible());
        shadowOf(tree).clickMenuItem(R.id.share);
        assertTrue(shadowOf(tree).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("I am using Check-in Around"));

        ActivityFamily forgot = open(new Intent().putExtra("option", 17));
        // Option 17, the forgot-password page, hides the home item.
        assertFalse(shadowOf(forgot).getOptionsMenu().findItem(R.id.home_).isVisible());
        ActivityFamily page = open(new Intent().putExtra("option", 4));
        assertFalse(shadowOf(page).getOptionsMenu().findItem(R.id.share).isVisible());
        shadowOf(page).clickMenuItem(R.id.home_);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivityMain.class.getName(), home.getComponent().getClassName());
        // Home restarts the main screen with From_last set to splash and an empty ET, and finishes
        // the portal screen.
        assertEquals("splash", home.getStringExtra("From_last"));
        assertEquals("", home.getStringExtra("ET"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backStepsThroughThePageHistoryThenCloses() {
        loginAs("dev-asha-0001");
        ActivityFamily a = open(new Intent().putExtra("option", 4));
        WebView view = a.findViewById(R.id.webView);
        // With two history entries the first Back goes back inside the WebView; after that one
        // goBack the second Back finishes the screen.
        web(a).pushEntryToHistory(web(a).getLastLoadedUrl());
        web(a).pushEntryToHistory("https://www.family-portal.example/p/2/");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileChooserIsAnsweredWithThePickOrNothing() {
        loginAs("dev-asha-0001");
        ActivityFamily a = open(new Intent().putExtra("option", 1));
        WebView view = a.findViewById(R.id.webView);
        // The arrays let the lambda record its call; answered tells a null answer apart from no
        // answer at all.
        Uri[][] answer = new Uri[1][];
        boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> callback = v -> { answered[0] = true; answer[0] = v; };
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the app takes over the chooser, and the intent it starts is the
        // image GET_CONTENT one.
        assertTrue(web(a).getWebChromeClient().onShowFileChooser(view, callback, params));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // receiveResult delivers the pick as an activity result, and it reaches the stored
        // callback through parseResult.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/7")));
        assertEquals(Uri.parse("content://media/photo/7"), answer[0][0]);

        // A cancelled pick is answered too, with nothing.
        answered[0] = false;
        web(a).getWebChromeClient().onShowFileChooser(view, callback, params);
        // A cancel with no data must still invoke the callback, with null, so the page is always
        // answered.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(answer[0]);
    }
}
