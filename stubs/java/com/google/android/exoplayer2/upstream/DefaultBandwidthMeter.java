// Stand-in for ExoPlayer 2.8's DefaultBandwidthMeter: measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
