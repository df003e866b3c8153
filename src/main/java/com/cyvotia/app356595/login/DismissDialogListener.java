package com.cyvotia.app356595.login;

import android.content.DialogInterface;

/**
 * Closes the error dialog. The field and its constructor argument are not read here.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    private LoginActivity activity;

    DismissDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hide the dialog and return to the login form to allow the user to try again.
        dialog.dismiss();
    }
}
