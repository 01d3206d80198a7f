// Stand-in for ExoPlayer 2.8's MediaSource: here a source is just the Uri the player opens.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}
