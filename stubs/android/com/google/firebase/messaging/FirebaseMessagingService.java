// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging), which is
// not available here in whole. Written from the app's use: its push service extends it and overrides
// onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service the push service hands new tokens to. Nothing binds to it.
 */
public class FirebaseMessagingService extends Service {

    /** Called with each new push token issued for this app. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
