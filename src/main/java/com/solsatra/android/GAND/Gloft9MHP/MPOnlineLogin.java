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

/**
 * Login screen filled from intent extras. OK and Back both send the entered username and password
 * to native code; Cancel only closes.
 */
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
        // Cancel closes without calling nativeMPOnlineLoginSet.
        switch (view.getId()) {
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
        MPOnlineLogin.language = intent.getExtras().getInt("language");
        final String string = intent.getExtras().getString("username");
        final String string2 = intent.getExtras().getString("password");
        final String string3 = intent.getExtras().getString("u_label");
        final String string4 = intent.getExtras().getString("p_label");
        final String string5 = intent.getExtras().getString("l_label");
        final String string6 = intent.getExtras().getString("ok_label");
        final String string7 = intent.getExtras().getString("cancel_label");
        // The layout must be set before the findViewById lookups, which would otherwise return
        // null. The views go into static fields, so onClick and onKeyDown read the most recently
        // created screen's fields.
        this.setContentView(R.layout.mp_online_login);
        (MPOnlineLogin.userField = (EditText)this.findViewById(R.id.user_text_field)).setText((CharSequence)string);
        (MPOnlineLogin.passField = (EditText)this.findViewById(R.id.pass_text_field)).setText((CharSequence)string2);
        (MPOnlineLogin.loginLabel = (TextView)this.findViewById(R.id.login_lable)).setText((CharSequence)string5);
        (MPOnlineLogin.userLabel = (TextView)this.findViewById(R.id.user_lable)).setText((CharSequence)string3);
        (MPOnlineLogin.passLabel = (TextView)this.findViewById(R.id.pass_lable)).setText((CharSequence)string4);
        final Button button = (Button)this.findViewById(R.id.ok_button);
        button.setText((CharSequence)string6);
        button.setOnClickListener(this);
        final Button button2 = (Button)this.findViewById(R.id.cancel_button);
        button2.setText((CharSequence)string7);
        button2.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        Log.i(MPOnlineLogin.logTag, "onKeyDown  " + n);
        if (n == KeyEvent.KEYCODE_BACK) {
            GLGame.nativeMPOnlineLoginSet(true, MPOnlineLogin.userField.getText().toString(), MPOnlineLogin.passField.getText().toString());
            this.onBackPressed();
        }
        else {
            Log.w("GPUTest", "Key " + n + " not handled");
        }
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
