/*
 * Shows every video of one category as a grid or a list, and takes over the shared toolbar in
 * MainActivity while it is on screen. Callers set the static header_name and video_id before the
 * fragment is created. onCreateView calls intialdata, which sets the header, wires back
 * navigation, pull-to-refresh and the grid/list toggle, and calls getdata. getdata builds the
 * adapter and layout manager from AppController's view-all list. The static view_screen carries
 * the chosen layout from one instance to the next, and onConfigurationChanged reshapes the grid
 * when the device rotates.
 */
package com.zenletra.livetv.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.VideoAllAdapter;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoViewAllFrgament extends Fragment {
    public static final String TAG =VideoViewAllFrgament.class.getSimpleName();
    public Map<String, String> variables;
    private static VideoViewAllFrgament mInstance;
    /**
     * Returns the fragment that last ran onCreateView, or null before any has.
     */
    public static synchronized VideoViewAllFrgament getInstance() {
        return mInstance;
    }
    StaggeredGridLayoutManager gaggeredGridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    ArrayList<VideoChildModel> view_all_list;
    RecyclerView view_all_recycler;
    TextView error_text;
    /**
     * Static, so it keeps the last layout shown after this fragment is replaced; getdata always
     * overwrites it with the mode it builds.
     */
    public static String view_screen = "grid_view";
    /**
     * Set by the caller before the fragment is shown: header_name becomes the toolbar title and
     * video_id is sent as category_id on refresh.
     */
    public static String header_name, video_id;
    VideoAllAdapter adapter;
    SwipeRefreshLayout pullToRefresh;
    LinearLayout progressBarll_video_all;
    TextView loading_txt_video_all;
    String lang_code = "";
    /**
     * Taken from the "videoplayer" argument when arguments exist; otherwise it stays null.
     */
    String video_play;

    public VideoViewAllFrgament() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_view_all, container, false);
        // Unlike VideoListFragment, this map is held per instance rather than in a static field.
        variables = com.zenletra.livetv.controller.AppController.getInstance().getVariables();

        mInstance = this;

        intialdata(view);


        return view;

    }

    public void intialdata(View view) {
        Bundle videoplayer_bundle = getArguments();
        if(videoplayer_bundle!=null) {
            video_play = videoplayer_bundle.getString("videoplayer");
        }
        view_all_recycler = view.findViewById(R.id.view_all_recycler);
        error_text = view.findViewById(R.id.error_text);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        progressBarll_video_all = view.findViewById(R.id.progressBarll_video_all);
        loading_txt_video_all = view.findViewById(R.id.loading_txt_video_all);
        loading_txt_video_all.setText(variables.get("loading"));
        loading_txt_video_all.setTextColor(Color.parseColor(variables.get("label_text_color")));
        SharedPreferences prefs = getContext().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike the home list, the default here is null, so a missing preference puts a null
        // "lang" into the refresh parameters.
        lang_code = prefs.getString("lang_code", null);
        MainActivity.tv_header_title.setText(header_name);
        // Keeps "categoryfragment" when the user came from the category screen and turns any other
        // value into "mainfragment"; the back arrow below reads this flag to choose where it
        // leads.
        if(MainActivity.OtherFragment.equals("categoryfragment"))
        {
            MainActivity.OtherFragment="categoryfragment";
        }
        else
        {
            MainActivity.OtherFragment="mainfragment";
        }
        // These two buttons stay hidden while this screen shows; the grid button is made visible
        // further down instead.
        MainActivity.language_btn.setVisibility(View.GONE);
        MainActivity.category_list_btn.setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(MainActivity.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Registering the toolbar as the support action bar with home-as-up enabled shows the back
        // arrow; this listener decides its destination.
        MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MainActivity",MainActivity.OtherFragment);
                // Coming from categories, the flag is cleared and the category screen is opened
                // through MainActivity.
                if (MainActivity.OtherFragment.equals("categoryfragment")) {
                    MainActivity.OtherFragment = "";
                   MainActivity.getInstance().changeFragment(new VideoCategoreyFragment(),TAG);

                } else {
                    // Otherwise the home list replaces this fragment in the clMain container
                    // without being added to the back stack, and the toolbar title and buttons are
                    // set back to the home screen's state.
                    MainActivity.Fragmentname="";
                    VideoListFragment someFragment = new VideoListFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.clMain, someFragment);
                    fragmentTransaction.commit();
                    MainActivity.tv_header_title.setText(variables.get("app_name"));
                    MainActivity.grid_button.setVisibility(View.GONE);
                    MainActivity.category_list_btn.setVisibility(View.VISIBLE);
                }
            }
        });
        // setting up pull to refresh listener
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action_app", "category_list");
                params.put("lang", lang_code);
                params.put("category_id", video_id);
                params.put("device", "android");
                // The request is keyed "view_allvideo" under this fragment's TAG; Utils decides
                // how the response reaches the list.
                com.zenletra.livetv.Utils.Utils.parsingRequest(getContext(), TAG, params, "view_allvideo", false);


            }
        });
        MainActivity.grid_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button shows the icon of the mode it would switch to. Leaving grid mode sets
                // the grid icon and builds the list; the other branch does the reverse.
                if (view_screen.equals("grid_view")) {
                    // The configured value is read as a hexadecimal code point and turned into
                    // text; for example "41" parses to 65 and gives "A". A value that is not hex
                    // makes Integer.parseInt throw NumberFormatException.
                    String grid_icon = new String(Character.toChars(Integer.parseInt(variables.get("grid_icon"), 16)));
                    MainActivity.grid_button.setText(grid_icon);

                    getdata("list_view");
                } else {
                    String grid_icon = new String(Character.toChars(Integer.parseInt(variables.get("list_icon"), 16)));
                    MainActivity.grid_button.setText(grid_icon);
                    getdata("grid_view");
                }
            }
        });
        // Reuses the static view_screen. If the last screen was a grid, the grid is built again
        // with the list icon on the button; any other value builds the list with the grid icon.
        // getdata replaces the assignment made just before it.
        if (view_screen.equals("grid_view")) {
            view_screen = "list_view";
            String grid_icon = new String(Character.toChars(Integer.parseInt(variables.get("list_icon"), 16)));
            MainActivity.grid_button.setText(grid_icon);
            MainActivity.grid_button.setVisibility(View.VISIBLE);
            getdata("grid_view");
        } else {
            view_screen = "grid_view";
            String grid_icon = new String(Character.toChars(Integer.parseInt(variables.get("grid_icon"), 16)));
            MainActivity.grid_button.setText(grid_icon);
            MainActivity.grid_button.setVisibility(View.VISIBLE);
            getdata("list_view");
        }

    }

    public void getdata(String list_view) {
        // Recorded first, so the toggle and onConfigurationChanged see the mode even when the list
        // turns out empty.
        view_screen = list_view;
        // Read again on each call, so a toggle picks up whatever AppController holds at that
        // moment.
        view_all_list = com.zenletra.livetv.controller.AppController.getInstance().getViewAllList();
        if (view_all_list.size() > 0) {
            view_all_recycler.setVisibility(View.VISIBLE);
            error_text.setVisibility(View.GONE);
            view_all_recycler.setHasFixedSize(true);
            // A new adapter is made on every call because the adapter takes the layout mode as an
            // argument.
            adapter = new VideoAllAdapter(getContext(), view_all_list, list_view);
            view_all_recycler.setAdapter(adapter);
            if (list_view.equals("grid_view")) {
                // Column rule: tablets get 4 columns in both orientations; phones get 4 in
                // landscape and 2 in portrait.
                int orientation = this.getResources().getConfiguration().orientation;
                if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

                    } else {
                        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                    }
                } else {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

                    } else {
                        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    }
                }
                view_all_recycler.setLayoutManager(gaggeredGridLayoutManager);
            } else {

                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                view_all_recycler.setLayoutManager(linearLayoutManager);
            }

        } else {
            // When the list is empty, no layout manager is made, so gaggeredGridLayoutManager
            // keeps whatever value it already had.
            view_all_recycler.setVisibility(View.GONE);
            error_text.setVisibility(View.VISIBLE);
            error_text.setText(variables.get("no_record_found"));
            error_text.setTextColor(Color.parseColor(variables.get("no_record_found_text_color")));

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Changes the span count of the grid manager made by getdata, using the same 4/2 rule.
        // List mode, or a grid that getdata made no manager for (an empty list), reattaches the
        // existing linear manager, if any.
        if (view_screen.equals("grid_view") && gaggeredGridLayoutManager != null) {
            if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    gaggeredGridLayoutManager.setSpanCount(4);
                } else {
                    gaggeredGridLayoutManager.setSpanCount(4);
                }
            } else {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    gaggeredGridLayoutManager.setSpanCount(4);
                } else {
                    gaggeredGridLayoutManager.setSpanCount(2);
                }

            }
            view_all_recycler.setLayoutManager(gaggeredGridLayoutManager);
        } else {
            view_all_recycler.setLayoutManager(linearLayoutManager);
        }

    }
}
