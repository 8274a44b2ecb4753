package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rsa.rsagroceryshop.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * State shared between screens and the small helpers they use.
 */
public class Utility {
    public static MainActivity mainActivity;
    public static int currentSelectTab;
    public static int TOTAL_MEALKIT_CART_ITEMS;
    public static boolean isChangeStoreFORMEALKIT;
    public static final String device_type = "android";
    // Set at sign-in to the device's ANDROID_ID.
    public static String device_id;

    public static String getAppVersion() {
        return "1.0.6";
    }

    /**
     * Shows the count on the badge, or hides the badge when the count is 0.
     */
    public static void setCount(TextView txtBadge, int count) {
        txtBadge.setText(String.valueOf(count));
        txtBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public static void HideVisibleCartIcon(boolean isHide, View cartIcon) {
        cartIcon.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * "12.5" gives "12.50"; the dot is always the decimal separator, so parseDouble reads it back.
     */
    public static String convertDecimalFormat(String amount) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(amount));
    }

    public static String convertAmtToDecimalFormat(String amount) {
        return "$" + convertDecimalFormat(amount);
    }

    /**
     * The message to show for a failed call, or null when there is nothing to tell the user.
     */
    public static String showError(RetrofitError error, Context context) {
        switch (error.getKind()) {
            case NETWORK:
                return "Unable to reach the server. Please check your internet connection and try again.";
            case HTTP:
                return "The server could not complete the request (" + error.getResponse().getStatus() + ").";
            default:
                return error.getMessage();
        }
    }

    public static void bindImage(Context context, String url, ImageView imageView) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
