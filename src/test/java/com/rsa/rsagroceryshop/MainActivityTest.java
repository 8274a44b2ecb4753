/*
 * Runs MainActivity against a local ShopServer started fresh for each test, checking its tabs, its
 * back behaviour for members and guests, the app-version check and update offer, error handling
 * and device-token registration. Every test first signs in against the server's address and then
 * builds the activity through start(), which settles the work the activity begins. To see what the
 * activity stored, tests read the preferences file PrefUtils writes and the static fields of
 * Utility, and some seed those values before starting.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.rsa.rsagroceryshop.stubs.Host;
import com.rsa.rsagroceryshop.stubs.ShopServer;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same file PrefUtils writes, read raw so a test can pick the default that would
     * expose a missing key.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Port 0 lets the server take any free port, and the returned address is where the
        // activity's calls go, so the server runs before any activity starts.
        Host.signIn(context, server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check and token calls made at start-up finish here, so every test can assert
        // on their results.
        Host.settle();
        return activity;
    }

    private static int tint(View indicator) {
        // Reads the colour of the tab icon's PorterDuff filter; an icon without such a filter
        // fails the cast instead of giving a colour.
        return ((PorterDuffColorFilter) ((ImageView) indicator.findViewById(R.id.imageView)).getColorFilter()).getColor();
    }

    @Test
    public void homeHasFiveTabsRunningTheirActivitiesAndTintsTheSelectedOne() throws Exception {
        MainActivity activity = start();
        // The two arrays pair by index in tab order, so index 3 is Wallet.
        String[] tags = {"Home", "Coupons", "Rewards", "Wallet", "Account"};
        String[] activities = {"HomeActivity", "CouponActivity", "RewardsActivity", "WalletActivity", "AccountActivity"};
        View[] indicators = new View[tags.length];
        for (int i = 0; i < tags.length; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(activity.tabHost).getSpecByTag(tags[i]));
            indicators[i] = spec.getIndicatorAsView();
            assertEquals(tags[i], ((TextView) indicators[i].findViewById(R.id.textView)).getText().toString());
            assertNotNull(((ImageView) indicators[i].findViewById(R.id.imageView)).getDrawable());
            Intent content = spec.getContentAsIntent();
            assertEquals("com.rsa.rsagroceryshop." + activities[i], content.getComponent().getClassName());
            assertTrue(content.getBooleanExtra("IsHome", false));
            // Robolectric attaches no indicator to the TabWidget, so the test does what TabHost.addTab would.
            ((ViewGroup) indicators[i].getParent()).removeView(indicators[i]);
            activity.tabHost.getTabWidget().addView(indicators[i]);
        }

        // Selecting Wallet must record index 3 in Utility.currentSelectTab and retint all five
        // indicators.
        activity.tabHost.setCurrentTab(3);

        assertEquals(3, Utility.currentSelectTab);
        int appTheme = ContextCompat.getColor(context, R.color.app_theme);
        int black = ContextCompat.getColor(context, R.color.colorBlack);
        for (int i = 0; i < tags.length; i++) {
            // Only Wallet takes the theme colour; the other four stay black.
            assertEquals(i == 3 ? appTheme : black, tint(indicators[i]));
        }
    }

    @Test
    public void backAsMemberConfirmsLogoutAndYesOpensLogin() throws Exception {
        PrefUtils.setPrefIsLogout(context, true);
        MainActivity activity = start();
        // The default is true, so the check fails both when the key is missing and when a member's
        // start leaves the flag set.
        assertFalse(prefs.getBoolean(PrefUtils.PREF_IS_LOGOUT, true));

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.key_logoutAlertMsg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirming logout sets the flag back to true as the login screen opens.
        assertTrue(prefs.getBoolean(PrefUtils.PREF_IS_LOGOUT, false));
    }

    @Test
    public void backAsGuestOpensLoginWithTheTaskCleared() throws Exception {
        PrefUtils.setPrefIsGuestUser(context, true);
        PrefUtils.setPrefIsLogout(context, true);
        MainActivity activity = start();
        // A guest's start does not clear the flag that a member's start clears.
        assertTrue(prefs.getBoolean(PrefUtils.PREF_IS_LOGOUT, false));

        activity.onBackPressed();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested by mask, since the intent may carry other flags too.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOffersTheUpdateWhenTheServerVersionIsNotTheInstalledOne() throws Exception {
        MainActivity activity = start();

        // The server reports 2.0.0 and the installed version differs, so the version is stored and
        // the update dialog names it.
        assertEquals("2.0.0", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("2.0.0"));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("market://details?id=com.rsa.rsagroceryshop", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void startOffersNoUpdateWhenTheServerVersionIsTheInstalledOne() throws Exception {
        // Making the installed version equal the server's keeps the version stored but suppresses
        // the dialog.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.0.0";
        start();

        assertEquals("2.0.0", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anErrorCodeShowsTheServersErrorDetails() throws Exception {
        PrefUtils.setPrefUserToken(context, "expired-token");
        start();

        // The expired token makes the server reply with an error code, and its message is shown
        // while no AlertDialog, update offer included, appears.
        assertTrue(Host.dialogText().contains("Your session has expired. Please log in again."));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNetworkFailureOnlyClosesTheProgressDialogs() throws Exception {
        // Stopping the server before start makes both start-up calls fail.
        server.stop();
        start();

        // The update check's and the token's progress dialogs were shown, and both are closed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The server is restarted so tearDown has a running server to stop.
        server.start(0);
    }

    @Test
    public void updateChecksStopOnceTheDaysChecksAreUsed() throws Exception {
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // 400 lies beyond any DAY_OF_YEAR, so the stored date cannot match today, and 3 checks are
        // already counted.
        PrefUtils.setPrefAppUpdateDate(context, "400");
        PrefUtils.setPrefAppUpdateDialogAppCount(context, 3);

        start();
        assertEquals("2.0.0", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
        // The first start still checks, raising the count from 3 to 4.
        assertEquals(4, PrefUtils.getPrefAppUpdateDialogAppCount(context));

        // Clearing the stored version makes any further check visible as 2.0.0 reappearing.
        PrefUtils.setPrefPlayStoreVersion(context, "");
        start();
        assertEquals("", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
        // The second start makes no check, resets the count to 1 and stores today's day number as
        // the date.
        assertEquals(1, PrefUtils.getPrefAppUpdateDialogAppCount(context));
        assertEquals(today, PrefUtils.getPrefAppUpdateDate(context));

        // The third start falls on the same day and also leaves the version unfetched.
        start();
        assertEquals("", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
    }

    @Test
    public void theFirstStartChecksAndSendsThePushTokenWithTheUserTokenAndDeviceId() throws Exception {
        start();

        assertEquals("2.0.0", prefs.getString(PrefUtils.PREF_PLAY_STORE_VERSION, ""));
        JsonObject device = server.devices.get(Host.USER_TOKEN);
        // The server keeps device records by user token, and DeviceInfo must hold the push token
        // saved in preferences.
        assertEquals(prefs.getString(PrefUtils.PREF_DEVICE_TOKEN, null), device.get("DeviceInfo").getAsString());
        assertNotNull(Utility.device_id);
        assertEquals(Utility.device_id, device.get("DeviceId").getAsString());
    }
}
