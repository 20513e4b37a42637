package com.calrovex.checkinaround;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calrovex.checkinaround.Classes.ConstantURI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import server.Req;
import server.StubServer;

/** Base of the app's Robolectric tests: a fresh replacement server per test, the app pointed at it, online. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        String root = "http://127.0.0.1:" + server.port() + "/";
        ConstantURI.Url = root + "api/";
        ConstantURI.ImageUrl = root + "images/";
        ConstantURI.shareUrl = root + "share";
        ConstantURI.ProfileImage = ConstantURI.ImageUrl;
        setOnline(true);
        // FileProvider keeps each authority's roots in a static cache, but every test has its own storage folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Stores what a finished login stores, for the profile with this device id in the seed data. */
    protected void loginAs(String deviceId) {
        java.util.Map<String, String> p = server.store.find("profiles", "DeviceId", deviceId);
        SharedPreferences.Editor e = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        e.putString("IsLogin", "true").putString("DeviceId", deviceId).putString("isMobileVerified", "true");
        if (p != null) {
            e.putString("FirstName", p.get("FirstName")).putString("LastName", p.get("LastName"))
                    .putString("Email", p.get("eMailAddress")).putString("Mobile", p.get("MobileNo"))
                    .putString("encp", java.util.Base64.getEncoder().encodeToString(p.get("Password").getBytes()));
            ConstantURI.firstname = p.get("FirstName");
            ConstantURI.lastname = p.get("LastName");
            ConstantURI.profileId = p.get("ProfileId");
        }
        e.commit();
        ConstantURI.deviceid = deviceId;
    }

    /** Runs the main looper (where the app's background tasks post their results) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Waits until the app has sent this Action (and its answer has been handled) and returns the request. */
    protected Req waitForRequest(String action) {
        waitFor(() -> server.last(action) != null);
        long settle = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settle);
        return server.last(action);
    }
}
