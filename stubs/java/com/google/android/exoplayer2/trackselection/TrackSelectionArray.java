// Stand-in for ExoPlayer 2.8's TrackSelectionArray: an empty type for a listener parameter.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
