// Stand-in for the crash-reporting kit handed to Fabric.with(...). Plain: it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
