package com.solsatra.android.GAND.Gloft9MHP;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates OpenGL ES 2.0 contexts that share with no other context.
 */
class GameGLSurfaceView$ContextFactory implements GLSurfaceView.EGLContextFactory
{
    private static int contextClientVersion;
    
    @Override
    public EGLContext createContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig) {
        // Clears stale errors so the next check reports only what eglCreateContext raised.
        GameGLSurfaceView.checkEglError("Before eglCreateContext", egl10);
        // The list reads EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE.
        final EGLContext eglCreateContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] { contextClientVersion, 2, 12344 });
        GameGLSurfaceView.checkEglError("After eglCreateContext", egl10);
        return eglCreateContext;
    }
    
    @Override
    public void destroyContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLContext eglContext) {
        egl10.eglDestroyContext(eglDisplay, eglContext);
    }
    
    static {
        contextClientVersion = 12440;
    }
}
