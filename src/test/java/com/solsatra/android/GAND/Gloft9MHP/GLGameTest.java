/*
 * Checks lifecycle rules through two ordered records: the native calls the shadows append to
 * NativeEngine.calls and the GL method names in glCalls. Focus changes decide whether native
 * resumes or whether a pending purchase, an unfinished video or an active GLiveMain goes first.
 * The pause flags decide whether frames only clear.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** GLGame launched in Robolectric; the test plays the GL thread's part with its own GL10. */
@RunWith(RobolectricTestRunner.class)
public class GLGameTest
{
    ActivityController<GLGame> controller;
    GameGLSurfaceView view;
    GameRenderer renderer;
    final List<String> glCalls = new ArrayList<>();
    String extensions = "";
    /**
     * Every method other than glGetString answers null, which only void or object-returning GL
     * methods accept.
     */
    final GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
        glCalls.add(method.getName());
        return method.getName().equals("glGetString") ? extensions : null;
    });
    
    @Before
    public void start() {
        // These statics outlive the previous test's activity, so each test starts unpaused,
        // unfocused and unlocked, with no launch pending and billing inactive.
        GameGLSurfaceView.paused = GameGLSurfaceView.pendingPause = GameGLSurfaceView.hasFocus = false;
        GLGame.focusLockRequested = GLGame.focusLockActive = GLiveMain.isActive = false;
        GLGame.launchBokuPending = GLGame.launchIabPending = NativeEngine.activeInAppBilling = 0;
        NativeEngine.calls.clear();
        // setup() runs create, start and resume, so the view is already resumed when a test
        // begins.
        controller = Robolectric.buildActivity(GLGame.class).setup();
        view = (GameGLSurfaceView)((ViewGroup)controller.get().findViewById(android.R.id.content)).getChildAt(0);
        renderer = ReflectionHelpers.getField(view, "renderer");
    }
    
    @Test
    public void startShowsTheSurface() {
        controller.windowFocusChanged(true);
        assertNotNull(renderer);
        assertSame(GameRenderer.getKeyboard(), view.getKeyboard());
        // A plain focus gain sets focus and then resumes native, in that order.
        assertEquals(Arrays.asList("nativeSetFocus(1)", "nativeResume()"), NativeEngine.calls);
    }
    
    @Test
    public void surfaceCreatedDetectsCompressionAndInitsNative() {
        // Each row pairs a GL_EXTENSIONS string with the textureCompression the renderer must
        // store: pvrtc with ATC gives 1, ETC1 with s3tc gives 2, ETC1 with pvrtc gives 0, ETC1
        // alone gives 3, and none of these gives -1.
        final String[][] cases = {
            { "GL_IMG_texture_compression_pvrtc GL_AMD_compressed_ATC_texture", "1" },
            { "GL_OES_compressed_ETC1_RGB8_texture GL_EXT_texture_compression_s3tc", "2" },
            { "GL_OES_compressed_ETC1_RGB8_texture GL_IMG_texture_compression_pvrtc", "0" },
            { "GL_OES_compressed_ETC1_RGB8_texture", "3" },
            { "GL_OES_depth24", "-1" } };
        GLGame.initMode = 7;
        for (final String[] c : cases) {
            extensions = c[0];
            renderer.onSurfaceCreated(gl, null);
            assertEquals(c[0], Integer.parseInt(c[1]), GLGame.textureCompression);
        }
        // GLGame's nativeInit comes first, and the renderer's follows with initMode 7 as its third
        // argument.
        assertEquals("nativeInit()", NativeEngine.calls.get(0));
        assertEquals("nativeInit(470, 320, 7)", NativeEngine.calls.get(1));
        assertSame(controller.get().getAssets(), GLResLoader.assetManager);
    }
    
    @Test
    public void framesAreBlackWhilePausedThenThirtyTimesAfterFocus() {
        // pendingPause makes the first frame pause native once, and paused makes both frames clear
        // without nativeRender.
        GameGLSurfaceView.paused = GameGLSurfaceView.pendingPause = true;
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        assertEquals(Collections.singletonList("nativePause()"), NativeEngine.calls);
        assertEquals(2, Collections.frequency(glCalls, "glClear"));
        controller.windowFocusChanged(true);
        NativeEngine.calls.clear();
        glCalls.clear();
        // 31 frames tell the counts apart: every one renders, but only 30 clear.
        for (int i = 0; i < 31; ++i) {
            renderer.onDrawFrame(gl);
        }
        assertEquals(30, Collections.frequency(glCalls, "glClear"));
        assertEquals(31, Collections.frequency(NativeEngine.calls, "nativeRender()"));
    }
    
    @Test
    public void framesRenderWithoutFocusOnlyWhileInAppBillingIsActive() {
        // hasFocus is still false from start(), so rendering waits on nativeIsActiveInAppBilling
        // answering 1.
        renderer.onDrawFrame(gl);
        assertFalse(NativeEngine.calls.contains("nativeRender()"));
        NativeEngine.activeInAppBilling = 1;
        renderer.onDrawFrame(gl);
        assertTrue(NativeEngine.calls.contains("nativeRender()"));
    }
    
    @Test
    public void surfaceChangeReachesNative() {
        renderer.onSurfaceChanged(gl, 800, 480);
        assertEquals(Collections.singletonList("nativeResize(800, 480)"), NativeEngine.calls);
    }
    
    @Test
    public void focusLossPausesNativeAndLockIgnoresChanges() {
        controller.windowFocusChanged(true);
        NativeEngine.calls.clear();
        controller.windowFocusChanged(false);
        assertEquals(Arrays.asList("nativeSetFocus(0)", "nativePause()"), NativeEngine.calls);
        assertTrue(GameGLSurfaceView.paused && GameGLSurfaceView.pendingPause);
        NativeEngine.calls.clear();
        // With the lock requested and active, a focus gain is dropped whole: there is no native
        // call and hasFocus is unchanged.
        GLGame.focusLockRequested = GLGame.focusLockActive = true;
        view.onWindowFocusChanged(true);
        assertTrue(NativeEngine.calls.isEmpty());
        assertFalse(GameGLSurfaceView.hasFocus);
    }
    
    @Test
    public void focusGainLaunchesPendingPurchaseOnceInsteadOfResuming() {
        // Each pending launch takes nativeResume's place on one focus gain and is cleared; the
        // stub Billing answers unpaid, as the log shows.
        GLGame.launchBokuPending = 1;
        view.onWindowFocusChanged(true);
        GLGame.launchIabPending = 1;
        view.onWindowFocusChanged(true);
        assertEquals(Arrays.asList("nativeSetFocus(1)", "nativeSetFocus(1)"), NativeEngine.calls);
        assertEquals(0, GLGame.launchBokuPending + GLGame.launchIabPending);
        assertTrue(ShadowLog.getLogsForTag("Solsatra").stream().anyMatch(l -> l.msg.equals("[GLGame] IAB paid: false")));
        view.onWindowFocusChanged(true);
        // Index 3, since the third gain records its own nativeSetFocus(1) before resuming.
        assertEquals("nativeResume()", NativeEngine.calls.get(3));
    }
    
    @Test
    public void focusGainWaitsForTheVideo() {
        final MyVideoView video = new MyVideoView(controller.get());
        // start() sets the shared videoCompleted to 0, so a focus gain skips nativeResume until
        // onCompletion, called here with no player, sets it to 1.
        video.start();
        view.onWindowFocusChanged(true);
        video.onCompletion(null);
        view.onWindowFocusChanged(true);
        assertEquals(Arrays.asList("nativeSetFocus(1)", "nativeSetFocus(1)", "nativeResume()"), NativeEngine.calls);
    }
    
    @Test
    public void activeGLLiveIsRelaunchedAndKeepsNativeRunning() {
        GLGame.glLiveLaunchArg = 3;
        GLiveMain.isActive = true;
        // An active GLiveMain is started again with glLiveLaunchArg as its "arg" extra instead of
        // native resuming, and the later focus loss records focus 0 without pausing.
        view.onWindowFocusChanged(true);
        final Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GLiveMain.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("arg", 0));
        view.onWindowFocusChanged(false);
        assertEquals(Arrays.asList("nativeSetFocus(1)", "nativeSetFocus(0)"), NativeEngine.calls);
    }
    
    @Test
    public void nativeKeyboardCallsShowAndHideTheSoftInput() {
        final InputMethodManager imm = (InputMethodManager)controller.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        GameRenderer.keyboardActive = true;
        // setKeyboard(1, ...) must show the soft input and clear keyboardActive, and
        // setKeyboard(0, ...) hides it.
        GameRenderer.setKeyboard(1, "", 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertFalse(GameRenderer.keyboardActive);
        GameRenderer.setKeyboard(0, "", 0);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
    
    @Test
    public void destroyLeavesTheRendererWithoutContextAndSwapNeedsNoSurface() {
        // After destroy the renderer drops both the static context and the view's reference, yet
        // swapEGLBuffers must still return without throwing.
        controller.pause().stop().destroy();
        assertNull(GameRenderer.context);
        assertNull(ReflectionHelpers.getField(view, "renderer"));
        GameRenderer.swapEGLBuffers();
    }
}
