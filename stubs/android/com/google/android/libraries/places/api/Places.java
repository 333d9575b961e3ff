// Stand-in for Google Places (com.google.android.libraries.places), which no registry serves.
// Written from the app's calls: only Places.initialize(Context, String).
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Entry point the screens call before using the autocomplete fragment. The stand-in searches no
 * online service, so there is no client to set up and the key is not used.
 */
public final class Places {

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
