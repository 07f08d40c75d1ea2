package com.galvonor.ncfa.model.utilits;

import android.util.Log;

public class AppConstants {
    /** A debug log line. */
    public static void Trace(String tag, String message) {
        Log.d(tag, message);
    }
}
