/*
 * Pause, resume and focus calls reach no engine; each is only recorded.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/** Stand-in for GameGLSurfaceView's native methods: see NativeEngine. */
@Implements(GameGLSurfaceView.class)
public class ShadowGameGLSurfaceView extends ShadowGLSurfaceView
{
    @Implementation
    protected static void nativePause() {
        NativeEngine.record("nativePause");
    }
    
    @Implementation
    protected static void nativeResume() {
        NativeEngine.record("nativeResume");
    }
    
    @Implementation
    protected static void nativeSetFocus(final int focus) {
        NativeEngine.record("nativeSetFocus", focus);
    }
}
