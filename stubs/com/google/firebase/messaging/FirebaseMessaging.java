/*
 * Stand-in for Firebase Cloud Messaging's registration (not served): the device's push token, which the app
 * registers with its backend.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This device's token; the stand-in has one fixed token per run. */
    public String getToken() {
        // Returns a fixed string at once; Firebase's getToken gives a Task.
        return "stand-in-device-token";
    }
}
