package com.solsatra.android.GAND.Gloft9MHP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stand-in for GLGame's native methods: see NativeEngine. */
@Implements(GLGame.class)
public class ShadowGLGame extends ShadowActivity
{
    @Implementation
    protected static void nativeInit() {
        NativeEngine.record("nativeInit");
    }
    
    @Implementation
    protected static void nativeMPOnlineLoginSet(final boolean accepted, final String username, final String password) {
        NativeEngine.record("nativeMPOnlineLoginSet", accepted, username, password);
    }
    
    @Implementation
    protected int nativeIsActiveInAppBilling() {
        NativeEngine.record("nativeIsActiveInAppBilling");
        // Gives 0 unless a test sets NativeEngine.activeInAppBilling; no engine state is
        // consulted.
        return NativeEngine.activeInAppBilling;
    }
}
