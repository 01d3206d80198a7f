/*
 * Shows one horizontal strip of VideoChildModel tiles, each with a name, an image and theme
 * colours, and opens the player when a tile's image is tapped. The tap shows a progress indicator
 * and asks the server, through a queued Volley GET, whether the video is available. On a "success"
 * value other than "0", it saves the video to the local history database and starts
 * VideoPlayActivity with its details as Intent extras. Every outcome hides the indicator again,
 * whether refusal, unparseable reply, network error or launch. VideoListAdapter creates one of
 * these for each category row.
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

public class VideoChildAdapter extends RecyclerView.Adapter<VideoChildAdapter.ViewHolder> {
    List<VideoChildModel> video_child_item;
    Context context;
    public Map<String, String> variables;

    public VideoChildAdapter(Context context, List<VideoChildModel> video_child_item) {
        this.video_child_item = video_child_item;
        this.context = context;
    }

    @Override
    public VideoChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        // The map is loaded when a holder is created, which RecyclerView always does before the
        // first bind, so onBindViewHolder and the request callbacks can read it. Its keys must
        // hold colours in a form Color.parseColor accepts.
        variables= AppController.getInstance().getVariables();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoChildAdapter.ViewHolder holder, final int position) {

        holder.video_list_txt.setText(video_child_item.get(position).getName());
        holder.video_list_txt.setTextColor(Color.parseColor(variables.get("video_label_text_color")));
        holder.video_list_txt.setBackgroundColor(Color.parseColor(variables.get("video_label_background_color")));
        holder.ll_videoitem.setBackgroundColor(Color.parseColor(variables.get("video_image_background_color")));
        // Every space becomes "%20" so the path can be loaded as a URL; for example, "live
        // show.jpg" gives "live%20show.jpg". An empty path skips Picasso and shows the bundled
        // logo, and a failed load falls back to the same logo.
        String child_image= video_child_item.get(position).getStr_image().replaceAll(" ", "%20");
        if(child_image.equals("")){
            holder.video_list_img.setImageResource(R.drawable.mainlogo);
        }else{
            Picasso.with(context).load(child_image).error(R.drawable.mainlogo).placeholder(R.drawable.mainlogo).into( holder.video_list_img);
        }

        // The listener captures the position from this bind and reads the list at that index when
        // tapped, so the list is expected to keep its order until the row is rebound.
        holder.video_list_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgress(context, true);
                StatusCheck(context,video_child_item.get(position).getId(),position);
            }
        });

    }

    /**
     * Builds the status URL by appending the query to Utils.BASE_URL; for example, id 7 gives
     * BASE_URL + "action_app=product_status&id=7". It queues the request on the app-wide Volley
     * queue from AppController, and the reply arrives later in the listeners below.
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

                                // From Android 8.0 (API 26), a player instance in
                                // picture-in-picture is closed before the new one starts. The null
                                // test guards the unboxing done by comparing the Boolean with
                                // true.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (VideoPlayActivity.picture_in_pictutre != null && VideoPlayActivity.picture_in_pictutre == true) {
                                        VideoPlayActivity.getInstance().finish();

                                    }
                                }
                                final DatabaseHandler db = new DatabaseHandler(context);
                                // Any earlier history row for this id is removed first, so the
                                // video is stored once rather than duplicated.
                                if (db.CheckIsDataAlreadyInDBorNot(video_child_item.get(position).getId().toString())) {
                                    db.DeleteHistoryId(video_child_item.get(position).getId().toString());
                                }
                                String chanelid = String.valueOf(video_child_item.get(position).getId());
                                db.addHistoryData(new History( video_child_item.get(position).getName(),  video_child_item.get(position).getVideourl(),  video_child_item.get(position).getStr_image(),
                                        chanelid,video_child_item.get(position).getDescription(),video_child_item.get(position).getVideo_code(),video_child_item.get(position).getPlayer_name()));
                                // Unlike VideoAllAdapter, no "videoall" extra is added here.
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("video_title", video_child_item.get(position).getName());
                                intent.putExtra("video_code", video_child_item.get(position).getVideo_code());
                                intent.putExtra("video_url", video_child_item.get(position).getVideourl());
                                intent.putExtra("player_name", video_child_item.get(position).getPlayer_name());
                                intent.putExtra("video_image", video_child_item.get(position).getStr_image());
                                intent.putExtra("video_id",video_child_item.get(position).getId().toString());
                                intent.putExtra("video_description",video_child_item.get(position).getDescription());
                                context.startActivity(intent);
                                Utils.showProgress(context, false);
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
                Utils.showProgress(context, false);
                Utils.showToastMessage(context, variables.get("server_error"), Toast.LENGTH_SHORT);

            }
        });

        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    @Override
    public int getItemCount() {
        return video_child_item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView video_list_txt;
        public ImageView video_list_img;
        LinearLayout ll_videoitem;

        public ViewHolder(View itemView) {
            super(itemView);

            video_list_img = itemView.findViewById(R.id.video_list_img);
            video_list_txt = itemView.findViewById(R.id.video_list_txt);
            ll_videoitem = itemView.findViewById(R.id.ll_videoitem);
        }
    }
}
