/*
 * Shows the video categories already stored in AppController as a vertical list and turns a tap on
 * one into a request for that category's videos. onCreateView resets MainActivity's toolbar (the
 * app name as title, no navigation icon, the grid button hidden) and binds the list. A
 * RecyclerTouchListener maps the tapped row to its VideoModel and calls openCategory. openCategory
 * writes the header name, the id and the return target into static fields before it sends the
 * request, so they are already set when the view_allvideo reply opens the next screen.
 */
package com.zenletra.livetv.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.VideoCategoryAdapter;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.RecyclerTouchListener;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the categories of the "video_maincategory_list" reply. A tap asks for that category's
 * videos, which open in VideoViewAllFrgament; back from there returns here.
 */
public class VideoCategoreyFragment extends Fragment {
    public static final String TAG = VideoCategoreyFragment.class.getSimpleName();
    public Map<String, String> variables;
    ArrayList<VideoModel> category_list;
    RecyclerView category_recycler;
    TextView category_error_text;

    public VideoCategoreyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_category, container, false);
        variables = AppController.getInstance().getVariables();
        MainActivity.toolbar.setNavigationIcon(null);
        MainActivity.tv_header_title.setText(variables.get("app_name"));
        MainActivity.grid_button.setVisibility(View.GONE);
        category_recycler = view.findViewById(R.id.category_recycler);
        category_error_text = view.findViewById(R.id.category_error_text);
        // Kept in a field because the tap listener below looks up rows in it by adapter position.
        category_list = AppController.getInstance().getCategoryList();
        if (category_list.size() > 0) {
            category_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            category_recycler.setAdapter(new VideoCategoryAdapter(category_list, getContext()));
            category_recycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), category_recycler, new RecyclerTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter was built from this same list, so the tapped row's adapter
                    // position indexes category_list directly.
                    openCategory(category_list.get(position));
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } else {
            Utils.showNoRecord(category_recycler, category_error_text);
        }
        return view;
    }

    /**
     * Marks the view-all screen as opened from here, then asks for the category's videos under
     * "view_allvideo".
     */
    private void openCategory(VideoModel category) {
        Utils.showProgress(getContext(), true);
        // Set before the request is sent, so VideoViewAllFrgament's statics are in place whenever
        // the reply opens it.
        VideoViewAllFrgament.header_name = category.getName();
        VideoViewAllFrgament.video_id = category.getId();
        MainActivity.OtherFragment = "categoryfragment";
        // A missing lang_code gives null, which parsingRequest drops from the URL.
        String lang_code = getContext().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("lang_code", null);
        Map<String, String> params = new HashMap<>();
        params.put("action_app", "category_list");
        params.put("lang", lang_code);
        params.put("category_id", category.getId());
        params.put("device", "android");
        // show_progress is false because the dialog is already showing from the first line of this
        // method.
        Utils.parsingRequest(getContext(), TAG, params, "view_allvideo", false);
    }
}
