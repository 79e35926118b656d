// Stand-in for the crash-reporting framework's entry point (start with the given kits). Plain: it
// starts nothing and sends no reports anywhere.
package c.a.a.a;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, com.crashlytics.android.a_2... kits) {
    }
}
