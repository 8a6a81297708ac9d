/*
 * Checks MPOnlineLogin's exits: OK and Back both send the login to native with accepted true and
 * finish, Cancel finishes without sending, and another key does neither.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MPOnlineLoginTest
{
    MPOnlineLogin login;
    
    @Before
    public void start() {
        NativeEngine.calls.clear();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPOnlineLogin.class)
            .putExtra("username", "ann").putExtra("password", "old").putExtra("ok_label", "OK");
        // The password field is overwritten after setup, so sending 'secret' rather than the 'old'
        // extra shows the password is read from the field when OK or Back fires.
        login = Robolectric.buildActivity(MPOnlineLogin.class, intent).setup().get();
        ((EditText)login.findViewById(R.id.pass_text_field)).setText("secret");
    }
    
    @Test
    public void okSendsLoginAndCloses() {
        login.findViewById(R.id.ok_button).performClick();
        // The username sent is the 'ann' given as an extra.
        assertEquals(Collections.singletonList("nativeMPOnlineLoginSet(true, ann, secret)"), NativeEngine.calls);
        assertTrue(login.isFinishing());
    }
    
    @Test
    public void backSendsLoginAndCloses() {
        // onKeyDown is called directly rather than dispatched, so only the activity's own key
        // handling is exercised.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList("nativeMPOnlineLoginSet(true, ann, secret)"), NativeEngine.calls);
        assertTrue(login.isFinishing());
    }
    
    @Test
    public void cancelClosesWithoutSending() {
        login.findViewById(R.id.cancel_button).performClick();
        assertTrue(NativeEngine.calls.isEmpty());
        assertTrue(login.isFinishing());
    }
    
    @Test
    public void otherKeySendsNothing() {
        login.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(NativeEngine.calls.isEmpty());
        assertFalse(login.isFinishing());
    }
}
