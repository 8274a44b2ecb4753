/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging). The real
 * library gets its registration token from Google's servers through Google Play services, which
 * can't be had here. This one makes the token on this device, once per process, and hands it
 * back in a Task of the real play-services-tasks library.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = "device-" + UUID.randomUUID();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
