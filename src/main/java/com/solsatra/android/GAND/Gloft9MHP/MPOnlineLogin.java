/*
 * Shows a login form for online multiplayer whose field values and labels all come from the
 * launching Intent's extras. Pressing OK or Back hands the entered username and password to native
 * code through GLGame.nativeMPOnlineLoginSet, then closes the screen; Cancel closes it without
 * sending. The view references live in static fields set in onCreate, so they point at the most
 * recently created instance.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MPOnlineLogin extends Activity implements View.OnClickListener
{
    private static EditText userField;
    private static EditText passField;
    private static TextView loginLabel;
    private static TextView passLabel;
    private static TextView userLabel;
    private static String logTag;
    private static int language;
    
    @Override
    public void onClick(final View view) {
        Log.i(MPOnlineLogin.logTag, "onClick");
        switch (view.getId()) {
            // OK passes true together with the current field texts to native code.
            case R.id.ok_button: {
                GLGame.nativeMPOnlineLoginSet(true, MPOnlineLogin.userField.getText().toString(), MPOnlineLogin.passField.getText().toString());
            }
            // falls through so that OK also closes the screen
            case R.id.cancel_button: {
                this.onBackPressed();
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        // getExtras() must be non-null, because every value is read from it: the language, the
        // starting username and password, and the five label texts.
        MPOnlineLogin.language = intent.getExtras().getInt("language");
        final String username = intent.getExtras().getString("username");
        final String password = intent.getExtras().getString("password");
        final String userLabelText = intent.getExtras().getString("u_label");
        final String passLabelText = intent.getExtras().getString("p_label");
        final String loginLabelText = intent.getExtras().getString("l_label");
        final String okLabelText = intent.getExtras().getString("ok_label");
        final String cancelLabelText = intent.getExtras().getString("cancel_label");
        // The layout must be set before findViewById, or none of these views would be found.
        this.setContentView(R.layout.mp_online_login);
        (MPOnlineLogin.userField = (EditText)this.findViewById(R.id.user_text_field)).setText(username);
        (MPOnlineLogin.passField = (EditText)this.findViewById(R.id.pass_text_field)).setText(password);
        (MPOnlineLogin.loginLabel = (TextView)this.findViewById(R.id.login_lable)).setText(loginLabelText);
        (MPOnlineLogin.userLabel = (TextView)this.findViewById(R.id.user_lable)).setText(userLabelText);
        (MPOnlineLogin.passLabel = (TextView)this.findViewById(R.id.pass_lable)).setText(passLabelText);
        final Button okButton = (Button)this.findViewById(R.id.ok_button);
        okButton.setText(okLabelText);
        okButton.setOnClickListener(this);
        final Button cancelButton = (Button)this.findViewById(R.id.cancel_button);
        cancelButton.setText(cancelLabelText);
        cancelButton.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Log.i(MPOnlineLogin.logTag, "onKeyDown  " + keyCode);
        // Back sends the current field texts with true, the same as OK, rather than acting like
        // Cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GLGame.nativeMPOnlineLoginSet(true, MPOnlineLogin.userField.getText().toString(), MPOnlineLogin.passField.getText().toString());
            this.onBackPressed();
        }
        else {
            Log.w("GPUTest", "Key " + keyCode + " not handled");
        }
        // Returns false for every key, including Back after it has been handled here.
        return false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(MPOnlineLogin.logTag, "onPause");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(MPOnlineLogin.logTag, "onResume");
    }
    
    static {
        MPOnlineLogin.logTag = "GLGame";
        MPOnlineLogin.language = 0;
    }
}
