// Stand-in for ExoPlayer 2.8's TrackSelection: only the Factory type, as nothing selects tracks.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
