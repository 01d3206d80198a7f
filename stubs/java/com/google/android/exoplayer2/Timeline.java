// Stand-in for ExoPlayer 2.8's Timeline: an empty type for a listener parameter.
package com.google.android.exoplayer2;

public final class Timeline {
}
