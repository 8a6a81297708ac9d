/*
 * Copies GameRenderer.context's AssetManager into a static field, so init() must run only after
 * that context is set.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.content.res.AssetManager;

/**
 * Holds the running game's assets, where the native engine reads the game's files.
 */
class GLResLoader
{
    public static AssetManager assetManager;
    
    public static void init() {
        GLResLoader.assetManager = GameRenderer.context.getAssets();
    }
}
