/*
 * Lays out VideoChildModel entries either as list rows or as grid tiles, depending on the mode
 * string given to the constructor, and opens the player for a tapped video. A tap first asks the
 * server, through a queued Volley GET, whether the video is available. Only a success value other
 * than "0" leads to movedata, which records the video in the local history database and starts
 * VideoPlayActivity with the video's details as Intent extras. The progress indicator is hidden
 * again on every outcome: refusal, bad JSON, network error or launch. Colours and error text come
 * from the map held by AppController.
 */
package com.zenletra.livetv.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAllAdapter extends RecyclerView.Adapter<VideoAllAdapter.ViewHolder> {
    List<VideoChildModel> video_child_item;
    Context context;
    public Map<String, String> variables;
    /**
     * Chooses the layout and the click target. "list_view" uses the list row layout and makes the
     * whole row clickable. "searchgrid" and any other value use the grid tile layout with only the
     * image clickable. "searchgrid" also drops the "videoall" extra in movedata.
     */
    String list_view_str = "";

    public VideoAllAdapter(Context context,  List<VideoChildModel> video_child_item, String list_view) {
        this.video_child_item = video_child_item;
        this.context = context;
        list_view_str = list_view;
    }

    @Override
    public VideoAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The map is loaded here so it is set before any bind, since RecyclerView always creates a
        // holder before binding it. onBindViewHolder and the request callbacks read it without a
        // null check.
        if(list_view_str.equals("list_view")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listview_item, parent, false);
             variables= AppController.getInstance().getVariables();
        }else if(list_view_str.equals("searchgrid")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
            variables= AppController.getInstance().getVariables();
        }else{
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
            variables= AppController.getInstance().getVariables();
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoAllAdapter.ViewHolder holder, final int position) {

        holder.view_all_name.setText(video_child_item.get(position).getName());
        holder.view_all_name.setTextColor(Color.parseColor(variables.get("video_label_text_color")));
        holder.view_all_name.setBackgroundColor(Color.parseColor(variables.get("video_label_background_color")));
        holder.view_all_ll.setBackgroundColor(Color.parseColor(variables.get("video_image_background_color")));
        // replaceAll takes a regular expression, here a single space, so every space is encoded;
        // for example, "top news.png" becomes "top%20news.png". An empty path shows the bundled
        // logo without a network load. Otherwise Picasso shows the logo while loading and again if
        // the load fails.
        String child_image= video_child_item.get(position).getStr_image().replaceAll(" ", "%20");
        if(child_image.equals("")){
            holder.view_all_img.setImageResource(R.drawable.mainlogo);
        }else{
            Picasso.with(context).load(child_image).error(R.drawable.mainlogo).placeholder(R.drawable.mainlogo).into( holder.view_all_img);
        }

   // In list mode no progress indicator is shown before the status request. In grid mode it is
   // shown right away, and the callbacks hide it.
   if(list_view_str.equals("list_view")){
       holder.view_all_ll.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               StatusCheck(context,video_child_item.get(position).getId(),position);

           }
       });
   }else{

       holder.view_all_img.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Utils.showProgress(context, true);
               StatusCheck(context,video_child_item.get(position).getId(),position);
           }
       });
   }

    }

    /**
     * Sends a GET to Utils.BASE_URL with the query appended; for example, id 42 gives BASE_URL +
     * "action_app=product_status&id=42". A "success" value of "0" shows the server's "message" as
     * a toast. Any other value opens the video.
     */
    private void StatusCheck(final Context context, Integer id, final int position) {


        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.BASE_URL + "action_app=product_status&id=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("success").equals("0")) {
                                Utils.showToastMessage(context, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                Utils.showProgress(context, false);

                            } else {
                                movedata(position);
                            }
                        } catch (JSONException e) {
                            Utils.showToastMessage(context, variables.get("server_error"), Toast.LENGTH_SHORT);
                            Utils.showProgress(context, false);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToastMessage(context, variables.get("server_error"), Toast.LENGTH_SHORT);
                Utils.showProgress(context, false);
            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Opens the video at the given position and records it in history. It runs only after
     * StatusCheck has accepted the video.
     */
    public void movedata(int position) {

        // On Android 8.0 (API 26) and above, a player already running in picture-in-picture is
        // finished first, so the new launch does not sit beside it. The null check comes first
        // because comparing the Boolean to true unboxes it, which would throw on null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (VideoPlayActivity.picture_in_pictutre != null && VideoPlayActivity.picture_in_pictutre == true) {
                VideoPlayActivity.getInstance().finish();
                Utils.showProgress(context, false);

            }
        }

        final DatabaseHandler db = new DatabaseHandler(context);
        // Deleting any existing history row with the same id before adding keeps one entry per
        // video instead of duplicates.
        if (db.CheckIsDataAlreadyInDBorNot(video_child_item.get(position).getId().toString())) {
            db.DeleteHistoryId(video_child_item.get(position).getId().toString());
        }
        String chanelid = String.valueOf(video_child_item.get(position).getId());
        db.addHistoryData(new History(video_child_item.get(position).getName(), video_child_item.get(position).getVideourl(), video_child_item.get(position).getStr_image(), chanelid, video_child_item.get(position).getDescription(),video_child_item.get(position).getVideo_code(),video_child_item.get(position).getPlayer_name()));
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_title", video_child_item.get(position).getName());
        intent.putExtra("video_code", video_child_item.get(position).getVideo_code());
        intent.putExtra("video_url", video_child_item.get(position).getVideourl());
        intent.putExtra("player_name", video_child_item.get(position).getPlayer_name());
        intent.putExtra("video_image", video_child_item.get(position).getStr_image());
        intent.putExtra("video_id", video_child_item.get(position).getId().toString());
        intent.putExtra("video_description", video_child_item.get(position).getDescription());
        // Marks launches from this screen, except search results, with "videoall" = "VideoAll" for
        // the player to read.
        if(!list_view_str.equals("searchgrid")){
            intent.putExtra("videoall", "VideoAll");
        }
        context.startActivity(intent);
        Utils.showProgress(context, false);

    }

    @Override
    public int getItemCount() {
        return video_child_item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView view_all_img;
        TextView view_all_name;
        LinearLayout view_all_ll;

        public ViewHolder(View itemView) {
            super(itemView);

            view_all_img = itemView.findViewById(R.id.view_all_img);
            view_all_name = itemView.findViewById(R.id.view_all_name);
            view_all_ll= itemView.findViewById(R.id.view_all_ll);

        }
    }
}
