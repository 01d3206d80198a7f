/*
 * Runs the app's main screen: a toolbar, a content frame (clMain) and a bottom tab bar, all
 * colored, labelled and given icons from the string map that AppController supplies. onCreate
 * loads that map and then getinitalizedata binds the views, turns hexadecimal code points into
 * icon glyphs, loads the saved language list, selects the home tab and wires the click handlers,
 * and shows a banner ad when enabled. Tab clicks in onClick and back presses in onKeyDown swap
 * fragments in clMain. They choose the target from the public static strings Fragmentname,
 * OtherFragment and MainFragment and from the fragment currently shown. Views and the activity
 * itself sit in static fields so that other classes can reach them through getInstance.
 */
package com.zenletra.livetv;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.Adapter.LanguageAdapter;
import com.zenletra.livetv.Fragment.HistoryFragment;
import com.zenletra.livetv.Fragment.InfoFragment;
import com.zenletra.livetv.Fragment.SearchFragment;
import com.zenletra.livetv.Fragment.VideoCategoreyFragment;
import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Fragment.VideoViewAllFrgament;
import com.zenletra.livetv.Fragment.WishListFragment;
import com.zenletra.livetv.Model.LanguageModel;
import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.RecyclerTouchListener;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single onClick serves as the listener for every tab row and toolbar button and dispatches on
 * the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other classes can reach the header and tab views; each getinitalizedata run
     * rebinds them, so they always point at the most recently created activity's views.
     */
    public static CustomImageTextView category_list_btn, citvlist, citvwish, citvhistory, citvinfo, citvsearch, language_btn,grid_button,
            shutdown_automatic_btn;
    LinearLayout ll_list, ll_wishlist, ll_history, ll_info, ll_search, bottom;
    FrameLayout clMain;
    public static Toolbar toolbar;
    public static TextView tv_header_title;
    /**
     * Holds the fragment most recently handed to changeFragment from this class; each tab or back
     * branch overwrites it.
     */
    private Fragment m_fragment;
    /**
     * Screen-tracking state shared across classes: Fragmentname is compared with the simple names
     * of the view-all and category fragments, and is empty for the home list; OtherFragment is
     * compared with "mainfragment" and "categoryfragment"; MainFragment receives the tab
     * fragment's TAG on each tab click.
     */
    public static String Fragmentname = "", OtherFragment = "",MainFragment = "";
    /**
     * Returns the last activity that ran onCreate, or null before the first one has.
     */
    public static synchronized MainActivity getInstance() {
        return mInstance;
    }
    LanguageAdapter languageAdapter;
    /**
     * Filled from the stored "langarray" JSON by getLanguageData; the dialog's row positions index
     * directly into this list.
     */
    public List<LanguageModel> languagelist = new ArrayList<>();
    ProgressBar progress_bar;
    /**
     * Stays null unless the ad flag is "1", which is why onDestroy checks it before destroying.
     */
    private AdView mAdView;
    /**
     * Evaluates to "MainActivity". Every changeFragment call here passes it, and that value makes
     * changeFragment skip the back stack.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Assigned only in getVideoListData. It stays null when the activity starts with the
     * my_videoall extra, and the category and info requests then send a null lang.
     */
    String lang_code;
    /**
     * Static, so the font asset is read once and later activity instances reuse it.
     */
    private static Typeface fontAwesome;
    /**
     * String map of colors, hexadecimal icon code points, labels and "1"/"0" flags; a missing key
     * returns null, and the parse calls below reject null with an exception.
     */
    public Map<String, String> variables;
    private static MainActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before getinitalizedata so that getInstance already returns this activity while the
        // first screen is built and requested.
        mInstance = this;
        // Must be loaded before getinitalizedata, since nearly every view setup there reads a key
        // from it.
        variables = AppController.getInstance().getVariables();

        // Initializes the ads SDK with the app ID before any banner request is made below.
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        getinitalizedata();
    }

    private void getinitalizedata() {

        if (fontAwesome == null) fontAwesome = Typeface.createFromAsset(getAssets(), "FontAwesome-4.1.0.otf");

        progress_bar = findViewById(R.id.progress_bar);
        // Shown while setup runs; selectFirstTab hides it again right after starting the first
        // screen.
        progress_bar.setVisibility(View.VISIBLE);
        category_list_btn = findViewById(R.id.category_list_btn);

        citvlist = findViewById(R.id.citvlist);
        citvhistory = findViewById(R.id.citvhistory);
        citvinfo = findViewById(R.id.citvinfo);
        citvwish = findViewById(R.id.citvwish);
        citvsearch = findViewById(R.id.citvsearch);
        language_btn = findViewById(R.id.language_btn);
        // The map holds a hexadecimal code point: for example "f0ac" parses to 61612, and
        // Character.toChars turns that into the one-character string the icon text view draws.
        String myicon =  new String(Character.toChars(Integer.parseInt(variables.get("language_icon"), 16)));
        language_btn.setText(myicon);
        language_btn.setTextColor(Color.parseColor(variables.get("header_text_color")));

        shutdown_automatic_btn = findViewById(R.id.shutdown_automatic_btn);
        String shutdownicon =  new String(Character.toChars(Integer.parseInt(variables.get("timer_icon"), 16)));
        // The timer button is made visible only when the flag is exactly "1"; otherwise it keeps
        // the visibility set in the layout.
        if(variables.get("is_display_timer").equals("1")){
            shutdown_automatic_btn.setVisibility(View.VISIBLE);
        }
        shutdown_automatic_btn.setText(shutdownicon);
        shutdown_automatic_btn.setTextColor(Color.parseColor(variables.get("header_text_color")));

        // Only colored here; no text or click listener is set, and the tab handlers only hide it.
        grid_button = findViewById(R.id.grid_button);
        grid_button.setTextColor(Color.parseColor(variables.get("header_text_color")));

        ll_list = findViewById(R.id.ll_list);
        ll_wishlist = findViewById(R.id.ll_wishlist);
        ll_history = findViewById(R.id.ll_history);
        ll_info = findViewById(R.id.ll_info);
        ll_search = findViewById(R.id.ll_search);
        bottom = findViewById(R.id.bottom);
        bottom.setBackgroundColor(Color.parseColor(variables.get("footer_background_color")));
        clMain = findViewById(R.id.clMain);
        clMain.setBackgroundColor(Color.parseColor(variables.get("container_color")));

        toolbar = findViewById(R.id.toolbar_background);
        toolbar.setBackgroundColor(Color.parseColor(variables.get("header_color")));
        tv_header_title = findViewById(R.id.tv_header_title);
        tv_header_title.setText(variables.get("app_name"));
        tv_header_title.setTextColor(Color.parseColor(variables.get("header_text_color")));

        // setBottomBar ends in selectFirstTab, which already starts the first screen or request.
        // Click listeners are therefore attached only after the home tab has been chosen.
        setBottomBar();
        getLanguageData();
        setEventHandler();

        // The banner is loaded only when the map's ad flag is exactly "1".
        if(variables.get("is_abmob").equals("1")){

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // The banner that is shown and loaded is the one declared in the layout; its
            // visibility is switched on only on this path.
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // mAdView is non-null only if the banner branch ran during setup.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        // On Android O and later, a player that is still in picture-in-picture mode is finished
        // along with this screen. The flag is a Boolean object, so it is tested for null before it
        // is unboxed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (VideoPlayActivity.picture_in_pictutre!=null&&VideoPlayActivity.picture_in_pictutre){
                VideoPlayActivity.getInstance().finish();
            }
        }
    }

    /**
     * Rebuilds languagelist from the JSON array stored under "langarray". Each element must have
     * "title" and "code".
     */
    private void getLanguageData() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        String langarray = prefs.getString("langarray", "");
        try {
            // If the stored text is not a JSON array, the exception is caught and logged and
            // languagelist keeps its earlier contents, because clear runs only after a successful
            // parse.
            JSONArray lang_arry = new JSONArray(langarray);
            languagelist.clear();
            for(int i=0;i<lang_arry.length(); i++){

                // A missing key throws here and stops the loop, leaving the list holding the
                // entries read before the bad element.
                String title = lang_arry.getJSONObject(i).getString("title");
                String code = lang_arry.getJSONObject(i).getString("code");

                LanguageModel language = new LanguageModel(title, code);
                languagelist.add(language);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity for the five tab rows and three of the toolbar buttons; grid_button
     * gets no listener here.
     */
    private void setEventHandler() {
        ll_list.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_wishlist.setOnClickListener(this);
        category_list_btn.setOnClickListener(this);
        shutdown_automatic_btn.setOnClickListener(this);
        language_btn.setOnClickListener(this);
    }

    /**
     * Sets each tab glyph from the map, except search, which uses a fixed code point. It then
     * selects the home tab.
     */
    private void setBottomBar() {
        String myicon =  new String(Character.toChars(Integer.parseInt(variables.get("home_icon"), 16)));
        citvlist.setText(myicon);

        String myicon_wish =  new String(Character.toChars(Integer.parseInt(variables.get("wish_icon"), 16)));
        citvwish.setText(myicon_wish);

        // Parsed the same way as the map entries, but from a fixed hex string rather than a map
        // key.
        String myicon_search =  new String(Character.toChars(Integer.parseInt("f002", 16)));
        citvsearch.setText(myicon_search);

        String myicon_history =  new String(Character.toChars(Integer.parseInt(variables.get("history_icon"), 16)));
        citvhistory.setText(myicon_history);

        String myicon1 =  new String(Character.toChars(Integer.parseInt(variables.get("info_icon"), 16)));
        citvinfo.setText(myicon1);

        selectFirstTab();
    }

    /**
     * Replaces the content with the view-all fragment, marks it with the "videoplayer" argument
     * and records the transaction on the back stack under "PlayerActivity", unlike the
     * changeFragment calls in this class.
     */
    public void PlayerViewAll() {
        Fragment fragment = new VideoViewAllFrgament();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("videoplayer", "videoplayer");
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.clMain, fragment);
        fragmentTransaction.addToBackStack("PlayerActivity");
        fragmentTransaction.commit();
    }

    /**
     * Highlights the home tab, shows the category button, then decides the first screen.
     */
    private void selectFirstTab() {

        setSelected(citvlist);
        setUnselected(citvinfo);
        setUnselected(citvhistory);
        setUnselected(citvwish);
        setUnselected(citvsearch);

        String myicon =  new String(Character.toChars(Integer.parseInt(variables.get("category_icon"), 16)));
        category_list_btn.setText(myicon);
        category_list_btn.setTextColor(Color.parseColor(variables.get("header_text_color")));
        category_list_btn.setVisibility(View.VISIBLE);

        // Any non-null "my_videoall" extra in the launching intent opens the view-all screen;
        // otherwise the home category list is requested.
        if (getIntent().getStringExtra("my_videoall") != null) {

            PlayerViewAll();
            // Hidden as soon as the call returns, not when any later response arrives.
            progress_bar.setVisibility(View.GONE);

        }else {

            getVideoListData();
            progress_bar.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the home-page category list for the saved language. The language dialog also calls
     * it after a new code is saved, so the list reloads in that language.
     */
    private void getVideoListData() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(Utils.MY_PREFS_NAME,
                MODE_PRIVATE);
        // Null when no language has been saved yet; the null is put into the params as is.
        lang_code = preferences.getString("lang_code", null);

        Map<String, String> params = new HashMap<>();
        params.put("action_app", "category_list");
        params.put("lang", lang_code);
        params.put("parent_id", "1");
        params.put("device", "android");
        params.put("on_home", "1");

        // The response tag "video_data" and TAG are passed to Utils.parsingRequest together with
        // the params.
        Utils.parsingRequest(this, TAG, params, "video_data", false);

    }

    /**
     * Callers highlight one tab and call setUnselected on the others, so only one icon shows the
     * selected color.
     */
    public void setSelected(CustomImageTextView icon) {
        icon.setTextColor(Color.parseColor(variables.get("footer_tab_selected_color")));
    }

    public void setUnselected(CustomImageTextView icon) {
        icon.setTextColor(Color.parseColor(variables.get("footer_tab_unselected_color")));
    }

    /**
     * Dispatches on the clicked view's id; tab branches reset the header, clear the back stack and
     * recolor the tab icons before placing their fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_list_btn:

                // The category button shows the progress indicator and requests level-2 categories
                // in the current language. No fragment is placed here; Fragmentname is set so that
                // later list-tab and back-key handling treat the category screen as current.
                Utils.showProgress(getInstance(), true);
                Map<String, String> params = new HashMap<>();
                params.put("action_app", "category");
                params.put("lang", lang_code);
                params.put("level", "2");

                Utils.parsingRequest(this, TAG, params, "video_maincategory_list", false);

                Fragmentname = VideoCategoreyFragment.TAG;


                break;

            // The home tab runs four separate checks, not one else-if chain, so one click can
            // trigger several pop-and-replace passes. Each later match replaces the content again
            // and wins. Example: MainFragment is the wish-list TAG and Fragmentname is empty, so
            // the first group places the video list and the final check places it again.
            case R.id.ll_list:
                category_list_btn.setVisibility(View.VISIBLE);
                grid_button.setVisibility(View.GONE);
                tv_header_title.setText(variables.get("app_name"));

                // The view-all screen takes priority; the MainFragment tests run only when it is
                // not the last main screen recorded.
                if (Fragmentname.equals(VideoViewAllFrgament.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    setUnselected(citvsearch);
                    m_fragment = new VideoViewAllFrgament();
                    changeFragment(m_fragment, TAG);

                }else if (MainFragment.equals(WishListFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);

                } else if (MainFragment.equals(HistoryFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);
                } else if (MainFragment.equals(InfoFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);
                }else if (MainFragment.equals(SearchFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);

                }


                // Compared with the class's simple name, while the category button stores
                // VideoCategoreyFragment.TAG.
                if (Fragmentname.equals(VideoCategoreyFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    setUnselected(citvsearch);
                    m_fragment = new VideoCategoreyFragment();
                    changeFragment(m_fragment, TAG);


                }

                // commit and popBackStack are asynchronous, so this lookup still sees the fragment
                // that was shown before this click's own transactions run.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.clMain);
                if (OtherFragment.equals("mainfragment")&&currentFragment instanceof VideoViewAllFrgament
                        || OtherFragment.equals("mainfragment")&&currentFragment instanceof VideoCategoreyFragment) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    setUnselected(citvsearch);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);
                }


                // An empty Fragmentname means the home list is the main screen, so the video list
                // is placed fresh.
                if (Fragmentname.equals("")) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    setUnselected(citvsearch);
                    m_fragment = new VideoListFragment();
                    changeFragment(m_fragment, TAG);


                }

                break;
            // Wish list, search and history all follow the same steps: record MainFragment, hide
            // the category, language and grid buttons, clear the navigation icon, empty the back
            // stack, highlight their own tab and place their fragment without a back-stack entry.
            case R.id.ll_wishlist:

                MainFragment = WishListFragment.TAG;
                category_list_btn.setVisibility(View.GONE);
                language_btn.setVisibility(View.GONE);
                grid_button.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                tv_header_title.setText(variables.get("app_name"));
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setUnselected(citvlist);
                setUnselected(citvsearch);
                setSelected(citvwish);
                setUnselected(citvhistory);
                setUnselected(citvinfo);
                m_fragment = new WishListFragment();
                changeFragment(m_fragment, TAG);
                break;

            case R.id.ll_search:

                MainFragment = SearchFragment.TAG;
                category_list_btn.setVisibility(View.GONE);
                language_btn.setVisibility(View.GONE);
                grid_button.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                tv_header_title.setText(variables.get("app_name"));
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setUnselected(citvlist);
                setSelected(citvsearch);
                setUnselected(citvwish);
                setUnselected(citvhistory);
                setUnselected(citvinfo);
                m_fragment = new SearchFragment();
                changeFragment(m_fragment, TAG);
                break;
            case R.id.ll_history:

                MainFragment = HistoryFragment.TAG;
                category_list_btn.setVisibility(View.GONE);
                language_btn.setVisibility(View.GONE);
                grid_button.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                tv_header_title.setText(variables.get("app_name"));
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setUnselected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvwish);
                setSelected(citvhistory);
                setUnselected(citvinfo);
                m_fragment = new HistoryFragment();
                changeFragment(m_fragment, TAG);
                break;
            // The info tab sends a static-page request with an empty id and then resets the
            // header, back stack and tab colors like the other tabs. Unlike them, this branch
            // places no fragment itself.
            case R.id.ll_info:

                Utils.showProgress(getInstance(), true);
                MainFragment = InfoFragment.TAG;
                category_list_btn.setVisibility(View.GONE);

                Map<String, String> param = new HashMap<>();
                param.put("action_app", "static_page_list");
                param.put("lang", lang_code);
                param.put("id", "");
                param.put("device", "android");
                param.put("app", "vtube");

                Utils.parsingRequest(this, TAG, param, "info_data", false);

                language_btn.setVisibility(View.GONE);
                grid_button.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                tv_header_title.setText(variables.get("app_name"));
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setUnselected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvwish);
                setUnselected(citvhistory);
                setSelected(citvinfo);


                break;
            // Hands the timer UI to Utils together with this activity and TAG.
            case R.id.shutdown_automatic_btn:

                Utils.ShowTimerData(this, TAG);
                break;

            case R.id.language_btn:

                ShowLanguageDialog();

                break;

        }
    }

    /**
     * Builds a full-width bottom dialog listing languagelist. Tapping a row saves its code,
     * refreshes variables and content for it and closes the dialog; Cancel just closes it.
     */
    private void ShowLanguageDialog() {
        final Dialog customdialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogAnimation));
        Window window = customdialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.dialog_language);

        LinearLayout select_ll = customdialog.findViewById(R.id.select_ll);
        select_ll.setBackgroundColor(Color.parseColor(variables.get("cancel_button_background")));

        TextView select_language = customdialog.findViewById(R.id.select_language);
        select_language.setVisibility(View.VISIBLE);
        select_language.setTextColor(Color.parseColor(variables.get("label_text_color")));
        select_language.setText(variables.get("choose_default_language"));
        RecyclerView language_recyclerview = customdialog.findViewById(R.id.language_recyclerview);

        // A new adapter is built on every opening, so the dialog reflects whatever getLanguageData
        // last loaded.
        languageAdapter = new LanguageAdapter(languagelist, getApplicationContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        language_recyclerview.setLayoutManager(mLayoutManager);
        language_recyclerview.setItemAnimator(new DefaultItemAnimator());
        language_recyclerview.setAdapter(languageAdapter);

        language_recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), language_recyclerview, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // A progress indicator opens before the language switch; nothing in this listener
                // hides it again.
                Utils.showProgress(getInstance(), true);
                SharedPreferences pref = getSharedPreferences(Utils.MY_PREFS_NAME,
                        MODE_PRIVATE);
                // apply updates the in-memory preferences at once, so the getVideoListData call
                // below reads the new code even before the write reaches disk; both calls open the
                // same preferences file.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("lang_code", languagelist.get(position).getCode());
                editor.apply();

                // Passes the chosen code to SplashActivity's getVariable before the category list
                // is requested again.
                SplashActivity.getInstance().getVariable(languagelist.get(position).getCode());
                getVideoListData();

                customdialog.dismiss();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

        }));

        // A transparent window background lets the layout's own colored blocks show without the
        // default dialog frame.
        customdialog.getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button cancel_btn = customdialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customdialog.dismiss();

            }
        });
        cancel_btn.setText(variables.get("cancel"));
        cancel_btn.setTextColor(Color.parseColor(variables.get("label_text_color")));
        cancel_btn.setBackgroundColor(Color.parseColor(variables.get("cancel_button_background")));

        // Gravity is applied just before show so that the full-width dialog sits at the bottom of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        customdialog.show();
    }

    /**
     * Replaces the content frame; only a tag other than "MainActivity" adds the transaction to the
     * back stack. Every call in this class passes TAG, which is "MainActivity", so none of those
     * are added.
     */
    public void changeFragment(Fragment fragment, String tag) {
        if (tag.equals("MainActivity")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.clMain, fragment)
                    .commit();

        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.clMain, fragment)
                    .addToBackStack(tag)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back presses never reach super.onKeyDown; the branches below pick the destination from
        // the current fragment plus Fragmentname and OtherFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("MainScreenBack", Fragmentname+" "+OtherFragment);

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.clMain);
            // From the category screen, back returns to the home list and clears Fragmentname.
            if (currentFragment instanceof VideoCategoreyFragment) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.clMain, new VideoListFragment()).commit();
                Fragmentname="";
            }else if (currentFragment instanceof VideoViewAllFrgament) {
                if (OtherFragment.equals("categoryfragment")) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.clMain, new VideoCategoreyFragment()).commit();
                    OtherFragment="";
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.clMain, new VideoListFragment()).commit();
                    Fragmentname = "";
                }

            }else if (currentFragment instanceof WishListFragment && Fragmentname.equals("VideoViewAllFrgament")) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoViewAllFrgament();
                changeFragment(m_fragment, TAG);

            } else if (currentFragment instanceof WishListFragment && Fragmentname.equals("")) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoListFragment();
                changeFragment(m_fragment, TAG);

            } else if (currentFragment instanceof WishListFragment
                    && Fragmentname.equals(VideoCategoreyFragment.class.getSimpleName())) {
                // When the category screen had itself opened view-all, back from the tab returns
                // to view-all rather than to the category list.
                if (OtherFragment.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoViewAllFrgament();
                    changeFragment(m_fragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoCategoreyFragment();
                    changeFragment(m_fragment, TAG);

                }
            }else if (currentFragment instanceof HistoryFragment && Fragmentname.equals("VideoViewAllFrgament")) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);

                m_fragment = new VideoViewAllFrgament();
                changeFragment(m_fragment, TAG);

            } else if (currentFragment instanceof HistoryFragment && Fragmentname.equals("")) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoListFragment();
                changeFragment(m_fragment, TAG);
            } else if (currentFragment instanceof HistoryFragment
                    && Fragmentname.equals(VideoCategoreyFragment.class.getSimpleName())) {

                if (OtherFragment.equals("categoryfragment")) {

                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoViewAllFrgament();
                    changeFragment(m_fragment, TAG);

                } else {

                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoCategoreyFragment();
                    changeFragment(m_fragment, TAG);
                }
            }else if (currentFragment instanceof SearchFragment
                    && Fragmentname.equals(VideoViewAllFrgament.class.getSimpleName())) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoViewAllFrgament();
                changeFragment(m_fragment, TAG);

            } else if (currentFragment instanceof SearchFragment && Fragmentname.equals("")) {
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoListFragment();
                changeFragment(m_fragment, TAG);
            } else if (currentFragment instanceof SearchFragment
                    && Fragmentname.equals(VideoCategoreyFragment.class.getSimpleName())) {
                if (OtherFragment.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoViewAllFrgament();
                    changeFragment(m_fragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoCategoreyFragment();
                    changeFragment(m_fragment, TAG);
                }
            }else if (currentFragment instanceof InfoFragment
                    && Fragmentname.equals(VideoViewAllFrgament.class.getSimpleName())) {
                getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoViewAllFrgament();
                changeFragment(m_fragment,
                        TAG);

            } else if (currentFragment instanceof InfoFragment && Fragmentname.equals("")) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setSelected(citvlist);
                setUnselected(citvsearch);
                setUnselected(citvinfo);
                setUnselected(citvhistory);
                setUnselected(citvwish);
                m_fragment = new VideoListFragment();
                changeFragment(m_fragment, TAG);
            } else if (currentFragment instanceof InfoFragment
                    && Fragmentname.equals(VideoCategoreyFragment.class.getSimpleName())) {
                if (OtherFragment.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoViewAllFrgament();
                    changeFragment(m_fragment, TAG);
                } else {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setSelected(citvlist);
                    setUnselected(citvsearch);
                    setUnselected(citvinfo);
                    setUnselected(citvhistory);
                    setUnselected(citvwish);
                    m_fragment = new VideoCategoreyFragment();
                    changeFragment(m_fragment, TAG);
                }
            }else {

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);
            }


            // Returned after every back press, with the navigation already handled above.
            return false;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
