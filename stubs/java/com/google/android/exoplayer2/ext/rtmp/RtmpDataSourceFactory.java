// Stand-in for ExoPlayer 2.8's RTMP extension RtmpDataSourceFactory: a DataSource.Factory that
// creates nothing; the stand-in player cannot open rtmp:// URLs and reports an error for them.
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

public final class RtmpDataSourceFactory implements DataSource.Factory {
}
