// Stand-in for ExoPlayer 2.8's PlayerView: a plain empty FrameLayout, as no video is decoded.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: the stand-in player has no picture to show. */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
