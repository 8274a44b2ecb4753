/*
 * Builds and shows the app's dialogs. The information and logout dialogs cast their Context to
 * Activity, so they must be given one. The logout path edits stored preferences and then restarts
 * the app at the login screen; the update offer only leaves the app for the store page.
 */
package com.rsa.rsagroceryshop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.rsa.rsagroceryshop.LoginActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;

/**
 * The app's dialogs: information, logout confirmation and the app update offer.
 */
public class AlertUtil {

    public static void showInfoDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.setContentView(R.layout.custom_dialog_errore);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> dialog.dismiss());
        // Showing a dialog for an Activity that is finishing can fail because its window is going
        // away, so in that case the dialog is not shown.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Yes signs the user out and opens the login screen with the task cleared.
     */
    public static void showConfirmDialogWithLogoutActivity(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    PrefUtils.setPrefIsLogout(context, true);
                    // Only the logout flag and the token change; the stored User and the guest
                    // flag stay. An empty token reads back the same as one that was never set.
                    PrefUtils.setPrefUserToken(context, "");
                    Intent intent = new Intent(context, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK makes the login screen the root of a fresh
                    // task, so Back cannot return to signed-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Offers the newer version; Update opens the app's store page.
     */
    public static void updateAppDialog(GetLatestAppVersionResponse.AppVersion appVersion, final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Version " + appVersion.getAndroidappversion() + " of the app is available. Please update to continue with the latest features.")
                .setPositiveButton("Update", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
