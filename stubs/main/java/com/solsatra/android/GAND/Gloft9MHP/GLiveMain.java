package com.solsatra.android.GAND.Gloft9MHP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the GLLive online service, which is not rebuilt here: an empty screen that counts
 * as active from its creation until the player leaves it with Back.
 */
public class GLiveMain extends Activity
{
    public static boolean isActive;
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        GLiveMain.isActive = true;
    }
    
    @Override
    public void onBackPressed() {
        GLiveMain.isActive = false;
        super.onBackPressed();
    }
}
