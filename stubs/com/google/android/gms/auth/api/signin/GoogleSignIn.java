/*
 * Stand-in for Google sign-in (play-services-auth is not served): "signs in" the device's Google account,
 * which the setting zalvobex.google.account names (a blank setting means no account, so sign-in fails),
 * and hands back a token that only the stub backend accepts.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** The ID token for serverClientId's backend, or null when the device has no Google account. */
    public static String requestIdToken(Context context, String serverClientId) {
        // Both context and serverClientId are ignored here.
        String account = System.getProperty("zalvobex.google.account", "giulia@gmail.example");
        return account.isBlank() ? null : "stand-in:" + account;
    }
}
