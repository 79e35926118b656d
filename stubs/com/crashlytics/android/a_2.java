// Stand-in for the crash-reporting kit handed to c.a.a.a.c_2.a(...). Plain: it reports nothing.
package com.crashlytics.android;

public class a_2 {
}
