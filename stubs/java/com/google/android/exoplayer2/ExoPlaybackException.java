// Stand-in for ExoPlayer 2.8's ExoPlaybackException: a plain exception for a source that cannot be opened.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Unlike ExoPlayer's, this exception carries no error type.
     */
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
