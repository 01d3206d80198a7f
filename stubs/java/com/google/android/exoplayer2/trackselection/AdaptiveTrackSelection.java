// Stand-in for ExoPlayer 2.8's AdaptiveTrackSelection: only its Factory, which selects nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        /** The bandwidth meter is not needed, since the stand-in decodes nothing. */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
