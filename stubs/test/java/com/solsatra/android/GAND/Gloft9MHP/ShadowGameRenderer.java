/*
 * Each method here runs no engine code and only records its call and arguments.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for GameRenderer's native methods: see NativeEngine. */
@Implements(GameRenderer.class)
public class ShadowGameRenderer
{
    @Implementation
    protected void nativeDestroy() {
        NativeEngine.record("nativeDestroy");
    }
    
    @Implementation
    protected static void nativeInit(final int width, final int height, final int mode) {
        NativeEngine.record("nativeInit", width, height, mode);
    }
    
    @Implementation
    protected static void nativeRender() {
        NativeEngine.record("nativeRender");
    }
    
    @Implementation
    protected static void nativeResize(final int width, final int height) {
        NativeEngine.record("nativeResize", width, height);
    }
    
    @Implementation
    protected static void onKeyboardFinish() {
        NativeEngine.record("onKeyboardFinish");
    }
}
