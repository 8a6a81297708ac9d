package com.solsatra.android.GAND.Gloft9MHP;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GLGameTest
{
    ActivityController<GLGame> controller;
    
    @Before
    public void start() {
        NativeEngine.calls.clear();
        controller = Robolectric.buildActivity(GLGame.class).setup();
    }
    
    @Test
    public void startShowsTheSurface() {
        controller.windowFocusChanged(true);
        final ViewGroup content = controller.get().findViewById(android.R.id.content);
        final GameGLSurfaceView view = (GameGLSurfaceView)content.getChildAt(0);
        assertTrue(ReflectionHelpers.getField(view, "renderer") instanceof GameRenderer);
        assertSame(GameRenderer.getKeyboard(), view.getKeyboard());
        assertEquals(Arrays.asList("nativeSetFocus(1)", "nativeResume()"), NativeEngine.calls);
    }
}
