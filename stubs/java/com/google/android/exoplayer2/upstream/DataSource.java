// Stand-in for ExoPlayer 2.8's DataSource: only the Factory type, as the player opens URLs itself.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
