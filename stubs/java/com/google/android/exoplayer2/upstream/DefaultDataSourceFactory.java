// Stand-in for ExoPlayer 2.8's DefaultDataSourceFactory: a DataSource.Factory that creates nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /** The arguments are not needed: the stand-in player opens the source's URL itself. */
    public DefaultDataSourceFactory(Context context, String userAgent,
            DefaultBandwidthMeter bandwidthMeter) {
    }
}
