package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Stand-in for the device's EGL context (not rebuilt here): see EGLImpl. It has no GL. */
public class EGLContextImpl extends EGLContext
{
    public EGLContextImpl(long context) {}
    
    /**
     * Gives null, where Android's EGLContextImpl returns its GLImpl.
     */
    @Override
    public GL getGL() { return null; }
}
