// Stand-in for google-api-client-android's
// com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException: an
// IOException carrying the intent the user must go through (here: choosing an account).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
