// Stand-in for ExoPlayer 2.8's DefaultExtractorsFactory: creates no extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
