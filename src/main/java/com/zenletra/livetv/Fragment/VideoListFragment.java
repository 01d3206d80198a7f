/*
 * Shows the home list of videos held by the app controller and sets up the shared toolbar in
 * MainActivity for that screen. onCreateView loads the configuration strings into the static
 * variables map, records this fragment as the instance getInstance returns, and calls intialdata.
 * intialdata wires the views and the pull-to-refresh listener, then calls videodata to fill the
 * list or show the empty message. Pull-to-refresh only sends a request through
 * Utils.parsingRequest; the list itself is built from whatever AppController holds when the view
 * is created.
 */
package com.zenletra.livetv.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.VideoListAdapter;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoListFragment extends Fragment {

    public static final String TAG =VideoListFragment.class.getSimpleName();
    private static VideoListFragment mInstance;
    /**
     * Returns the fragment that last ran onCreateView, or null before any has.
     */
    public static synchronized VideoListFragment getInstance() {
        return mInstance;
    }
    /**
     * Static, so every instance shares it; it is refilled from AppController on each onCreateView.
     */
    public static Map<String, String> variables;
    ArrayList<VideoModel> Videodata;
    RecyclerView video_list_recycler;
    TextView video_error_text;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout pullToRefresh;
    public  VideoListFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_video_list, container, false);
        variables = com.zenletra.livetv.controller.AppController.getInstance().getVariables();

        mInstance=this;
        // Set each time this screen is created, before the data is shown.
        Utils.LOAD_MORE=true;

        intialdata(view);
        return view;
    }
    private void intialdata(View view) {
        // The language button is made visible only when the flag is exactly "1"; any other value
        // leaves the button as it was.
        if(variables.get("is_display_language_button").equals("1"))
        {
            MainActivity.language_btn.setVisibility(View.VISIBLE);
        }
        MainActivity.toolbar.setNavigationIcon(null);
        MainActivity.tv_header_title.setText(variables.get("app_name"));
        MainActivity.grid_button.setVisibility(View.GONE);
        MainActivity.category_list_btn.setVisibility(View.VISIBLE);
        video_list_recycler=view.findViewById(R.id.video_list_recycler);
        video_error_text=view.findViewById(R.id.video_error_text);
        Videodata= com.zenletra.livetv.controller.AppController.getInstance().getVideoList();
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        SharedPreferences prefs = getContext().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Read once here; the refresh listener sends this captured value, and an empty string when
        // no language is stored.
        final String lang_code = prefs.getString("lang_code", "");
        // setting up pull to refresh listener
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("action_app", "category_list");
                params.put("lang", lang_code);
                params.put("parent_id", "1");
                params.put("device", "android");
                params.put("on_home", "1");
                // Tagged "MainActivity" with the "video_data" key; the response is handled through
                // Utils for that tag, not by this fragment.
                com.zenletra.livetv.Utils.Utils.parsingRequest(getContext(), "MainActivity",params, "video_data", false);
            }
        });
        videodata();
    }
    private void videodata()
    {
        // An empty list hides the recycler and shows the configured no-record text in its place.
        if(Videodata.size()>0)
        {
            video_list_recycler.setVisibility(View.VISIBLE);
            video_error_text.setVisibility(View.GONE);
            video_list_recycler.setHasFixedSize(true);
            VideoListAdapter adapter=new VideoListAdapter(Videodata,getContext());
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            video_list_recycler.setLayoutManager(linearLayoutManager);
            video_list_recycler.setAdapter(adapter);
        }
        else
        {
            video_list_recycler.setVisibility(View.GONE);
            video_error_text.setVisibility(View.VISIBLE);
            video_error_text.setText(variables.get("no_record_found"));
            // Color.parseColor expects a form such as "#RRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            video_error_text.setTextColor(Color.parseColor(variables.get("no_record_found_text_color")));
        }
    }
}
