/*
 * Keeps one static flag for all instances: start() clears it before playback, and the completion
 * listener, registered on itself, sets it.
 */
package com.solsatra.android.GAND.Gloft9MHP;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * The game's video view. isVideoCompleted() is 1 while no video plays and 0 while one does.
 */
public class MyVideoView extends VideoView implements MediaPlayer.OnCompletionListener
{
    private static int videoCompleted;
    
    public MyVideoView(final Context context) {
        super(context);
        this.setOnCompletionListener(this);
    }
    
    public static int isVideoCompleted() {
        return MyVideoView.videoCompleted;
    }
    
    @Override
    public void start() {
        MyVideoView.videoCompleted = 0;
        super.start();
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        MyVideoView.videoCompleted = 1;
    }
    
    static {
        // Starts at 1, so before any video starts nothing is waited for.
        MyVideoView.videoCompleted = 1;
    }
}
