/*
 * Plays one video chosen by the launch intent's extras, picking a surface from the player name and
 * then the URL: a WebView embed page for YouTube (through the app's BASE_URL page) or Vimeo, the
 * Dailymotion SDK player, ExoPlayer for .m3u8 URLs, or the platform VideoView for anything else.
 * Playback failures fall through to another surface: a VideoView error hands the URL to ExoPlayer
 * unless it ends in .avi or .flv, and an ExoPlayer error hands non-RTMP/RTSP URLs to a plain
 * WebView. Which container view is visible is the shared state that picture-in-picture, onStop,
 * onRestart, onBackPressed and onConfigurationChanged read to decide which player to act on. Each
 * player setup installs its own fullscreen and exit-fullscreen listeners, which hide or restore
 * the toolbar, info button and spacers and force landscape or portrait. Text, hex colours and icon
 * code points come from the AppController variables map, and the wish icon stores the current
 * video through DatabaseHandler.
 */
package com.zenletra.livetv.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Model.WishListModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.Map;

/**
 * Marked as needing API 26 (Android O) because it builds PictureInPictureParams for
 * picture-in-picture; the SDK_INT checks inside the class still run at run time.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Only assigned in onCreate, so getInstance() returns the most recently created activity;
     * listeners pass it to Utils and use it to enter picture-in-picture, and it stays null until
     * the first onCreate.
     */
    private static VideoPlayActivity mInstance;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Static, so values from an earlier launch survive into a new instance; getinitalizedata
     * overwrites each one only when the matching intent extra is present.
     */
    public static String videotitle, video_image, video_id;
    /**
     * Written by onPictureInPictureModeChanged; because it is static, a new instance created while
     * it is still true enters PiP at the end of getinitalizedata, and onDestroy finishes the
     * activity when it is true. It is a boxed Boolean, so several reads compare it against null
     * before unboxing.
     */
    public static Boolean picture_in_pictutre = false;
    /**
     * Container views whose visibility marks the active player: video_view_relativelayout for the
     * VideoView, daliy_relative_video for Dailymotion and expo_player_view for ExoPlayer;
     * webview_relative_layout plays the same role for the WebView players.
     */
    public RelativeLayout video_background, video_view_relativelayout, daliy_relative_video,
            expo_player_view;
    /**
     * hide_ll and hide_ll1 are spacers around the WebView player: shown in portrait, hidden when a
     * WebView player goes fullscreen, and coloured with video_fullscreen_background.
     */
    LinearLayout hide_ll, hide_ll1, webview_relative_layout, video_play_ll;
    /**
     * An empty string means there is no description; several paths show info_btn only when this is
     * non-empty, while the VideoView and ExoPlayer setups and onConfigurationChanged show it
     * regardless.
     */
    public static String video_description = "";
    /**
     * Description page URL built by showInfoDialog; myWebClient compares each navigated URL
     * against it to decide whether to stay in the popup or hand the link to another app.
     */
    String main_url = "";
    WebView webviewdescription;
    /**
     * Compared case-sensitively against "vimeo", "youtube" and "Dailymotion" to choose the player;
     * any other value falls through to the URL suffix checks.
     */
    public static String player_name = "";
    /**
     * Video id handed to the YouTube, Vimeo or Dailymotion branch and stored with the wishlist
     * row.
     */
    public static String video_code = "";
    /**
     * URL being played; initalizewebview rewrites it to the embed page URL, and each WebView
     * chrome client replaces it with the WebView's current URL once a page reports 100% progress,
     * so the wishlist may store the final page URL.
     */
    public static String video_url = "";
    public static String video_all = "";
    public VideoView video_other_view;
    TextView tv_video_title, video_not_avaliable;
    ProgressBar progressBar_desc, video_progress;
    public LinearLayout video_progress_ll;
    Toolbar toolbar_video;
    ImageView info_btn, video_fullscreen, video_exitscreeen, citvwishicon;
    MediaController ctlr;
    /**
     * Created as a field on the main thread, so its delayed mRunnable and mHideRunnable posts run
     * on the UI thread where they may touch views.
     */
    final Handler mHandler = new Handler();
    /**
     * Strings, hex colours and icon code points from AppController; Color.parseColor and
     * Integer.parseInt are called on these values directly, so each key read here must be present
     * and well formed or the call throws.
     */
    public Map<String, String> variables;
    /**
     * Hides the exit-fullscreen button; fullscreen touch listeners post it 9000 ms after a touch.
     */
    public Runnable mRunnable;
    /**
     * Cached Configuration orientation, refreshed from the resources right before each
     * portrait-or-landscape decision.
     */
    int screenOrientation;
    WebView webview_player;
    PlayerWebView dailymotionPlayer;
    /**
     * ExoPlayer's UI view, found by ExoPlayerMethod; exoPlayer is attached to it there and
     * onConfigurationChanged swaps its touch listener.
     */
    private PlayerView playerView;
    /**
     * Created in getinitalizedata on every launch, whatever the player, and released in onDestroy.
     * Only ExoPlayerMethod attaches it to a view and prepares it; onRestart prepares it again.
     */
    SimpleExoPlayer exoPlayer;
    /** The source ExoPlayerMethod prepared exoPlayer with; onRestart prepares it again after onStop. */
    private MediaSource mediaSource;
    /**
     * Recreated on each ExoPlayerMethod call and passed to the HTTP data source factories so
     * transfers feed its bandwidth estimate.
     */
    private DefaultBandwidthMeter defaultBandwidthMeter;
    /**
     * Passed to setPlayWhenReady before prepare, so playback starts by itself once enough media is
     * buffered.
     */
    private boolean playWhenReady = true;
    /**
     * Timer icon in the toolbar; shown only when is_display_timer is "1", and a tap opens
     * Utils.ShowTimerData.
     */
    CustomImageTextView shutdown_app;

    /**
     * Passed to Utils.ShowTimerData to identify this screen.
     */
    public static final String TAG = VideoPlayActivity.class.getSimpleName();

    /**
     * Static accessor for the latest instance; returns null until onCreate has run.
     */
    public static synchronized VideoPlayActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated and the variables map loaded before
        // getinitalizedata, which finds views and parses colours from the map right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        variables = AppController.getInstance().getVariables();
        // Keeps the screen on while this activity is in front so playback is not interrupted by
        // the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Published before getinitalizedata because ExoPlayerMethod, reached synchronously from
        // there, passes getInstance() to Utils.showProgress.
        mInstance = this;
        // An empty argument means no override: video_url is taken from the intent's video_url
        // extra.
        getinitalizedata("");
    }

    /**
     * Finds the views, creates the shared ExoPlayer, copies intent extras into the static fields
     * and starts exactly one player setup, chosen first by player_name and then by the URL suffix.
     * A non-empty webdesc replaces the video_url extra. When the player_name extra is absent, no
     * player setup runs at all but the toolbar, timer and wishlist are still wired.
     */
    public void getinitalizedata(String webdesc) {
        // decorView must be set first: every fullscreen listener and mHideRunnable call
        // setSystemUiVisibility on it.
        decorView = getWindow().getDecorView();
        toolbar_video = findViewById(R.id.toolbar_video);
        // The toolbar carries the picture-in-picture control as its navigation icon, which needs
        // API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbar_video.setVisibility(View.VISIBLE);
        }
        video_play_ll = findViewById(R.id.video_play_ll);
        video_play_ll.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        video_not_avaliable = findViewById(R.id.video_not_avaliable);
        video_progress_ll = findViewById(R.id.video_progress_ll);
        video_progress = findViewById(R.id.video_progress);
        video_other_view = findViewById(R.id.video_other_view);

        // setIndeterminateTintList exists from API 21, hence the guard; older devices keep the
        // default loader colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            video_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(variables.get("loader_color_1"))));
        }
        video_background = findViewById(R.id.video_background);
        video_background.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        // Initialize the backend player
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection uses the bandwidth meter's estimate to switch between renditions,
        // such as the variants of an HLS playlist.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // One player serves the whole activity. It is stopped in onStop and onBackPressed only
        // when its container is visible, and released in onDestroy.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        Resources res = getApplicationContext().getResources();
        video_fullscreen = findViewById(R.id.video_fullscreen);
        video_exitscreeen = findViewById(R.id.video_exitscreeen);

        int white = res.getColor(R.color.white);
        // Tints the overlay icons white; video_exitscreeen gets the same tint below.
        video_fullscreen.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        hide_ll = findViewById(R.id.hide_ll);
        hide_ll1 = findViewById(R.id.hide_ll1);
        webview_relative_layout = findViewById(R.id.webview_relative_layout);

        video_fullscreen.setBackgroundColor(Color.parseColor(variables.get("info_button_background")));
        // Hidden until a player setup decides, from the auto-rotate setting and the orientation,
        // whether to show it.
        video_fullscreen.setVisibility(View.GONE);

        video_exitscreeen.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        video_view_relativelayout = findViewById(R.id.video_view_relativelayout);
        daliy_relative_video = findViewById(R.id.daliy_relative_video);
        expo_player_view = findViewById(R.id.expo_player_view);
        expo_player_view.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        info_btn = findViewById(R.id.info_btn);
        info_btn.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        info_btn.setBackgroundColor(Color.parseColor(variables.get("info_button_background")));
        info_btn.setVisibility(View.GONE);

        // Created here, before any listener can post it to mHandler.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                video_exitscreeen.setVisibility(View.GONE);
            }
        };

        // Each extra is copied only when present; otherwise the static field keeps the value from
        // an earlier launch, for example the previous video_id.
        Intent it = getIntent();
        if (it.getStringExtra("video_title") != null) {
            videotitle = it.getStringExtra("video_title");
        }

        if (it.getStringExtra("video_image") != null) {
            video_image = it.getStringExtra("video_image");
        }
        if (it.getStringExtra("video_code") != null) {
            video_code = it.getStringExtra("video_code");
        }
        if (it.getStringExtra("video_description") != null) {
            video_description = it.getStringExtra("video_description");
        }
        // A non-empty webdesc takes priority over the video_url extra; onCreate passes "", so the
        // extra is used there.
        if(!webdesc.equals("")){
            video_url = webdesc;
        }else {
            if (it.getStringExtra("video_url") != null) {
                video_url = it.getStringExtra("video_url");

            }
        }

        if (it.getStringExtra("videoall") != null) {
            video_all = it.getStringExtra("videoall");
        }

        // Dispatch order: player_name is checked first, and only names other than vimeo, youtube
        // and Dailymotion reach the URL checks. For example, player_name "live" with a URL ending
        // in .m3u8 goes to ExoPlayerMethod, while the same name with a URL ending in .mp4 goes to
        // the VideoView.
        if (it.getStringExtra("player_name") != null) {
            player_name = it.getStringExtra("player_name");
            if (player_name.equals("vimeo")) {
                video_code = it.getStringExtra("video_code");
                toolbar_video.setVisibility(View.GONE);
                video_fullscreen.setVisibility(View.GONE);
                // Any argument other than "youtube" loads the Vimeo embed URL.
                initalizewebview("vimeo");
            } else if (player_name.equals("youtube")) {
                video_code = it.getStringExtra("video_code");
                toolbar_video.setVisibility(View.VISIBLE);
                initalizewebview("youtube");
            } else if (player_name.equals("Dailymotion")) {
                video_code = it.getStringExtra("video_code");
                toolbar_video.setVisibility(View.GONE);

                dailyMotionPlayer();
            } else if (video_url.endsWith(".m3u8")) {
                // ExoPlayer video play functionality
                video_progress_ll.setVisibility(View.VISIBLE);
                toolbar_video.setVisibility(View.GONE);
                // Runs synchronously inside getinitalizedata, so the shared exoPlayer must already
                // exist, which it does since it is created above.
                ExoPlayerMethod();
            } else {
                // VideoView to play mp4 or other videos
                video_progress_ll.setVisibility(View.VISIBLE);
                // The VideoView setup is posted 100 ms later on a new main-thread Handler, so it
                // runs after onCreate has returned rather than inside it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar_video.setVisibility(View.GONE);
                        initializeOtherVideoView("");
                    }
                }, 100);
            }
        }

        // Read after the player dispatch; the wishlist lookup below and the description URL in
        // showInfoDialog use it.
        if (it.getStringExtra("video_id") != null) {
            video_id = it.getStringExtra("video_id");
        }

        toolbar_video.setBackgroundColor(Color.parseColor(variables.get("header_color")));
        // The navigation icon enters picture-in-picture when usagePermissionCheck reports the
        // app-op allowed, and otherwise shows the turn_on_pip_mode message.
        toolbar_video.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter picture-in-picture mode if it is allowed
                if (usagePermissionCheck(VideoPlayActivity.getInstance())) {
                    VideoPlayActivity.getInstance().pictureInPictureMode();
                } else {
                    Utils.showToastMessage(VideoPlayActivity.getInstance(), variables.get("turn_on_pip_mode"), Toast.LENGTH_SHORT);
                }
            }
        });

        tv_video_title = findViewById(R.id.tv_video_title);
        tv_video_title.setText(videotitle);
        tv_video_title.setTextColor(Color.parseColor(variables.get("header_text_color")));
        citvwishicon = findViewById(R.id.citvwishicon);
        shutdown_app = findViewById(R.id.shutdown_app);

        // Setting String to Timer
        String shutdownicon = new String(Character.toChars(Integer.parseInt(variables.get("timer_icon"), 16)));
        // Only the exact string "1" shows the timer; any other value leaves the visibility set by
        // the layout.
        if (variables.get("is_display_timer").equals("1")) {
            shutdown_app.setVisibility(View.VISIBLE);
        }
        shutdown_app.setText(shutdownicon);
        shutdown_app.setTextColor(Color.parseColor(variables.get("header_text_color")));

        // header_text_color is reused to tint the wish icon.
        int color = Color.parseColor(variables.get("header_text_color"));
        shutdown_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the shutdown timer
                Utils.ShowTimerData(VideoPlayActivity.this, TAG);
            }
        });

        // Initial wish icon: the filled icon when video_id already has a row in the wishlist
        // table, the outline icon otherwise.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        if (db.CheckIsDataAlreadyWishData(video_id)) {
            citvwishicon.setImageResource(R.drawable.ic_addedwish);
        } else {
            citvwishicon.setImageResource(R.drawable.ic_wish);
        }
        citvwishicon.setColorFilter(color);

        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show video description
                showInfoDialog(getInstance());

            }
        });
        // The filled icon is set before the database check, so it shows as added whether the row
        // is new or already present. A row is inserted only when video_id is not stored yet; a
        // second tap just shows the already_have_wishlist message.
        citvwishicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add the video with its details to the wishlist database
                citvwishicon.setImageResource(R.drawable.ic_addedwish);
                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                if (db.CheckIsDataAlreadyWishData(video_id)) {
                    // When Data Already Added in wishlist
                    Utils.showToastMessage(getApplicationContext(), variables.get("already_have_wishlist"), Toast.LENGTH_LONG);

                } else {
                    // Add new Data to Wishlist
                    db.addWishData(new WishListModel(videotitle, video_url, video_image, video_id, video_description,video_code, player_name));
                    Utils.showToastMessage(getApplicationContext(), variables.get("wish_list_add_success"), Toast.LENGTH_LONG);
                }
            }
        });

        // Restores picture-in-picture for a new instance when the static flag is still true from
        // an earlier PiP session.
        if (picture_in_pictutre != null && picture_in_pictutre == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pictureInPictureMode();
            }
        }
    }

    private void initalizewebview(String name) {
        // With auto-rotate on (setting 1) the fullscreen button is hidden; with it off or unset
        // (default 0) it is shown. The same check opens every player setup and RotationCheck, and
        // the portrait block below can show the button again.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
        expo_player_view.setVisibility(View.GONE);
        video_not_avaliable.setVisibility(View.GONE);
        video_progress_ll.setVisibility(View.VISIBLE);

        hide_ll.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        hide_ll1.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        webview_relative_layout.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        webview_player = findViewById(R.id.webview_player);
        webview_player.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        if (name.equals("youtube")) {
            // YouTube Video in WebView
            video_url = Utils.BASE_URL + "action_app=video_view&video_id=" + video_code;

        } else {
            // Vimeo Video in WebView
            video_url = "https://player.vimeo.com/video/" + video_code;

        }
        // Only a non-landscape orientation gets the toolbar, spacers and fullscreen button here;
        // in landscape they keep whatever state they already had.
        screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_video.setVisibility(View.VISIBLE);
            if (!video_description.equals("")) {
                info_btn.setVisibility(View.VISIBLE);
            }
            hide_ll.setVisibility(View.VISIBLE);
            hide_ll1.setVisibility(View.VISIBLE);
            video_fullscreen.setVisibility(View.VISIBLE);
            video_exitscreeen.setVisibility(View.GONE);

        }

        // Show the player and hide the loader once the page has loaded
        webview_player.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                expo_player_view.setVisibility(View.GONE);
                webview_relative_layout.setVisibility(View.VISIBLE);
                webview_player.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    if (webview_relative_layout != null && webview_player != null) {
                        video_progress_ll.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        toolbar_video.setVisibility(View.VISIBLE);
                        toolbar_video.setNavigationIcon(R.drawable.ic_action_pip);
                    }
                    video_url = webview_player.getUrl();
                } else {
                    // Loading the page
                }
            }
        });
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webview_player.setWebViewClient(new WebViewClient());

        // JavaScript and DOM storage are switched on for the embed page's script; wide viewport
        // with overview mode fits the page to the view width, and
        // setMediaPlaybackRequiresUserGesture(false) lets the page start media without a tap.
        webview_player.getSettings().setJavaScriptEnabled(true);

        webview_player.getSettings().setLoadWithOverviewMode(true);
        webview_player.getSettings().setUseWideViewPort(true);
        webview_player.getSettings().setSupportMultipleWindows(false);
        webview_player.getSettings().setDomStorageEnabled(true);
        webview_player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview_player.getSettings().setAppCacheEnabled(true);
        webview_player.setClickable(true);

        webview_player.loadUrl(video_url);
        // Each tap reads the orientation afresh: in portrait it hides the chrome, shows the exit
        // icon, goes immersive and locks landscape; in any other orientation it restores the
        // chrome and locks portrait. Each portrait tap replaces the WebView's touch listener and
        // the exit button's click listener.
        video_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOrientation = getResources().getConfiguration().orientation;

                //Portrait Landscape detection code
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    hide_ll.setVisibility(View.GONE);
                    hide_ll1.setVisibility(View.GONE);
                    toolbar_video.setVisibility(View.GONE);
                    info_btn.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.GONE);
                    video_exitscreeen.setVisibility(View.VISIBLE);
                    video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);

                    // In fullscreen video_fullscreen is gone, so every touch shows the exit icon
                    // again; returning false leaves the touch for the WebView's own controls.
                    webview_player.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            } else {
                                video_exitscreeen.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    });

                    // Leaves fullscreen: stable system UI, spacers, toolbar and fullscreen button
                    // come back, FLAG_FULLSCREEN is cleared and portrait is locked.
                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            hide_ll.setVisibility(View.VISIBLE);
                            hide_ll1.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    // Immersive sticky hides the status and navigation bars and keeps them hidden;
                    // a swipe from the edge shows them only for a moment.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    // The orientation is read again: portrait adds FLAG_FULLSCREEN and locks
                    // landscape, landscape clears it and locks portrait, and any other value
                    // unlocks the orientation.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    }
                } else {
                    // Not portrait: undoes fullscreen and locks portrait; unlike the exit button,
                    // this branch does not change the toolbar's visibility.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    if (!video_description.equals("")) {
                        info_btn.setVisibility(View.VISIBLE);
                    }
                    hide_ll.setVisibility(View.VISIBLE);
                    hide_ll1.setVisibility(View.VISIBLE);
                    video_exitscreeen.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.VISIBLE);
                    video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }


    /**
     * Loads video_code into the Dailymotion SDK's PlayerWebView and shows its container only when
     * the player sends a "start" event, so until playback begins only the loader is visible. The
     * SDK's own fullscreen button is switched off, which leaves video_fullscreen as the fullscreen
     * control.
     */
    private void dailyMotionPlayer() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
        video_progress_ll.setVisibility(View.VISIBLE);
        dailymotionPlayer = findViewById(R.id.dailymotionPlayer);
        dailymotionPlayer.load(video_code);
        info_btn.setVisibility(View.GONE);
        dailymotionPlayer.setFullscreenButton(false);
        dailymotionPlayer.setVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbar_video.setVisibility(View.VISIBLE);
            toolbar_video.setNavigationIcon(R.drawable.ic_action_pip);
        }

        dailymotionPlayer.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
            @Override
            public void onEvent(@NonNull PlayerEvent playerEvent) {
                // Only the "start" event is acted on; every other player event is ignored.
                if (playerEvent.getName().equals("start")) {
                    video_progress_ll.setVisibility(View.GONE);
                    dailymotionPlayer.setVisibility(View.VISIBLE);
                    daliy_relative_video.setVisibility(View.VISIBLE);
                }
            }
        });

        // A non-landscape orientation restores the toolbar and fullscreen button, and the info
        // button only when there is a description.
        screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_video.setVisibility(View.VISIBLE);
            if (!video_description.equals("")) {
                info_btn.setVisibility(View.VISIBLE);
            }
            video_fullscreen.setVisibility(View.VISIBLE);
            video_exitscreeen.setVisibility(View.GONE);

        }


        // Portrait taps hide all chrome, including the exit icon, and wait for a touch on the
        // player to reveal it; any other orientation restores the chrome and locks portrait.
        video_fullscreen.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View view) {
                screenOrientation = getResources().getConfiguration().orientation;

                //Portrait Landscape detection code
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbar_video.setVisibility(View.GONE);
                    info_btn.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.GONE);
                    video_exitscreeen.setVisibility(View.GONE);
                    // A touch shows the exit icon only when both the fullscreen and info buttons
                    // are gone, and hides it otherwise; mRunnable hides it 9000 ms after the
                    // touch. Earlier posts are not removed, so with touches at 0 s and 5 s the
                    // icon hides at 9 s and again at 14 s.
                    dailymotionPlayer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            video_exitscreeen.setVisibility(View.VISIBLE);
                            if (video_fullscreen.getVisibility() != View.VISIBLE && info_btn.getVisibility() != View.VISIBLE) {
                                video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);
                            } else {
                                video_exitscreeen.setVisibility(View.GONE);
                            }

                            mHandler.postDelayed(mRunnable, 9000);
                            return false;
                        }
                    });

                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }

                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    toolbar_video.setVisibility(View.VISIBLE);
                    if (!video_description.equals("")) {
                        info_btn.setVisibility(View.VISIBLE);
                    }
                    video_exitscreeen.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.VISIBLE);
                    video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }
        });
    }

    /**
     * Plays video_url in the platform VideoView with a MediaController; reached through the 100 ms
     * post in getinitalizedata. When the MediaPlayer reports an error, URLs ending in .avi or .flv
     * stop at the not-available message and every other URL is retried through ExoPlayerMethod.
     */
    public void initializeOtherVideoView(String fullScreen) {
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
        // The Utils progress indicator stays up until onPrepared clears it, while the local loader
        // is hidden at once.
        Utils.showProgress(VideoPlayActivity.getInstance(), true);
        video_progress_ll.setVisibility(View.GONE);
        video_exitscreeen.setVisibility(View.GONE);
        video_fullscreen = findViewById(R.id.video_fullscreen);
        video_other_view.setVideoPath(video_url);
        video_view_relativelayout.setVisibility(View.VISIBLE);
        ProgressBar video_progress_videoview = findViewById(R.id.video_progress_videoview);
        video_progress_videoview.setVisibility(View.GONE);
        // The controller is anchored to the VideoView and drives it; in fullscreen a touch swaps
        // in a replacement that routes the back key to the activity.
        ctlr = new MediaController(this);
        ctlr.setAnchorView(video_other_view);
        ctlr.setMediaPlayer(video_other_view);
        video_other_view.setMediaController(ctlr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbar_video.setNavigationIcon(R.drawable.ic_action_pip);
        }
        // Calling start() before preparation is accepted: VideoView records the target state and
        // begins playing once the media is prepared.
        video_other_view.start();
        // VideoView Progress Listener
        video_other_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // MEDIA_INFO_VIDEO_RENDERING_START arrives when the first frame is drawn;
                // returning true marks that info as handled, other codes return false.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    video_progress_ll.setVisibility(View.GONE);
                    video_other_view.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
        video_other_view.setVisibility(View.VISIBLE);
        video_other_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Utils.showProgress(VideoPlayActivity.getInstance(), false);
            }
        });
        // In a non-landscape orientation the info button is shown here regardless of whether a
        // description exists.
        screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_video.setVisibility(View.VISIBLE);
            info_btn.setVisibility(View.VISIBLE);

            video_fullscreen.setVisibility(View.VISIBLE);
            video_exitscreeen.setVisibility(View.GONE);

        }
        // Wired now although the exit icon is hidden; it restores the chrome and locks portrait
        // when the icon is tapped later.
        video_exitscreeen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                toolbar_video.setVisibility(View.VISIBLE);
                if (!video_description.equals("")) {
                    info_btn.setVisibility(View.VISIBLE);
                }
                video_exitscreeen.setVisibility(View.GONE);
                video_fullscreen.setVisibility(View.VISIBLE);
                video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        video_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOrientation = getResources().getConfiguration().orientation;

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    //Portrait Landscape detection code
                    toolbar_video.setVisibility(View.GONE);
                    info_btn.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.GONE);
                    video_exitscreeen.setVisibility(View.GONE);
                    // Each touch in fullscreen shows the controller, hides the system bars again
                    // 500 ms later, shows the exit icon with the exit image unless the fullscreen
                    // button is visible, installs a new back-aware MediaController, and posts
                    // mRunnable to hide the icon after 9000 ms.
                    video_other_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ctlr.show();
                            mHandler.postDelayed(mHideRunnable, 500);
                            video_exitscreeen.setVisibility(View.VISIBLE);

                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            } else {
                                video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);
                            }
                            // MediaController handles the back key itself to hide its panel; this
                            // override swallows key-down and calls onBackPressed on key-up so back
                            // leaves the screen instead.
                            video_other_view.setMediaController(new MediaController(VideoPlayActivity.this) {
                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            return true;
                                        }
                                        if (event.getAction() == KeyEvent.ACTION_UP) {
                                            ((Activity) getContext()).onBackPressed();
                                            return true;
                                        }
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                            });

                            mHandler.postDelayed(mRunnable, 9000);
                            return false;

                        }
                    });

                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    // No immersive flag here, so the platform clears HIDE_NAVIGATION on the next
                    // touch; the touch listener's mHideRunnable post sets the flags again 500 ms
                    // later.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    }

                } else {
                    isSystemUiShown = false;
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    toolbar_video.setVisibility(View.VISIBLE);
                    if (!video_description.equals("")) {
                        info_btn.setVisibility(View.VISIBLE);
                    }
                    video_exitscreeen.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.VISIBLE);
                    video_fullscreen.setImageResource(R.drawable.ic_fullscreen);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }
        });
        // Returning true marks the error handled, so VideoView shows no error dialog of its own.
        // The message is shown first; for a URL ending in .mkv, for example, ExoPlayerMethod then
        // hides it again and shows its own loader.
        video_other_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                video_progress_ll.setVisibility(View.GONE);
                video_other_view.setVisibility(View.GONE);
                video_view_relativelayout.setVisibility(View.GONE);
                video_not_avaliable.setVisibility(View.VISIBLE);
                video_not_avaliable.setText(variables.get("video_not_available"));
                video_not_avaliable.setTextColor(Color.parseColor(variables.get("video_not_available_txtcolor")));
                if (video_url.endsWith(".avi") || video_url.endsWith(".flv")) {
                    Utils.showProgress(VideoPlayActivity.getInstance(), false);
                    video_not_avaliable.setVisibility(View.VISIBLE);
                    video_not_avaliable.setText(variables.get("video_not_available"));
                    video_not_avaliable.setTextColor(Color.parseColor(variables.get("video_not_available_txtcolor")));
                } else {
                    ExoPlayerMethod();
                }
                return true;
            }
        });
    }

    /**
     * Plays video_url with the shared exoPlayer. On a playback error, RTMP/RTSP URLs stop at the
     * "not available" message, and other URLs fall back to WebViewPlayer.
     */
    public void ExoPlayerMethod() {
        // The Utils progress indicator is shown here and cleared further down just before prepare.
        Utils.showProgress(VideoPlayActivity.getInstance(), true);
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }

        // The rotation check's result is overridden at once: the button is hidden here and shown
        // again below when the orientation is not landscape.
        video_fullscreen.setVisibility(View.GONE);
        video_progress_ll.setVisibility(View.VISIBLE);
        video_not_avaliable.setVisibility(View.GONE);
        video_exitscreeen.setVisibility(View.GONE);

        video_fullscreen = findViewById(R.id.video_fullscreen);

        playerView = findViewById(R.id.playerView);
        screenOrientation = getResources().getConfiguration().orientation;
        // Non-landscape restores the toolbar, info button and fullscreen button, with the info
        // button shown regardless of any description.
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_video.setVisibility(View.VISIBLE);
            info_btn.setVisibility(View.VISIBLE);
            video_fullscreen.setVisibility(View.VISIBLE);
            video_exitscreeen.setVisibility(View.GONE);

        }
        video_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOrientation = getResources().getConfiguration().orientation;

                //Portrait Landscape detection code
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbar_video.setVisibility(View.GONE);
                    info_btn.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.GONE);
                    video_exitscreeen.setVisibility(View.GONE);
                    // In fullscreen (fullscreen button gone) a touch shows the exit icon and
                    // re-hides the system bars after 100 ms; mRunnable hides the icon again 9000
                    // ms after each touch.
                    playerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            video_exitscreeen.setVisibility(View.VISIBLE);
                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            } else {
                                video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);
                                mHandler.postDelayed(mHideRunnable, 100);
                            }
                            mHandler.postDelayed(mRunnable, 9000);

                            return false;
                        }
                    });

                    // Leaving fullscreen by the exit icon restores the toolbar and fullscreen
                    // button, clears FLAG_FULLSCREEN and locks portrait.
                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isSystemUiShown = false;
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    }
                } else {
                    // Not portrait: restores the chrome and locks portrait without going through
                    // the exit icon.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    screenOrientation = Configuration.ORIENTATION_UNDEFINED;
                    toolbar_video.setVisibility(View.VISIBLE);
                    if (!video_description.equals("")) {
                        info_btn.setVisibility(View.VISIBLE);
                    }
                    video_exitscreeen.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.VISIBLE);
                    video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }
        });

        // A fresh bandwidth meter per call; both HTTP branches below hand it to their data source
        // factory.
        defaultBandwidthMeter = new DefaultBandwidthMeter();

        if (video_url.startsWith("rtsp://") || video_url.startsWith("rtmp://")) {
            RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
            // This is the MediaSource representing the media to be played.
            mediaSource = new ExtractorMediaSource.Factory(rtmpDataSourceFactory)
                    .createMediaSource(Uri.parse(video_url));


        } else if (video_url.endsWith(".m3u8")) {

            // Produces DataSource instances through which media data is loaded.
            Handler mainHandler = new Handler();
            // Util.getUserAgent combines the given name with device and library details into the
            // HTTP User-Agent header.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "mediaPlayerSample"), defaultBandwidthMeter);
            mediaSource = new HlsMediaSource(Uri.parse(video_url), dataSourceFactory, mainHandler, null);


        } else {
            // Produces Extractor instances for parsing the media data.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "mediaPlayerSample"), defaultBandwidthMeter);

            // This is the MediaSource representing the media to be played.
            mediaSource = new ExtractorMediaSource(Uri.parse(video_url), dataSourceFactory, extractorsFactory, null, null);
        }
        // Each call adds another listener to the shared player, so after a VideoView error leads
        // back here the earlier listener stays attached; only onPlayerError acts, every other
        // callback is empty.
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // Shows the not-available message in place of the player; URLs other than RTMP/RTSP
            // then go to WebViewPlayer, which hides the message and opens video_url as a page, so
            // a failing .m3u8 URL ends up in the WebView.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Utils.showProgress(VideoPlayActivity.getInstance(), false);
                video_progress_ll.setVisibility(View.GONE);
                expo_player_view.setVisibility(View.GONE);
                video_fullscreen.setVisibility(View.GONE);
                info_btn.setVisibility(View.GONE);
                video_not_avaliable.setVisibility(View.VISIBLE);
                video_not_avaliable.setText(variables.get("video_not_available"));
                video_not_avaliable.setTextColor(Color.parseColor(variables.get("video_not_available_txtcolor")));

                if (video_url.startsWith("rtsp://") || video_url.startsWith("rtmp://")) {
                    video_not_avaliable.setVisibility(View.VISIBLE);
                    video_not_avaliable.setText(variables.get("video_not_available"));
                    video_not_avaliable.setTextColor(Color.parseColor(variables.get("video_not_available_txtcolor")));

                } else {
                    WebViewPlayer();
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Prepare the player with the source.
        Utils.showProgress(VideoPlayActivity.getInstance(), false);
        expo_player_view.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbar_video.setNavigationIcon(R.drawable.ic_action_pip);
        }

        // setPlayWhenReady before prepare makes playback start by itself once buffered; prepare
        // begins loading mediaSource, which onRestart reuses after onStop.
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.prepare(mediaSource);
    }


    /**
     * Reports whether picture-in-picture may be used: true when the PiP app-op is MODE_ALLOWED,
     * and for MODE_DEFAULT it falls back to whether PACKAGE_USAGE_STATS is granted. A null
     * context, API below 21, any other mode or any throwable caught around the check leave the
     * result false.
     */
    public static boolean usagePermissionCheck(Context mContext) {
        boolean granted = false;
        if (mContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                // checkOp is asked about this app's own uid and package name.
                int mode = appOps.checkOp("android:picture_in_picture", android.os.Process.myUid(), mContext.getPackageName());

                if (mode == AppOpsManager.MODE_ALLOWED) {
                    granted = true;
                } else if (mode == AppOpsManager.MODE_DEFAULT) {
                    granted = mContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Throwable th) {
            }
        }
        return granted;
    }

    /**
     * Fallback reached when ExoPlayer fails: loads video_url unchanged as an ordinary page in
     * webview_player with the same fullscreen toggle as initalizewebview. Unlike that method it
     * enables zoom controls and multiple windows and does not set the media-gesture or viewport
     * options.
     */
    private void WebViewPlayer() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
        expo_player_view.setVisibility(View.GONE);
        video_not_avaliable.setVisibility(View.GONE);
        video_progress_ll.setVisibility(View.VISIBLE);

        // These locals shadow the fields but look up the same ids in the same layout, so the
        // listeners below act on the same spacer views.
        LinearLayout hide_ll = findViewById(R.id.hide_ll);
        LinearLayout hide_ll1 = findViewById(R.id.hide_ll1);
        hide_ll.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        hide_ll1.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        webview_relative_layout.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        webview_player = findViewById(R.id.webview_player);
        webview_player.setBackgroundColor(Color.parseColor(variables.get("video_fullscreen_background")));
        // A non-landscape orientation restores the toolbar, spacers and fullscreen button, with
        // the info button only when there is a description.
        screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_video.setVisibility(View.VISIBLE);
            if (!video_description.equals("")) {
                info_btn.setVisibility(View.VISIBLE);
            }
            hide_ll.setVisibility(View.VISIBLE);
            hide_ll1.setVisibility(View.VISIBLE);
            video_fullscreen.setVisibility(View.VISIBLE);
            video_exitscreeen.setVisibility(View.GONE);

        }

        // Show the player and hide the loader once the page has loaded
        webview_player.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                expo_player_view.setVisibility(View.GONE);
                webview_relative_layout.setVisibility(View.VISIBLE);
                webview_player.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    if (webview_relative_layout != null && webview_player != null) {
                        video_progress_ll.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        toolbar_video.setNavigationIcon(R.drawable.ic_action_pip);
                    }
                    video_url = webview_player.getUrl();
                } else {
                    // Loading the page
                }


            }
        });
        webview_player.setWebViewClient(new WebViewClient());

        webview_player.getSettings().setBuiltInZoomControls(true);
        webview_player.getSettings().setJavaScriptEnabled(true);

        webview_player.getSettings().setSupportMultipleWindows(true);
        webview_player.getSettings().setDomStorageEnabled(true);
        webview_player.getSettings().setAppCacheEnabled(true);
        webview_player.setClickable(true);

        webview_player.loadUrl(video_url);
        // Same portrait-to-fullscreen and back toggle as in initalizewebview, replacing the touch
        // and exit listeners on each portrait tap.
        video_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenOrientation = getResources().getConfiguration().orientation;

                //Portrait Landscape detection code
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    hide_ll.setVisibility(View.GONE);
                    hide_ll1.setVisibility(View.GONE);
                    toolbar_video.setVisibility(View.GONE);
                    info_btn.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.GONE);
                    video_exitscreeen.setVisibility(View.VISIBLE);
                    video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);

                    webview_player.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            } else {
                                video_exitscreeen.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }
                    });

                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            hide_ll.setVisibility(View.VISIBLE);
                            hide_ll1.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    }
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    if (!video_description.equals("")) {
                        info_btn.setVisibility(View.VISIBLE);
                    }
                    hide_ll.setVisibility(View.VISIBLE);
                    hide_ll1.setVisibility(View.VISIBLE);
                    video_exitscreeen.setVisibility(View.GONE);
                    video_fullscreen.setVisibility(View.VISIBLE);
                    video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }
        });
    }

    /**
     * The same auto-rotate check each player setup opens with; onConfigurationChanged calls it so
     * the button follows the setting after each configuration change.
     */
    public void RotationCheck() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            video_fullscreen.setVisibility(View.GONE);
        } else {
            video_fullscreen.setVisibility(View.VISIBLE);
            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
        }
    }

    /**
     * Enters picture-in-picture with an aspect ratio taken from whichever container is visible:
     * the VideoView's own pixel size, the ExoPlayer video format's width and height, or a fixed
     * 300:200 for Dailymotion and the WebView. A 1280 by 720 VideoView gives 16:9. Each visible
     * container makes its own call in that order, and exceptions such as a zero size before
     * layout, a ratio the platform rejects or a null video format are printed and ignored.
     */
    private void pictureInPictureMode() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (video_other_view.getVisibility() == View.VISIBLE) {
                    Rational aspectRatio = new Rational(video_other_view.getWidth(), video_other_view.getHeight());
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(aspectRatio)
                            .build());
                }

                if (daliy_relative_video.getVisibility() == View.VISIBLE) {
                    Rational aspectRatio = new Rational(300,200);
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(aspectRatio)
                            .build());
                }

                if (expo_player_view.getVisibility() == View.VISIBLE) {
                    Rational aspectRatio = new Rational(exoPlayer.getVideoFormat().width, exoPlayer.getVideoFormat().height);
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(aspectRatio)
                            .build());
                }

                if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                    Rational aspectRatio = new Rational(300,200);
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(aspectRatio)
                            .build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the user leaves by Home or a similar action; enters picture-in-picture
     * automatically unless already in it, with the same ratio rules as pictureInPictureMode except
     * that Dailymotion uses the player view's own size.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode()) {
                try {
                    if (video_other_view.getVisibility() == View.VISIBLE) {
                        Rational aspectRatio = new Rational(video_other_view.getWidth(), video_other_view.getHeight());
                        enterPictureInPictureMode(new PictureInPictureParams.Builder()
                                .setAspectRatio(aspectRatio)
                                .build());
                    }

                    if (daliy_relative_video.getVisibility() == View.VISIBLE) {
                        Rational aspectRatio = new Rational(dailymotionPlayer.getWidth(), dailymotionPlayer.getHeight());
                        enterPictureInPictureMode(new PictureInPictureParams.Builder()
                                .setAspectRatio(aspectRatio)
                                .build());
                    }

                    if (expo_player_view.getVisibility() == View.VISIBLE) {
                        Rational aspectRatio = new Rational(exoPlayer.getVideoFormat().width, exoPlayer.getVideoFormat().height);
                        enterPictureInPictureMode(new PictureInPictureParams.Builder()
                                .setAspectRatio(aspectRatio)
                                .build());
                    }

                    if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                        Rational aspectRatio = new Rational(300,200);
                        enterPictureInPictureMode(new PictureInPictureParams.Builder()
                                .setAspectRatio(aspectRatio)
                                .build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the PiP state in the static flag read by getinitalizedata, onDestroy and
     * onConfigurationChanged; entering hides the toolbar and exit icon, and leaving does not bring
     * the toolbar back here.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            picture_in_pictutre = isInPictureInPictureMode;
            toolbar_video.setVisibility(View.GONE);
            video_exitscreeen.setVisibility(View.GONE);
        } else {
            picture_in_pictutre = false;
        }
    }

    /**
     * Back: onBackPressed stops the players and finishes on key down, and the event is still
     * passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** Back from onStop: plays again what onStop stopped. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (expo_player_view.getVisibility() == View.VISIBLE) {
            // stop() in onStop returned the player to idle, so it must be prepared again;
            // playWhenReady is still set from ExoPlayerMethod, so playback resumes by itself.
            exoPlayer.prepare(mediaSource);
        }
        if (video_other_view.getVisibility() == View.VISIBLE) {
            // After stopPlayback the VideoView has released its player; resume() reopens the same
            // path and start() plays it once it is prepared again.
            video_other_view.resume();
            video_other_view.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exoPlayer.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the activity is destroyed while the PiP flag is set, it is finished as well. A
            // newer player that getInstance() may hold by now stays open.
            if (picture_in_pictutre != null) {
                if (picture_in_pictutre) {
                    finish();
                }
            }
        }
    }

    /**
     * In PiP the activity is paused but stays started, so playback continues there. Leaving
     * normally or closing the PiP window reaches onStop, which stops ExoPlayer and the VideoView
     * only if their containers are visible; onRestart plays them again.
     */
    @Override
    protected void onStop() {
        if (expo_player_view.getVisibility() == View.VISIBLE) {
            exoPlayer.stop();
        }
        if (video_other_view.getVisibility() == View.VISIBLE) {
            if (video_other_view.isPlaying()) {
                video_other_view.stopPlayback();
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            picture_in_pictutre.booleanValue();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * WebViewClient for the description popup. main_url is loaded in place; any other link is sent
     * to another app through ACTION_VIEW, and in both cases the WebView then reloads main_url with
     * the loader showing until onPageFinished, so the popup stays on the description. Returning
     * true tells the WebView the app took care of the URL.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals(main_url)) {
                view.loadUrl(url);
            } else {
                // startActivity throws ActivityNotFoundException if no app can handle the URL;
                // a toast then says so.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToastMessage(VideoPlayActivity.this, getString(R.string.no_app_for_link), Toast.LENGTH_SHORT);
                }
            }
            // Shows the popup's loader and hides the page until onPageFinished reverses both.
            progressBar_desc.setVisibility(View.VISIBLE);
            webviewdescription.setVisibility(View.GONE);

            view.loadUrl(main_url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            webviewdescription.setVisibility(View.VISIBLE);
            progressBar_desc.setVisibility(View.GONE);
        }
    }

    /**
     * Re-lays out the chrome after each orientation change, split by orientation and by the
     * auto-rotate setting. Portrait with auto-rotate on restores the chrome, makes touches only
     * restore stable system UI and hands orientation back to the sensor; portrait with it off
     * restores the chrome and locks portrait. Landscape goes immersive, and with auto-rotate on it
     * hides the chrome, installs fullscreen touch listeners and returns to the sensor.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RotationCheck();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            video_exitscreeen.setVisibility(View.GONE);
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                toolbar_video.setVisibility(View.VISIBLE);
                info_btn.setVisibility(View.VISIBLE);
                video_exitscreeen.setVisibility(View.GONE);

                // The spacers belong to the WebView players, so they are only restored when that
                // container is visible.
                if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                    hide_ll1.setVisibility(View.VISIBLE);
                    hide_ll.setVisibility(View.VISIBLE);
                }
                // Replaces the fullscreen touch listener set by the toggle: a touch now just
                // restores the stable system UI.
                if (video_view_relativelayout.getVisibility() == View.VISIBLE) {
                    video_other_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            return false;
                        }
                    });
                }
                if (expo_player_view.getVisibility() == View.VISIBLE) {
                    playerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            return false;
                        }
                    });
                }
                if (daliy_relative_video.getVisibility() == View.VISIBLE) {
                    dailymotionPlayer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            video_exitscreeen.setVisibility(View.GONE);
                            return false;
                        }
                    });
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The second request replaces the first, so after a forced orientation the sensor
                // is free to rotate the screen again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                toolbar_video.setVisibility(View.VISIBLE);
                info_btn.setVisibility(View.VISIBLE);
                video_fullscreen.setVisibility(View.VISIBLE);
                video_exitscreeen.setVisibility(View.GONE);
                if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                    hide_ll1.setVisibility(View.VISIBLE);
                    hide_ll.setVisibility(View.VISIBLE);
                    video_exitscreeen.setVisibility(View.GONE);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (video_view_relativelayout.getVisibility() == View.VISIBLE) {
                    video_other_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            return false;
                        }
                    });
                }
                if (picture_in_pictutre != null && picture_in_pictutre == true) {
                    video_exitscreeen.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape always goes immersive first, whatever the auto-rotate setting.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (picture_in_pictutre != null) {
                if (picture_in_pictutre == true) {
                    video_exitscreeen.setVisibility(View.GONE);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                toolbar_video.setVisibility(View.GONE);
                info_btn.setVisibility(View.GONE);
                if (picture_in_pictutre != null) {
                    if (picture_in_pictutre == true) {
                        video_exitscreeen.setVisibility(View.GONE);
                    }
                } else {
                    video_exitscreeen.setVisibility(View.GONE);
                }
                // In landscape the WebView spacers are hidden so the page fills the screen.
                if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                    hide_ll1.setVisibility(View.GONE);
                    hide_ll.setVisibility(View.GONE);
                    if (picture_in_pictutre != null && picture_in_pictutre == true) {
                        video_exitscreeen.setVisibility(View.GONE);
                    }
                }
                video_fullscreen.setVisibility(View.GONE);
                // In landscape a VideoView touch does nothing while the fullscreen button is
                // visible; otherwise it re-hides the system bars after 500 ms and installs the
                // back-aware MediaController used in fullscreen.
                if (video_other_view.getVisibility() == View.VISIBLE) {
                    video_other_view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                return false;
                            }
                            mHandler.postDelayed(mHideRunnable, 500);

                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            }
                            video_other_view.setMediaController(new MediaController(VideoPlayActivity.this) {
                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            return true;
                                        }
                                        if (event.getAction() == KeyEvent.ACTION_UP) {
                                            ((Activity) getContext()).onBackPressed();
                                            return true;
                                        }
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                            });
                            return false;
                        }
                    });
                }
                if (expo_player_view.getVisibility() == View.VISIBLE) {
                    // Same exit-icon handling as the ExoPlayer fullscreen toggle, without the 9000
                    // ms hide.
                    playerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (video_fullscreen.getVisibility() == View.VISIBLE) {
                                video_exitscreeen.setVisibility(View.GONE);
                            } else {
                                video_exitscreeen.setImageResource(R.drawable.ic_fullscreen_exit);
                                mHandler.postDelayed(mHideRunnable, 100);
                            }
                            return false;
                        }
                    });
                    video_exitscreeen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isSystemUiShown = false;
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            toolbar_video.setVisibility(View.VISIBLE);
                            if (!video_description.equals("")) {
                                info_btn.setVisibility(View.VISIBLE);
                            }
                            video_exitscreeen.setVisibility(View.GONE);
                            video_fullscreen.setVisibility(View.VISIBLE);
                            video_fullscreen.setImageResource(R.drawable.ic_fullscreen);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            // The final request is UNSPECIFIED, so after leaving fullscreen the
                            // orientation is left to the system.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    });
                }
                // LANDSCAPE then SENSOR: the later request wins, leaving rotation to the sensor
                // while auto-rotate is on.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            } else {
                // Auto-rotate off: the toolbar, info button, fullscreen button and WebView spacers
                // are hidden, and the exit icon is hidden while in PiP.
                toolbar_video.setVisibility(View.GONE);
                info_btn.setVisibility(View.GONE);

                if (picture_in_pictutre != null) {
                    if (picture_in_pictutre == true) {
                        video_exitscreeen.setVisibility(View.GONE);
                    }
                } else {
                    video_exitscreeen.setVisibility(View.VISIBLE);
                }

                video_fullscreen.setVisibility(View.GONE);
                if (webview_relative_layout.getVisibility() == View.VISIBLE) {
                    hide_ll1.setVisibility(View.GONE);
                    hide_ll.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stops every surface whose container is visible and finishes without calling super, so
     * finish() is the only way out; onKeyDown and the MediaController back overrides also come
     * through here.
     */
    @Override
    public void onBackPressed() {
        if (expo_player_view.getVisibility() == View.VISIBLE) {
            exoPlayer.stop();
        }
        if (daliy_relative_video.getVisibility() == View.VISIBLE) {
            dailymotionPlayer.stopLoading();
        }
        if (video_view_relativelayout.getVisibility() == View.VISIBLE) {
            video_other_view.stopPlayback();
        }
        if (webview_relative_layout.getVisibility() == View.VISIBLE) {
            webview_player.stopLoading();
        }
        finish();
    }


    /**
     * Shows the description in a PopupWindow covering the activity: a WebView loads the BASE_URL
     * get_description page for video_id in the saved lang_code, and myWebClient keeps navigation
     * on that page. With lang_code "en" and video_id 42 the query ends
     * lang=en&id=42&table=Product; with no saved lang_code, concatenation writes lang=null.
     */
    public void showInfoDialog(final Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customview = layoutInflater.inflate(R.layout.activity_web_desc, null);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow popupView = new PopupWindow(customview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For Android API Level 21 And Above we Set Elevation For Dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.setElevation(5.0f);
        }

        CustomImageTextView cancel_click = customview.findViewById(R.id.cancel_click);
        // Setting String to Textview
        String cancel_clickstr = new String(Character.toChars(Integer.parseInt(variables.get("cancel_icon"), 16)));
        cancel_click.setText(cancel_clickstr);
        // Set icon color
        cancel_click.setTextColor(Color.parseColor(variables.get("header_color")));
        cancel_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.dismiss();
            }
        });

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        String lang_code = prefs.getString("lang_code", null);
        main_url = Utils.BASE_URL + "action_app=get_description&device=android&lang=" + lang_code + "&id=" + video_id + "&table=Product";

        webviewdescription = customview.findViewById(R.id.webviewdescription);
        progressBar_desc = customview.findViewById(R.id.progressBar_desc);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar_desc.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(variables.get("loader_color_1"))));

        }
        webviewdescription.getSettings().setJavaScriptEnabled(true);
        webviewdescription.setWebViewClient(new myWebClient());

        webviewdescription.loadUrl(main_url);

        // Anchored to video_play_ll, whose window token the popup needs, and centred with no
        // offset.
        popupView.showAtLocation(video_play_ll, Gravity.CENTER, 0, 0);
    }

    Boolean isSystemUiShown = false;
    /**
     * Set at the start of getinitalizedata; every fullscreen listener and mHideRunnable call
     * setSystemUiVisibility on it.
     */
    View decorView;
    // Hides the status and navigation bars
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // No immersive flag, so the bars return on the next touch; fullscreen touch listeners
            // post this 100 or 500 ms after a touch to hide them again.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    };

}
