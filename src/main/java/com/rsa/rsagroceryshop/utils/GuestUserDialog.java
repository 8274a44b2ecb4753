/*
 * Presents the sign-in prompt as a DialogFragment. The framework rebuilds the dialog through
 * onCreateDialog after a configuration change, so the prompt stays on screen after rotation.
 */
package com.rsa.rsagroceryshop.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.rsa.rsagroceryshop.LoginActivity;

/**
 * Tells a guest that the action needs an account; Login opens the login screen.
 */
public class GuestUserDialog extends DialogFragment {

    public static GuestUserDialog newInstance(Context context) {
        return new GuestUserDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("Please log in or sign up to continue.")
                .setPositiveButton("Login", (dialog, which) -> startActivity(new Intent(requireContext(), LoginActivity.class)))
                .setNegativeButton("Cancel", null)
                .create();
    }
}
