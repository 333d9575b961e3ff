/*
 * Declares a broadcast receiver and a callback interface reporting success with the received
 * intent, or failure.
 */
package com.ralberia.customer.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Public so the registering code can assign the listener that receives results.
     */
    public SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public interface SmsBroadcastReceiverListener {
        void onSuccess(Intent intent);

        void onFailure();
    }
}
