/*
 * Sets up the game's OpenGL ES surface and relays window focus changes to native code. The
 * constructor installs a context factory and a config chooser, then attaches a GameRenderer.
 * Losing focus sets the static paused and pendingPause flags, which GameRenderer.onDrawFrame reads
 * on the render thread to blank the screen and run a queued nativePause. Regaining focus clears
 * paused only once a video has completed. ConfigChooser asks EGL for configs matching one of two
 * attribute lists, picked by GLGame.surfaceConfigType, then scores them and writes the winning
 * kind back to that same field, so each choice steers the next one.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class GameGLSurfaceView extends GLSurfaceView
{
    private GameRenderer renderer;
    /**
     * Read by GameRenderer.onDrawFrame on the render thread: while true, each frame is cleared to
     * black and nativeRender is not called.
     */
    public static boolean paused;
    /**
     * Set together with paused on focus loss; onDrawFrame calls nativePause once when it sees this
     * set, then clears it.
     */
    public static boolean pendingPause;
    /**
     * Last window focus seen by onWindowFocusChanged; onDrawFrame calls nativeRender only while
     * this is true or native in-app billing reports active.
     */
    public static boolean hasFocus;
    
    public GameGLSurfaceView(final Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.renderer = new GameRenderer(context, this);
        Log.d("Solsatra", "[Surface] init translucent=" + false + " depth=" + 0 + " stencil=" + 0);
        // The context factory and config chooser must both be installed before setRenderer,
        // because GLSurfaceView refuses them afterwards. The request is 5-6-5 colour with no
        // alpha, depth or stencil, matching the log line above.
        this.setEGLContextFactory(new ContextFactory());
        this.setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 0, 0));
        this.setRenderer(this.renderer);
    }
    
    /**
     * Drains pending EGL errors: eglGetError reports the current error and resets it to
     * EGL_SUCCESS, so the loop logs what is pending and then stops. Calling it before
     * eglCreateContext keeps earlier errors from being reported as that call's.
     */
    static void checkEglError(final String prompt, final EGL10 egl10) {
        while (true) {
            final int error = egl10.eglGetError();
            if (error == EGL10.EGL_SUCCESS) {
                break;
            }
            Log.d("Solsatra", "[Surface] EGL error: prompt" + prompt + " error " + error);
        }
    }
    
    public final VirtualKeyboard getKeyboard() {
        return GameRenderer.getKeyboard();
    }
    
    public static native void nativePause();
    
    public static native void nativeResume();
    
    private static native void nativeSetFocus(final int focus);
    
    /**
     * Clears GameRenderer's static context and drops this view's renderer reference.
     * onWindowFocusChanged uses renderer when focus is gained, so it must not run after this.
     */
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
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // Focus events are ignored only while GLGame.focusLockRequested and GLGame.focusLockActive
        // are both true; otherwise the static flags and GLGame.hasWindowFocus follow the new
        // focus.
        if (!GLGame.focusLockRequested || !GLGame.focusLockActive) {
            GameGLSurfaceView.hasFocus = hasFocus;
            GLGame.hasWindowFocus = hasFocus;
            Log.d("Solsatra", "[Surface] onWindowFocusChanged........" + hasFocus);
            if (hasFocus) {
                nativeSetFocus(1);
                // Resetting frameCount makes onDrawFrame clear to black before native rendering
                // for the next 30 frames.
                this.renderer.frameCount = 0;
                // Only the first matching branch runs. A pending GLive, BOKU or in-app billing
                // launch takes priority. Native code is resumed only when none of those apply and
                // MyVideoView reports its video completed (1); otherwise paused stays true.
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
                // pendingPause makes onDrawFrame also run nativePause on the render thread. The
                // direct call below is skipped while GLive is active, which leaves only that
                // queued call.
                GameGLSurfaceView.paused = true;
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
    
    /**
     * Chooses an EGL config in two steps: eglChooseConfig filters by one of two static attribute
     * lists, then chooseBestConfig scores the returned configs by their distance from the sizes
     * given to the constructor.
     */
    static class ConfigChooser implements GLSurfaceView.EGLConfigChooser
    {
        private static int glesVersionBit;
        /**
         * Used when GLGame.surfaceConfigType is 1. It adds the attribute 12514 = 12515 pair that
         * the depth-16 scoring also checks; fallbackConfigSpec is the same list without that pair.
         */
        private static int[] preferredConfigSpec;
        private static int[] fallbackConfigSpec;
        private int greenSize;
        /**
         * One-element out array shared by every getConfigAttrib call; each result must be read
         * before the next query overwrites it.
         */
        private int[] attribValue;
        private int redSize;
        private int blueSize;
        private int alphaSize;
        private int depthSize;
        private int stencilSize;
        private int depthEncoding;
    
        public ConfigChooser(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final int depthSize, final int stencilSize) {
            this.attribValue = new int[1];
            this.redSize = redSize;
            this.greenSize = greenSize;
            this.blueSize = blueSize;
            this.alphaSize = alphaSize;
            this.depthSize = depthSize;
            this.stencilSize = stencilSize;
            // Target for attribute 12514 in the depth-16 scoring; a config whose value equals it
            // adds nothing to the distance.
            this.depthEncoding = 12515;
        }
    
        /**
         * Returns the queried value, or 0 when eglGetConfigAttrib fails.
         */
        private int getConfigAttrib(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig, final int attribute, final int defaultValue) {
            if (egl10.eglGetConfigAttrib(eglDisplay, eglConfig, attribute, this.attribValue)) {
                return this.attribValue[0];
            }
            return 0;
        }
    
        // Picks the config closest to the requested sizes; 16-bit depth configs also score the depth encoding (attribute 12514).
        private EGLConfig chooseBestConfig(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig[] configs) {
            Log.d("Solsatra", "[Surface] We are choosing the best configuration..............");
            // 1000 acts as the rejection score. A config is taken only if its distance is strictly
            // below the current best, so ties keep the earlier config; if nothing scores under
            // 1000, null is returned.
            int bestDistance = 1000;
            EGLConfig bestConfig = null;
            int depth = 0;
            // Rejected configs set the loop variable and distance back to the current best, so the
            // unconditional updates at the end of the body leave the best unchanged.
            for (EGLConfig config : configs) {
                depth = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_DEPTH_SIZE, 0);
                final int stencil = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_STENCIL_SIZE, 0);
                int distance;
                // Depth of exactly 16 needs enough stencil and a depth encoding of at least 12515. The
                // difference from 12515 is added to the distance.
                if (depth == 16) {
                    final int encoding = this.getConfigAttrib(egl10, eglDisplay, config, 12514, 0);
                    if (stencil >= this.stencilSize && encoding >= 12515) {
                        final int redDistance = Math.abs(this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_RED_SIZE, 0) - this.redSize);
                        final int greenDistance = Math.abs(this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_GREEN_SIZE, 0) - this.greenSize);
                        final int blueDistance = Math.abs(this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_BLUE_SIZE, 0) - this.blueSize);
                        final int alphaDistance = Math.abs(this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_ALPHA_SIZE, 0) - this.alphaSize);
                        final int encodingDistance = Math.abs(this.getConfigAttrib(egl10, eglDisplay, config, 12514, 0) - this.depthEncoding);
                        // Example with the 5-6-5-0 request: a depth-16 config with R5 G6 B5 A0 and
                        // encoding 12515 scores 0. With R8 G8 B8 A8 it scores 3+2+3+8 = 16.
                        distance = encodingDistance + (redDistance + greenDistance + blueDistance + alphaDistance);
                    }
                    else {
                        distance = bestDistance;
                    }
                    if (distance >= bestDistance) {
                        distance = bestDistance;
                        config = bestConfig;
                    }
                    else {
                        // Marks the current best as a depth-16 config; chooseConfig reads this on
                        // its next call to pick preferredConfigSpec.
                        GLGame.surfaceConfigType = 1;
                        Log.d("Solsatra", "[Surface] Considering Config distance=" + distance + " mDepthSize=" + depth + " mStencilSize=" + this.stencilSize);
                    }
                }
                else if (depth <= 16 || stencil < this.stencilSize) {
                    distance = bestDistance;
                    config = bestConfig;
                }
                else {
                    final int red = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_RED_SIZE, 0);
                    final int green = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_GREEN_SIZE, 0);
                    final int blue = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_BLUE_SIZE, 0);
                    final int alpha = this.getConfigAttrib(egl10, eglDisplay, config, EGL10.EGL_ALPHA_SIZE, 0);
                    final int rgbDistance = Math.abs(red - this.redSize) + Math.abs(green - this.greenSize) + Math.abs(blue - this.blueSize);
                    // Deeper configs are scored on colour and alpha only, with no encoding term.
                    // For example, R8 G8 B8 A0 against 5-6-5-0 gives 3+2+3+0 = 8.
                    distance = Math.abs(alpha - this.alphaSize) + rgbDistance;
                    if (distance >= bestDistance) {
                        distance = bestDistance;
                        config = bestConfig;
                    }
                    else {
                        // Set to 0 whenever a deeper config becomes the best. The type therefore
                        // reflects the kind accepted last, which is the final choice.
                        GLGame.surfaceConfigType = 0;
                        Log.d("Solsatra", "[Surface] Considering Config distance=" + distance + " mDepthSize=" + depth + " mStencilSize=" + this.stencilSize);
                    }
                }
                bestDistance = distance;
                bestConfig = config;
            }
            Log.d("Solsatra", "[Surface] Final choice: mDepthSize=" + depth + " mStencilSize=" + this.stencilSize + ". Type: " + GLGame.surfaceConfigType);
            printConfig(egl10, eglDisplay, bestConfig);
            return bestConfig;
        }
    
        private static void printConfig(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig) {
            final int[] attributes = { 12320, 12321, 12322, 12323, 12324, 12325, 12326, 12327, 12328, 12329, 12330, 12331, 12332, 12333, 12334, 12335, 12336, 12337, 12338, 12339, 12340, 12343, 12342, 12341, 12345, 12346, 12347, 12348, 12349, 12350, 12351, 12352, 12354 };
            final String[] namesWithDepthEncoding = { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_DEPTH_ENCODING_NV", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT" };
            final String[] names = { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT" };
            final int[] value = new int[1];
            for (int i = 0; i < attributes.length; ++i) {
                egl10.eglGetConfigAttrib(eglDisplay, eglConfig, attributes[i], value);
            }
        }
    
        @Override
        public EGLConfig chooseConfig(final EGL10 egl10, final EGLDisplay eglDisplay) {
            // The first eglChooseConfig call passes a null array only to learn how many configs
            // match; the second fills an array of that size. Both use the same spec, picked by the
            // surfaceConfigType left from an earlier choice.
            final int[] numConfig = new int[1];
            if (GLGame.surfaceConfigType == 1) {
                egl10.eglChooseConfig(eglDisplay, preferredConfigSpec, null, 0, numConfig);
            }
            else {
                egl10.eglChooseConfig(eglDisplay, fallbackConfigSpec, null, 0, numConfig);
            }
            final int numConfigs = numConfig[0];
            Log.d("Solsatra", "[Surface] chooseConfig: num_config " + numConfigs);
            // Throws IllegalArgumentException when the picked spec matches nothing; the other spec
            // is not tried.
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            final EGLConfig[] configs = new EGLConfig[numConfigs];
            if (GLGame.surfaceConfigType == 1) {
                egl10.eglChooseConfig(eglDisplay, preferredConfigSpec, configs, numConfigs, numConfig);
            }
            else {
                egl10.eglChooseConfig(eglDisplay, fallbackConfigSpec, configs, numConfigs, numConfig);
            }
            Log.d("Solsatra", "[Surface] choosing Configuration........... ");
            return this.chooseBestConfig(egl10, eglDisplay, configs);
        }
    
        static {
            glesVersionBit = 4;
            preferredConfigSpec = new int[] { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, 12514, 12515, EGL10.EGL_RENDERABLE_TYPE, glesVersionBit, EGL10.EGL_NONE };
            fallbackConfigSpec = new int[] { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, glesVersionBit, EGL10.EGL_NONE };
        }
    }
    
    static class ContextFactory implements GLSurfaceView.EGLContextFactory
    {
        private static int contextClientVersion;
    
        @Override
        public EGLContext createContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig) {
            GameGLSurfaceView.checkEglError("Before eglCreateContext", egl10);
            // The attribute list sets key contextClientVersion to 2 and ends with EGL_NONE; no
            // shared context is passed.
            final EGLContext context = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] { contextClientVersion, 2, EGL10.EGL_NONE });
            GameGLSurfaceView.checkEglError("After eglCreateContext", egl10);
            return context;
        }
    
        @Override
        public void destroyContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLContext eglContext) {
            egl10.eglDestroyContext(eglDisplay, eglContext);
        }
    
        static {
            contextClientVersion = 12440;
        }
    }
}
