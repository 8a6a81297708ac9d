/*
 * Drives the native renderer from GLSurfaceView callbacks. onSurfaceCreated derives a texture
 * compression code from the GL extension string, stores it in GLGame, and initialises native code
 * with the display's landscape size. onSurfaceChanged forwards new sizes, and onDrawFrame renders
 * unless GameGLSurfaceView's static paused flag is set. Context, keyboard and surface view are
 * static and set by the most recent constructor, so static helpers such as setKeyboard act on that
 * instance's keyboard.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Display;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer
{
    public static Context context;
    public static boolean keyboardActive;
    private static GameGLSurfaceView surfaceView;
    private static VirtualKeyboard keyboard;
    private static int reserved;
    /**
     * Counts frames cleared to black, up to 30; reset to 0 by onSurfaceCreated and when the window
     * regains focus.
     */
    public int frameCount;
    
    public GameRenderer(final Context context, final GameGLSurfaceView glSurfaceView) {
        this.frameCount = 0;
        // Constructing a second renderer replaces these statics for every static method.
        GameRenderer.context = context;
        GameRenderer.keyboard = new VirtualKeyboard(GameRenderer.context, glSurfaceView);
        GameRenderer.surfaceView = glSurfaceView;
    }
    
    /**
     * Only the context is cleared; keyboard and surfaceView keep their references.
     */
    public static void destroy() {
        GameRenderer.context = null;
    }
    
    public static VirtualKeyboard getKeyboard() {
        return GameRenderer.keyboard;
    }
    
    public static byte[] getKeyboardText() {
        return null;
    }
    
    /**
     * Returns a code for the first supported family in this order: ATC 1, DXT 2, PVRTC 0, ETC1 3,
     * otherwise -1. A device listing several gets the earliest one. onSurfaceCreated makes the
     * same checks inline, so both places must change together.
     */
    private static int getTextureCompression(final GL10 gl10) {
        int compression = -1;
        final String extensions = gl10.glGetString(GL10.GL_EXTENSIONS);
        if (extensions.indexOf("GL_AMD_compressed_ATC_texture") >= 0 || extensions.indexOf("GL_ATI_texture_compression_atitc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression ATC...!");
            compression = 1;
        }
        else if (extensions.indexOf("GL_EXT_texture_compression_dxt1") >= 0 || extensions.indexOf("GL_EXT_texture_compression_s3tc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression DXT...!");
            compression = 2;
        }
        else if (extensions.indexOf("GL_IMG_texture_compression_pvrtc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression PVRT...!");
            compression = 0;
        }
        else if (extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression ETC...!");
            compression = 3;
        }
        else {
            Log.d("Solsatra", "[Render] TextureCompression NOT recorgnized...!");
        }
        return compression;
    }
    
    public static int isKeyboardVisible() {
        return 0;
    }
    
    private native void nativeDestroy();
    
    private static native void nativeInit(final int width, final int height, final int mode);
    
    private static native void nativeRender();
    
    private static native void nativeResize(final int width, final int height);
    
    public static native void onKeyboardFinish();
    
    /**
     * A nonzero visible shows the keyboard. If keyboardActive was set, the keyboard is first shown
     * and hidden once and the flag is cleared. Zero hides it.
     */
    public static void setKeyboard(final int visible, final String s, final int n2) {
        if (visible != 0) {
            if (GameRenderer.keyboardActive) {
                GameRenderer.keyboard.show();
                GameRenderer.keyboard.hide();
                GameRenderer.keyboardActive = false;
            }
            GameRenderer.keyboard.show();
        }
        else {
            GameRenderer.keyboard.hide();
        }
    }
    
    /**
     * Uses the display and read surface current on the calling thread; GLSurfaceView makes the same
     * surface current for drawing. Does nothing when either is null, and swallows exceptions.
     */
    public static void swapEGLBuffers() {
        try {
            final EGL10 egl10 = (EGL10)EGLContext.getEGL();
            final EGLDisplay display = egl10.eglGetCurrentDisplay();
            final EGLSurface surface = egl10.eglGetCurrentSurface(EGL10.EGL_READ);
            if (display != null && surface != null) {
                egl10.eglSwapBuffers(display, surface);
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    public void onDrawFrame(final GL10 gl10) {
        // While paused, colour and depth are cleared to black, and a queued nativePause
        // runs once on this thread.
        if (GameGLSurfaceView.paused) {
            gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            if (GameGLSurfaceView.pendingPause) {
                GameGLSurfaceView.nativePause();
                GameGLSurfaceView.pendingPause = false;
            }
        }
        else {
            // Clears to black at the start of each of the first 30 frames after a reset; native
            // output then draws over the cleared buffer.
            if (this.frameCount < 30) {
                gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                ++this.frameCount;
            }
            // Native rendering runs only with window focus or while native in-app billing reports
            // 1; otherwise nothing is drawn by native code this frame.
            if (GameGLSurfaceView.hasFocus || GLGame.instance.nativeIsActiveInAppBilling() == 1) {
                nativeRender();
            }
            // Polygon-offset fill is turned off after every unpaused frame, so it is not left on
            // for the next one.
            gl10.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
        }
    }
    
    @Override
    public void onSurfaceChanged(final GL10 gl10, final int width, final int height) {
        nativeResize(width, height);
    }
    
    @Override
    public void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        Log.d("Solsatra", "[GameRenderer] onSurfaceCreated!");
        // Same priority order and codes as getTextureCompression; the result is stored in
        // GLGame.textureCompression before native init runs.
        int compression = -1;
        final String extensions = gl10.glGetString(GL10.GL_EXTENSIONS);
        if (extensions.indexOf("GL_AMD_compressed_ATC_texture") >= 0 || extensions.indexOf("GL_ATI_texture_compression_atitc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression ATC...!");
            compression = 1;
        }
        else if (extensions.indexOf("GL_EXT_texture_compression_dxt1") >= 0 || extensions.indexOf("GL_EXT_texture_compression_s3tc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression DXT...!");
            compression = 2;
        }
        else if (extensions.indexOf("GL_IMG_texture_compression_pvrtc") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression PVRT...!");
            compression = 0;
        }
        else if (extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture") >= 0) {
            Log.d("Solsatra", "[Render] Got TextureCompression ETC...!");
            compression = 3;
        }
        else {
            Log.d("Solsatra", "[Render] TextureCompression NOT recorgnized...!");
        }
        GLGame.textureCompression = compression;
        // Casts the static context to Activity, so the renderer must be created with an Activity
        // context.
        final Display defaultDisplay = ((Activity)GameRenderer.context).getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // the longer side is passed first
        if (width < height) {
            // Example: a 720x1280 portrait display is passed on as 1280x720.
            final int longer = height;
            height = width;
            width = longer;
        }
        // The resource loader, GLGame's native state and then this renderer's native init run in
        // this order each time the surface is created.
        GLResLoader.init();
        Log.d("Solsatra", "[Render] before nativeinit...!");
        GLGame.nativeInit();
        Log.d("Solsatra", "[Render] after nativeinit...!");
        nativeInit(width, height, GLGame.initMode);
        Log.d("Solsatra", "[Render] Nativeinit... OK!");
        this.frameCount = 0;
    }
    
    static {
        GameRenderer.context = null;
        GameRenderer.keyboardActive = false;
        GameRenderer.surfaceView = null;
        GameRenderer.reserved = 0;
    }
}
