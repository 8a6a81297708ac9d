package com.solsatra.android.GAND.Gloft9MHP;

import android.util.Log;

/**
 * Stand-in for carrier billing (BOKU) and in-app billing (IAB), which are not rebuilt here: every
 * purchase is answered unpaid.
 */
class Billing
{
    public static boolean purchase(final String service) {
        Log.d("Billing", "[Billing] " + service + " purchase answered unpaid (stand-in)");
        return false;
    }
}
