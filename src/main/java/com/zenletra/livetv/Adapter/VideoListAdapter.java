/*
 * Builds the home list of video categories. Each row has a header with the category name and a
 * "view all" link, above a horizontal strip of that category's videos shown by a nested
 * VideoChildAdapter. Tapping "view all" writes the category's name and id into static fields of
 * VideoViewAllFrgament, sends a category_list request through Utils.parsingRequest and sets
 * MainActivity.Fragmentname. Those static fields are shared state between this adapter and other
 * classes.
 */
package com.zenletra.livetv.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletra.livetv.Fragment.VideoViewAllFrgament;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    public static  final String TAG = VideoListAdapter.class.getSimpleName();
    private List<VideoModel> video_list;
    Context context;

    public static String video_id;
    public Map<String, String> variables;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public TextView tv_video_name;
        CustomImageTextView citvback;
        public TextView video_view_all;
        LinearLayout ll_view_all;
        LinearLayout grid_header_ll;

        public MyViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_view_child);
            tv_video_name = view.findViewById(R.id.tv_video_name);
            citvback= view.findViewById(R.id.citvback);
            video_view_all = view.findViewById(R.id.video_view_all);
            ll_view_all= view.findViewById(R.id.ll_view_all);
            grid_header_ll = view.findViewById(R.id.grid_header_ll);
        }
    }


    public VideoListAdapter(List<VideoModel> video_list,Context mcontext) {
        this.video_list = video_list;
        context = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);
        variables= AppController.getInstance().getVariables();
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.grid_header_ll.setBackgroundColor(Color.parseColor(variables.get("grid_header_background_color")));
        holder.tv_video_name.setText(video_list.get(position).getName());
        holder.tv_video_name.setTextColor(Color.parseColor(variables.get("grid_header_text_color")));
        holder.video_view_all.setText(variables.get("view_all"));
        // Parses "f105" as hexadecimal and turns that code point into a one-character string,
        // which the CustomImageTextView shows as the icon beside the view-all text.
        String myicon = new String(Character.toChars(Integer.parseInt("f105", 16)));

        holder.citvback.setText(myicon);
        holder.citvback.setTextColor(Color.parseColor(variables.get("grid_header_text_color")));
        holder.video_view_all.setTextColor(Color.parseColor(variables.get("grid_header_text_color")));
        ArrayList<VideoChildModel> singleSectionItems = video_list.get(position).getVideo_child_list();
        // A new child adapter and layout manager are created on every bind, so a rebound row
        // always shows the current child list of its category. setHasFixedSize tells RecyclerView
        // that the strip's size does not change with its contents.
        VideoChildAdapter itemListDataAdapter = new VideoChildAdapter(context,singleSectionItems);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.recyclerView.setAdapter(itemListDataAdapter);
        SharedPreferences preferences = context.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The language code is read once per bind and captured by the listener. If no "lang_code"
        // has been saved, the default is null, and that null goes into the "lang" parameter.
        final String lang_code = preferences.getString("lang_code", null);
        holder.ll_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgress(context, true);
                // These static fields are set before the request is sent, so whatever reads them
                // afterwards sees this category.
                VideoViewAllFrgament.header_name = video_list.get( position).getName();
                VideoViewAllFrgament.video_id=video_list.get( position).getId();
                Map<String, String> params = new HashMap<String, String>();
                params.put("action_app", "category_list");
                params.put("lang", lang_code);
                params.put("category_id", video_list.get( position).getId());
                params.put("device", "android");
                // The request carries action_app=category_list, the language, the category id and
                // device=android. "view_allvideo" and false are passed to Utils.parsingRequest
                // together with this adapter's TAG.
                Utils.parsingRequest(context, TAG, params, "view_allvideo", false);
                MainActivity.Fragmentname = VideoViewAllFrgament.TAG;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound, whereas the other adapters here assume
        // a non-null list.
        return video_list != null ? video_list.size() : 0;
    }


}
