/*
 * Follows a video from a tap on home into VideoPlayActivity, through each kind of player it picks
 * from the intent. Youtube, vimeo and dailymotion use web pages, streams use ExoPlayer with
 * fallbacks, and other files use a VideoView. Taps go through image, which lays out both the outer
 * category list and the inner row so that the view holder exists. tapVideo then waits for the
 * adapter to start the player and takes that intent. Each player is built from the intent with
 * Robolectric, and the paused main looper is advanced by hand wherever the player schedules work.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Rational;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Utils.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class PlayTest extends AppTestCase {

    @Test
    public void homeTapChecksTheVideoThenRecordsAndOpensIt() {
        MainActivity main = launchHome();
        image(main, 1, 2).performClick(); // 106 Sports Archive Replay, withdrawn
        // The availability check answers later, so the toast is waited for rather than read at
        // once.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This video is not available right now.", ShadowToast.getTextOfLatestToast());
        // A withdrawn video must start nothing, not even a player that would later show an error.
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent play = tapVideo(main, 0, 0); // 101 World News Live
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("video_id"));
        assertEquals("youtube", play.getStringExtra("player_name"));
        assertEquals("dQw4w9WgXcQ", play.getStringExtra("video_code"));
        assertEquals("World News Live", play.getStringExtra("video_title"));
        // The tap also records the video; a size of 1 below shows that the refused tap on 106 was
        // not recorded.
        assertEquals("101", new DatabaseHandler(main).getAllHistory().get(0).getVideoid());
        assertEquals(1, new DatabaseHandler(main).getAllHistory().size());
    }

    @Test
    public void webPlayersLoadTheirPages() {
        MainActivity main = launchHome();
        VideoPlayActivity youtube = play(tapVideo(main, 0, 0));
        // The youtube player loads the app's own page on BASE_URL with the video code, not a
        // youtube address.
        assertEquals(Utils.BASE_URL + "action_app=video_view&video_id=dQw4w9WgXcQ", loaded(youtube, R.id.webview_player));
        VideoPlayActivity vimeo = play(tapVideo(main, 1, 0));
        assertEquals("https://player.vimeo.com/video/76979871", loaded(vimeo, R.id.webview_player));

        VideoPlayActivity daily = play(tapVideo(main, 1, 1));
        WebView player = daily.findViewById(R.id.dailymotionPlayer);
        String embed = "https://www.dailymotion.com/embed/video/x7tgad0";
        assertEquals(embed, shadowOf(player).getLastLoadedUrl());
        // The dailymotion view stays hidden until its page has finished. Robolectric's WebView
        // fetches nothing, so onPageFinished is called by hand.
        assertEquals(View.GONE, daily.daliy_relative_video.getVisibility());
        shadowOf(player).getWebViewClient().onPageFinished(player, embed);
        assertEquals(View.VISIBLE, daily.daliy_relative_video.getVisibility());
    }

    /** The player, recording the ratio of each picture-in-picture request it makes. */
    public static class RecordingPlayer extends VideoPlayActivity {
        /**
         * One entry per request, in call order, so a second request would lengthen the list and
         * fail the equality check.
         */
        final List<Rational> ratios = new ArrayList<>();

        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams params) {
            ratios.add(params.getAspectRatio());
            // Calls through so the player's own handling still runs.
            return super.enterPictureInPictureMode(params);
        }
    }

    @Test
    public void leavingAWebVideoAsksPictureInPictureForThePagesRatio() {
        MainActivity main = launchHome();
        // The adapter's intent is redirected to RecordingPlayer with every extra kept, so the
        // recording subclass plays the same video.
        Intent intent = tapVideo(main, 0, 0).setClass(main, RecordingPlayer.class); // 101, youtube
        RecordingPlayer youtube = Robolectric.buildActivity(RecordingPlayer.class, intent).setup().get();
        WebView page = youtube.findViewById(R.id.webview_player);
        // The page reports full progress before leaving; the 3:2 ratio expected below is asked for
        // once this has happened.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        youtube.onUserLeaveHint();
        assertEquals(Arrays.asList(new Rational(3, 2)), youtube.ratios);
    }

    @Test
    public void streamsFallBackFromPlayerToPlayer() {
        MainActivity main = launchHome();
        // 102, an .m3u8, here on a closed port of this machine; looked at before the looper runs
        // ExoPlayer's answer
        String stream = "http://127.0.0.1:1/news/playlist.m3u8";
        ActivityController<VideoPlayActivity> opening = Robolectric.buildActivity(VideoPlayActivity.class,
                tapVideo(main, 0, 1).putExtra("video_url", stream)).create();
        assertEquals(View.VISIBLE, opening.get().expo_player_view.getVisibility());
        final VideoPlayActivity hls = opening.start().resume().visible().get();
        // The fallback arrives after ExoPlayer's failure is delivered, so it is waited for.
        waitFor("the web fallback", () -> loaded(hls, R.id.webview_player) != null);
        assertEquals(stream, loaded(hls, R.id.webview_player));

        final VideoPlayActivity rtmp = play(tapVideo(main, 0, 2)); // 103, rtmp://
        // Without this idle the VideoView has no path set yet.
        idle100ms();
        assertEquals("rtmp://live.example.com/app/newsradio", shadowOf(rtmp.video_other_view).getVideoPath());
        // For rtmp, a VideoView error moves playback to ExoPlayer. ExoPlayer's own failure then
        // ends in the not-available text, and the web view is never loaded.
        shadowOf(rtmp.video_other_view).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, rtmp.expo_player_view.getVisibility());
        waitFor("ExoPlayer to fail", () -> notAvailable(rtmp).getVisibility() == View.VISIBLE);
        assertEquals(variable("video_not_available"), notAvailable(rtmp).getText().toString());
        assertNull(loaded(rtmp, R.id.webview_player));
    }

    @Test
    public void playersStoppedOnLeavingPlayAgainOnReturn() throws IOException {
        MainActivity main = launchHome();
        // 102 on a port of this machine that answers nothing, then nothing at all once closed:
        // the first prepare fails only after the stop, and a prepare on return fails at once,
        // each failure bringing the web fallback
        ActivityController<VideoPlayActivity> hls;
        // A listener on a free loopback port that never accepts or answers, so the first prepare
        // is still pending when the activity is stopped.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String stream = "http://127.0.0.1:" + silent.getLocalPort() + "/news/playlist.m3u8";
            hls = Robolectric.buildActivity(VideoPlayActivity.class,
                    tapVideo(main, 0, 1).putExtra("video_url", stream)).setup().pause().stop();
        }
        // The waitFor below can only pass if this return starts a new prepare against the now
        // closed port.
        hls.restart().resume();
        waitFor("the prepare after the return", () -> loaded(hls.get(), R.id.webview_player) != null);

        ActivityController<VideoPlayActivity> mp4 = Robolectric.buildActivity(VideoPlayActivity.class, tapVideo(main, 2, 0)).setup();
        idle100ms();
        mp4.pause().stop();
        // On leaving, the VideoView is stopped, and on return it is started again.
        assertEquals(ShadowVideoView.STOP, shadowOf(mp4.get().video_other_view).getCurrentVideoState());
        mp4.restart().resume();
        assertEquals(ShadowVideoView.START, shadowOf(mp4.get().video_other_view).getCurrentVideoState());
    }

    @Test
    public void aPictureInPicturePlayerClosedForANewVideoLeavesTheNewOneOpen() {
        MainActivity main = launchHome();
        ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class, tapVideo(main, 0, 0)).setup();
        // Enters picture-in-picture by calling the callback directly, as the system would.
        first.get().onPictureInPictureModeChanged(true, first.get().getResources().getConfiguration());
        Intent next = tapVideo(main, 1, 0);
        // Opening another video while a player is in picture-in-picture finishes the old one.
        assertTrue(first.get().isFinishing());
        VideoPlayActivity second = play(next);
        // The old player is torn down only after the new one is open; its destroy must leave the
        // new player running.
        first.pause().stop().destroy();
        assertFalse(second.isFinishing());
    }

    @Test
    public void otherFilesPlayInVideoViewAndAviErrorsStopThere() {
        MainActivity main = launchHome();
        Intent intent = tapVideo(main, 2, 0); // 107, .mp4
        VideoPlayActivity mp4 = play(intent);
        idle100ms();
        assertEquals("https://media.example.com/music/concert.mp4", shadowOf(mp4.video_other_view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(mp4.video_other_view).getCurrentVideoState());

        // The intent is the same with only the URL changed to .avi, so everything else matches the
        // mp4 case.
        VideoPlayActivity avi = play(new Intent(intent).putExtra("video_url", "https://media.example.com/music/concert.avi"));
        idle100ms();
        shadowOf(avi.video_other_view).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, notAvailable(avi).getVisibility());
        assertEquals(variable("video_not_available"), notAvailable(avi).getText().toString());
        // For this file the error ends at the not-available text and ExoPlayer is not tried,
        // unlike the rtmp case.
        assertEquals(View.GONE, avi.expo_player_view.getVisibility());
    }

    @Test
    public void wishButtonAddsOnceAndInfoShowsTheDescription() {
        MainActivity main = launchHome();
        VideoPlayActivity player = play(tapVideo(main, 0, 0)); // 101
        View wish = player.findViewById(R.id.citvwishicon);
        wish.performClick();
        assertEquals(variable("wish_list_add_success"), ShadowToast.getTextOfLatestToast());
        wish.performClick();
        // The second tap finds the video already saved and only shows a toast; one row in the
        // database shows that no duplicate was written.
        assertEquals(variable("already_have_wishlist"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHandler(player).getAllWishData().size());

        player.findViewById(R.id.info_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView description = popup.getContentView().findViewById(R.id.webviewdescription);
        // lang=en matches the English launch, and id is the video's id.
        assertEquals(Utils.BASE_URL + "action_app=get_description&device=android&lang=en&id=101&table=Product",
                shadowOf(description).getLastLoadedUrl());
    }

    /** The image of a video on home, its category's row and its place in that row. */
    private static View image(MainActivity main, int row, int col) {
        RecyclerView rows = main.findViewById(R.id.video_list_recycler);
        // scrollToPosition only requests a scroll. Idling, then a forced measure and layout at the
        // current size, makes the holder for that position exist before it is looked up.
        rows.scrollToPosition(row);
        layout(rows);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // fail here.
        RecyclerView videos = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recycler_view_child);
        videos.scrollToPosition(col);
        layout(videos);
        return videos.findViewHolderForAdapterPosition(col).itemView.findViewById(R.id.video_list_img);
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY at the view's present size keeps its size unchanged while its children are
        // placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Taps an available video on home; returns the player intent the adapter started. */
    private static Intent tapVideo(final MainActivity main, int row, int col) {
        image(main, row, col).performClick();
        // Peeking waits without taking the intent. getNextStartedActivity then removes it, so the
        // next tap's wait is not satisfied by this one.
        waitFor("the player to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static VideoPlayActivity play(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, as when the screen is shown.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String loaded(VideoPlayActivity player, int webView) {
        // Null when the web view has loaded nothing, which the stream tests use to tell whether
        // the fallback happened.
        return shadowOf((WebView) player.findViewById(webView)).getLastLoadedUrl();
    }

    private static TextView notAvailable(VideoPlayActivity player) {
        return player.findViewById(R.id.video_not_avaliable);
    }

    /** The VideoView starts 100 ms after the player opens. */
    private static void idle100ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

}
