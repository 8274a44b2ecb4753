/*
 * Part of the stand-in host: Robolectric plays the Android device. Sign-in stands in for the
 * login screen (no login service exists here), settle() lets the main looper and the server calls
 * finish, and screenText() reads what a person would see.
 */
package com.rsa.rsagroceryshop.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rsa.rsagroceryshop.models.User;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;

import org.robolectric.shadows.ShadowDialog;

import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

public class Host {
    public static final String MEMBER_NUMBER = "1001";
    public static final String USER_TOKEN = "token-1001";

    /** Stores the member of the data file as signed in, the way login does, and points every service at url. */
    public static void signIn(Context context, String url) {
        User user = new User();
        user.setMemberNumber(MEMBER_NUMBER);
        user.setClientStoreId("1");
        PrefUtils.setUser(context, user);
        PrefUtils.setPrefUserToken(context, USER_TOKEN);
        PrefUtils.setPrefIsGuestUser(context, false);
        // Robolectric's device has no ANDROID_ID until its host gives it one.
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        }
        Utility.device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        EnvironmentConfig.getEndPointFromLogin(url);
        System.setProperty("rsa.api.url", url);
    }

    /** Runs the main looper until no AsyncTask has work left and the looper stays idle. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** The texts of the visible views under root, one a line. */
    public static String screenText(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    /** The texts of the dialogs that are showing now. */
    public static String dialogText() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
