/*
 * Tests ConfigChooser and ContextFactory against a proxy whose eglChooseConfig returns every
 * registered config whatever the spec, so any filtering or ranking seen is the chooser's own. Each
 * spec passed in is kept in specs, and each choice also rewrites GLGame.surfaceConfigType.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EGL callbacks that GLSurfaceView's GL thread makes, played with the test's own EGL10. */
@RunWith(RobolectricTestRunner.class)
public class GameGLSurfaceViewEglTest
{
    final Map<EGLConfig, Map<Integer, Integer>> configs = new HashMap<>();
    final List<int[]> specs = new ArrayList<>();
    final Map<String, Object[]> lastArgs = new HashMap<>();
    final EGLContext context = new EGLContext() {
        @Override
        public GL getGL() {
            return null;
        }
    };
    final EGL10 egl = (EGL10)Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
        lastArgs.put(method.getName(), args);
        switch (method.getName()) {
            case "eglChooseConfig":
                specs.add((int[])args[1]);
                // A null array means a count-only call, which just sets num; otherwise the configs
                // are copied in map order.
                if (args[2] != null) {
                    configs.keySet().toArray((EGLConfig[])args[2]);
                }
                ((int[])args[4])[0] = configs.size();
                return true;
            case "eglGetConfigAttrib":
                ((int[])args[3])[0] = configs.getOrDefault(args[1], Map.of()).getOrDefault(args[2], 0);
                return true;
            case "eglGetError":
                return 12288;
            case "eglCreateContext":
                return context;
            default:
                return true;
        }
    });
    
    // red, green, blue, alpha, depth, stencil, depth encoding (12514)
    EGLConfig config(final int... v) {
        final EGLConfig config = new EGLConfig() {};
        final int[] attribs = { 12324, 12323, 12322, 12321, 12325, 12326, 12514 };
        final Map<Integer, Integer> values = new HashMap<>();
        // Fewer than seven values leave the later attributes unset.
        for (int i = 0; i < v.length; ++i) {
            values.put(attribs[i], v[i]);
        }
        configs.put(config, values);
        return config;
    }
    
    EGLConfig choose(final int surfaceConfigType) {
        GLGame.surfaceConfigType = surfaceConfigType;
        return new GameGLSurfaceView.ConfigChooser(5, 6, 5, 0, 0, 0).chooseConfig(egl, null);
    }
    
    @Test
    public void closestDeepConfigWins() {
        config(8, 8, 8, 8, 24, 8);
        final EGLConfig best = config(5, 6, 5, 0, 24, 0);
        config(5, 6, 5, 0, 8, 0);
        config(5, 6, 5, 0, 16, 0, 0);
        // The depth-24 config matching 5, 6, 5, 0 beats the deeper 8, 8, 8, 8 one and the depth-8
        // and depth-16 ones, and surfaceConfigType becomes 0.
        assertSame(best, choose(1));
        assertEquals(0, GLGame.surfaceConfigType);
    }
    
    @Test
    public void depth16CountsOnlyWithNonlinearEncoding() {
        final EGLConfig best = config(5, 6, 5, 0, 16, 0, 12515);
        config(5, 6, 5, 0, 16, 0, 12516);
        // Only the depth-16 config tagged 12515 is taken, which sets surfaceConfigType to 1; with
        // 12514 or no depth nothing fits and null comes back.
        assertSame(best, choose(0));
        assertEquals(1, GLGame.surfaceConfigType);
        configs.clear();
        config(5, 6, 5, 0, 16, 0, 12514);
        config(5, 6, 5, 0, 0, 0);
        assertNull(choose(0));
    }
    
    @Test
    public void surfaceConfigTypeSelectsTheSpec() {
        config(5, 6, 5, 0, 24, 0);
        choose(1);
        choose(0);
        // Each choose makes two calls that share one spec array: the type 1 spec includes the pair
        // 12514, 12515, and the type 0 spec has no 12514.
        assertTrue(Arrays.toString(specs.get(0)).contains("12514, 12515"));
        assertSame(specs.get(0), specs.get(1));
        assertFalse(Arrays.toString(specs.get(2)).contains("12514"));
        assertSame(specs.get(2), specs.get(3));
    }
    
    @Test(expected = IllegalArgumentException.class)
    public void noConfigThrows() {
        // No configs gives a count of 0, which throws, unlike the null returned when configs exist
        // but none fits.
        choose(0);
    }
    
    @Test
    public void contextIsEs2AndIsDestroyed() {
        final GameGLSurfaceView.ContextFactory factory = new GameGLSurfaceView.ContextFactory();
        assertSame(context, factory.createContext(egl, null, null));
        factory.destroyContext(egl, null, context);
        // createContext must pass exactly these three ints, and destroyContext hands the same
        // context on.
        assertArrayEquals(new int[] { 12440, 2, 12344 }, (int[])lastArgs.get("eglCreateContext")[3]);
        assertSame(context, lastArgs.get("eglDestroyContext")[1]);
    }
}
