// Stand-in for the Dailymotion Android SDK's PlayerWebView: a WebView that loads the host's embed
// page for a video id and reports a "start" event once that page has finished loading.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dailymotion.android.player.sdk.events.PlayerEvent;

public class PlayerWebView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    private PlayerEventListener playerEventListener;

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the embed page for videoId; "start" goes to the listener when that page has loaded. */
    public void load(String videoId) {
        final String embedUrl = EMBED_URL + Uri.encode(videoId);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (embedUrl.equals(url) && playerEventListener != null) {
                    playerEventListener.onEvent(new PlayerEvent("start"));
                }
            }
        });
        loadUrl(embedUrl);
    }

    /** Does nothing: the embed page is shown as the host serves it. */
    public void setFullscreenButton(boolean fullscreenButton) {
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }
}
