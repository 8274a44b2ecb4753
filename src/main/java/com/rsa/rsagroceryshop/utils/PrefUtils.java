/*
 * Wraps one private SharedPreferences file behind typed getters and setters, with one key constant
 * per value. Every setter commits with apply, which updates the in-memory values at once and
 * writes to disk in the background, so a read right after a write sees the new value. Getters
 * return fixed defaults: an empty string, false or 0. LocaleHelper reads the same file through
 * PREF_NAME, so renaming the file loses the saved language and sign-in data.
 */
package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rsa.rsagroceryshop.models.User;

/**
 * The app's stored settings and signed-in user, kept in one SharedPreferences file.
 */
public class PrefUtils {
    public static final String PREF_NAME = "rsa_grocery_prefs";
    public static final String PREF_IS_GUEST_USER = "is_guest_user";
    public static final String PREF_IS_LOGOUT = "is_logout";
    public static final String PREF_USER_TOKEN = "user_token";
    public static final String PREF_USER = "user";
    public static final String PREF_DEVICE_TOKEN = "device_token";
    public static final String PREF_APP_UPDATE_DATE = "app_update_date";
    public static final String PREF_APP_UPDATE_DIALOG_APP_COUNT = "app_update_dialog_app_count";
    public static final String PREF_PLAY_STORE_VERSION = "play_store_version";
    public static final String PREF_MEAL_KIT_CART_ID = "meal_kit_cart_id";

    /**
     * Each call looks the file up by name. Android caches the instance, so repeated calls do not
     * reread the disk.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefIsGuestUser(Context context) {
        return prefs(context).getBoolean(PREF_IS_GUEST_USER, false);
    }

    public static void setPrefIsGuestUser(Context context, boolean isGuestUser) {
        prefs(context).edit().putBoolean(PREF_IS_GUEST_USER, isGuestUser).apply();
    }

    public static void setPrefIsLogout(Context context, boolean isLogout) {
        prefs(context).edit().putBoolean(PREF_IS_LOGOUT, isLogout).apply();
    }

    public static String getPrefUserToken(Context context) {
        // The default is an empty string, the same value logout writes, so an empty result means
        // either signed out or never signed in.
        return prefs(context).getString(PREF_USER_TOKEN, "");
    }

    public static void setPrefUserToken(Context context, String userToken) {
        prefs(context).edit().putString(PREF_USER_TOKEN, userToken).apply();
    }

    public static void setPrefDeviceToken(Context context, String deviceToken) {
        prefs(context).edit().putString(PREF_DEVICE_TOKEN, deviceToken).apply();
    }

    public static String getPrefAppUpdateDate(Context context) {
        return prefs(context).getString(PREF_APP_UPDATE_DATE, "");
    }

    /**
     * The value is stored as text; if it was never set, it reads back as an empty string, not
     * null.
     */
    public static void setPrefAppUpdateDate(Context context, String dayOfYear) {
        prefs(context).edit().putString(PREF_APP_UPDATE_DATE, dayOfYear).apply();
    }

    public static int getPrefAppUpdateDialogAppCount(Context context) {
        return prefs(context).getInt(PREF_APP_UPDATE_DIALOG_APP_COUNT, 0);
    }

    public static void setPrefAppUpdateDialogAppCount(Context context, int count) {
        prefs(context).edit().putInt(PREF_APP_UPDATE_DIALOG_APP_COUNT, count).apply();
    }

    public static String getPrefPlayStoreVersion(Context context) {
        return prefs(context).getString(PREF_PLAY_STORE_VERSION, "");
    }

    public static void setPrefPlayStoreVersion(Context context, String version) {
        prefs(context).edit().putString(PREF_PLAY_STORE_VERSION, version).apply();
    }

    public static void setPrefMealKitCartId(Context context, String cartId) {
        prefs(context).edit().putString(PREF_MEAL_KIT_CART_ID, cartId).apply();
    }

    public static User getUser(Context context) {
        // Before any setUser the stored string is null, and Gson returns null for a null string,
        // so the caller gets null rather than an empty User.
        return new Gson().fromJson(prefs(context).getString(PREF_USER, null), User.class);
    }

    public static void setUser(Context context, User user) {
        // Stores the whole object as one JSON string. A null user is written as the JSON text
        // null, which getUser reads back as null.
        prefs(context).edit().putString(PREF_USER, new Gson().toJson(user)).apply();
    }
}
