// Stand-in for ExoPlayer 2.8's MediaSourceEventListener: an empty type, as no source reports load events.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
