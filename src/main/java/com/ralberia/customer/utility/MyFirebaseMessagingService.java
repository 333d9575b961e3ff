package com.ralberia.customer.utility;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The app's push service. A new push token is stored under "notification", where Home_page reads
 * it and sends it to the server as the device token.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        MyApplication.editor_notification.putString("notification", token).commit();
    }
}
