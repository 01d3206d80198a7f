// Stand-in for ExoPlayer 2.8's SimpleExoPlayer: decodes nothing. prepare() only checks, off the
// main thread, that the source's URL can be opened, then reports "ready" or an error to the
// listeners on the main thread.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    private static final int STATE_READY = 3;
    private static final int TIMEOUT_MS = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ExoPlayer.EventListener> listeners =
            new CopyOnWriteArrayList<ExoPlayer.EventListener>();
    private boolean playWhenReady;
    /** Main thread only. Raised by every prepare(), stop() and release(), so older results are dropped. */
    private int attempt;

    SimpleExoPlayer() {
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Only stored for the next ready report; unlike ExoPlayer, no state change reaches the
        // listeners.
        this.playWhenReady = playWhenReady;
    }

    public void prepare(MediaSource mediaSource) {
        // Unlike ExoPlayer, no buffering state comes first: listeners hear only ready or an error.
        final int thisAttempt = ++attempt;
        final Uri uri = mediaSource.getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Exception failure = open(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisAttempt == attempt) {
                            report(uri, failure);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer stand-in").start();
    }

    public void stop() {
        // Unlike ExoPlayer, no idle state is reported; a pending prepare result is just dropped.
        attempt++;
    }

    public void release() {
        attempt++;
    }

    /** Always null: no video is decoded, so no format is ever known. */
    public Format getVideoFormat() {
        return null;
    }

    private void report(Uri uri, Exception failure) {
        for (ExoPlayer.EventListener listener : listeners) {
            if (failure == null) {
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            } else {
                listener.onPlayerError(new ExoPlaybackException("Cannot open " + uri, failure));
            }
        }
    }

    /** Returns null when an HTTP(S) GET of the URL answers below 400, else the reason it failed. */
    private static Exception open(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return new IOException("Unsupported scheme: " + scheme);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1 || responseCode >= 400) {
                return new IOException("HTTP response code " + responseCode);
            }
            return null;
        } catch (Exception e) {
            return e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
