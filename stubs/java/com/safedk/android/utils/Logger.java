// Stand-in for SafeDK instrumentation: its logger writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
