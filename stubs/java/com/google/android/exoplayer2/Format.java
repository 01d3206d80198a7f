// Stand-in for ExoPlayer 2.8's Format: only the video width and height.
package com.google.android.exoplayer2;

public final class Format {

    public final int width;
    public final int height;

    Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
