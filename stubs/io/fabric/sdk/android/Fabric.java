// Stand-in for the crash-reporting framework's entry point (start with the given kits). Plain: it
// starts nothing and sends no reports anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
