package com.solsatra.android.GAND.Gloft9MHP;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

/**
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context on an RGB565 config with no alpha, depth
 * or stencil, and passes window focus on to native pause and resume.
 */
class GameGLSurfaceView extends GLSurfaceView
{
    private GameRenderer renderer;
    public static boolean paused;
    public static boolean pendingPause;
    public static boolean hasFocus;
    
    public GameGLSurfaceView(final Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.renderer = new GameRenderer(context, this);
        Log.d("Solsatra", "[Surface] init translucent=" + false + " depth=" + 0 + " stencil=" + 0);
        // The context factory and config chooser must be set before setRenderer, because
        // GLSurfaceView rejects them afterwards.
        this.setEGLContextFactory(new GameGLSurfaceView$ContextFactory());
        this.setEGLConfigChooser(new GameGLSurfaceView$ConfigChooser(5, 6, 5, 0, 0, 0));
        this.setRenderer(this.renderer);
    }
    
    /**
     * Drains every pending EGL error and logs each one, so a later check reports only errors
     * raised after this call.
     */
    static void checkEglError(final String s, final EGL10 egl10) {
        while (true) {
            final int eglGetError = egl10.eglGetError();
            // 12288 is EGL_SUCCESS
            if (eglGetError == 12288) {
                break;
            }
            Log.d("Solsatra", "[Surface] EGL error: prompt" + s + " error " + eglGetError);
        }
    }
    
    public final VirtualKeyboard getKeyboard() {
        return GameRenderer.getKeyboard();
    }
    
    public static native void nativePause();
    
    public static native void nativeResume();
    
    private static native void nativeSetFocus(final int p0);
    
    public final void destroy() {
        Log.d("Solsatra", "[Surface] destroy........");
        GameRenderer.destroy();
        this.renderer = null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Focus changes are ignored while both focus-lock flags are set.
        if (!GLGame.focusLockRequested || !GLGame.focusLockActive) {
            GameGLSurfaceView.hasFocus = hasFocus;
            GLGame.hasWindowFocus = hasFocus;
            Log.d("Solsatra", "[Surface] onWindowFocusChanged........" + hasFocus);
            if (hasFocus) {
                nativeSetFocus(1);
                // Restarts the renderer's 30 black frames.
                this.renderer.frameCount = 0;
                // Only the first pending launch in this chain runs. Native resume happens only
                // when none is pending and the video has completed.
                if (GLiveMain.isActive) {
                    GLGame.launchGLLive(GLGame.glLiveLaunchArg);
                }
                else if (GLGame.launchBokuPending == 1) {
                    GLGame.launchBOKU();
                }
                else if (GLGame.launchIabPending == 1) {
                    GLGame.launchGLIAB();
                }
                else if (MyVideoView.isVideoCompleted() == 1) {
                    GameGLSurfaceView.paused = false;
                    nativeResume();
                }
                System.gc();
            }
            else {
                nativeSetFocus(0);
                GameGLSurfaceView.paused = true;
                // The GL thread sees this on its next frame and calls nativePause once more there.
                GameGLSurfaceView.pendingPause = true;
                if (!GLiveMain.isActive) {
                    nativePause();
                }
                System.gc();
            }
        }
    }
    
    static {
        paused = false;
        pendingPause = false;
        GameGLSurfaceView.hasFocus = false;
    }
}
