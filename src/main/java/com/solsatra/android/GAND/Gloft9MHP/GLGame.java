/*
 * Builds one GameGLSurfaceView as the whole screen and forwards pause, resume and destroy to it.
 * The static fields carry flags between the activity, the view, the renderer and native code for
 * the life of the process. Every static launcher reaches the activity through instance, so
 * onCreate must have run before any of them.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The launcher activity: shows the GameGLSurfaceView and holds the state that the surface, the
 * renderer and the native engine share.
 */
public class GLGame extends Activity
{
    public static GLGame instance;
    public static int surfaceConfigType;
    public static int textureCompression;
    public static int initMode;
    public static int launchBokuPending;
    public static int launchIabPending;
    public static boolean focusLockRequested;
    public static boolean focusLockActive;
    public static boolean hasWindowFocus;
    public static int glLiveLaunchArg;
    private GameGLSurfaceView surfaceView;
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Holds the most recent GLGame, and launchGLLive starts GLiveMain from it.
        GLGame.instance = this;
        this.surfaceView = new GameGLSurfaceView(this);
        this.setContentView(this.surfaceView);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        this.surfaceView.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.surfaceView.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.surfaceView.destroy();
    }
    
    public static void launchGLLive(final int arg) {
        final Intent intent = new Intent(GLGame.instance, GLiveMain.class);
        intent.putExtra("arg", arg);
        GLGame.instance.startActivity(intent);
    }
    
    public static void launchBOKU() {
        // The flag is cleared before purchasing, so a pending launch is used up once whatever
        // Billing.purchase answers; its result is only logged.
        GLGame.launchBokuPending = 0;
        Log.d("Solsatra", "[GLGame] BOKU paid: " + Billing.purchase("BOKU"));
    }
    
    public static void launchGLIAB() {
        GLGame.launchIabPending = 0;
        Log.d("Solsatra", "[GLGame] IAB paid: " + Billing.purchase("IAB"));
    }
    
    public static native void nativeInit();
    
    public static native void nativeMPOnlineLoginSet(final boolean accepted, final String username, final String password);
    
    public native int nativeIsActiveInAppBilling();
    
    static {
        // Runs when the class initialises, before any of its native methods can be called.
        System.loadLibrary("game");
    }
}
