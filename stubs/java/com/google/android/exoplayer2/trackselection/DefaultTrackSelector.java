// Stand-in for ExoPlayer 2.8's DefaultTrackSelector: accepted by ExoPlayerFactory, selects nothing.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    /** The factory is not needed, since the stand-in decodes nothing. */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
