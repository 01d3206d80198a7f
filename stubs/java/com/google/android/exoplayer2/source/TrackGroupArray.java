// Stand-in for ExoPlayer 2.8's TrackGroupArray: an empty type for a listener parameter.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
