package com.solsatra.android.GAND.Gloft9MHP;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game engine, which is not rebuilt here: the shadows below route every
 * native method to record(), which logs the call under the tag "NativeEngine" and appends it to
 * one ordered record, such as "nativeResize(800, 480)".
 */
public class NativeEngine
{
    public static final List<String> calls = new ArrayList<>();
    // What nativeIsActiveInAppBilling answers; only a test's own call sets it.
    public static int activeInAppBilling;
    
    static void record(final String name, final Object... args) {
        final String args2 = Arrays.toString(args);
        final String call = name + "(" + args2.substring(1, args2.length() - 1) + ")";
        Log.d("NativeEngine", call);
        calls.add(call);
    }
}
