/*
 * Shows a list of VideoModel category names as text rows inflated from info_list_item. Each bind
 * paints the row background white and the name in the "label_text_color" from the AppController
 * colour map, which must be a value Color.parseColor accepts.
 */
package com.zenletra.livetv.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.controller.AppController;

import java.util.List;
import java.util.Map;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.MyViewHolder> {

    public static  final String TAG = VideoCategoryAdapter.class.getSimpleName();
    private List<VideoModel> video_category_list;
    Context context;
    public static String video_id;
    public Map<String, String> variables;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView info_name;
        LinearLayout info_ll;

        @SuppressLint("Range")
        public MyViewHolder(View view) {
            super(view);
            info_name = view.findViewById(R.id.info_name);
            info_ll = view.findViewById(R.id.info_ll);
            info_ll.setAlpha(5);

        }
    }


    public VideoCategoryAdapter(List<VideoModel> video_category_list,Context mcontext) {
        this.video_category_list = video_category_list;
        context = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoModel category = video_category_list.get(position);
        // The map is read on each bind, so it is current at bind time, whereas the other adapters
        // here read it once per created holder.
        variables= AppController.getInstance().getVariables();
        // Recycling is turned off, so no holder is reused for another position, and each row keeps
        // its own views while it exists.
        holder.setIsRecyclable(false);
        holder.info_name.setText(category.getName());
        // "white" is one of the colour names Color.parseColor accepts, so the row background does
        // not depend on the shared map.
        holder.info_ll.setBackgroundColor(Color.parseColor("white"));
        holder.info_name.setTextColor(Color.parseColor(variables.get("label_text_color")));
    }

    @Override
    public int getItemCount() {
        return video_category_list.size();
    }
}
