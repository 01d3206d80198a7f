/*
 * Shows search results as image-and-name cells colored from the shared variables map and checks a
 * result's status with the server when its image is tapped. A "success" of "0" shows the server
 * message and does nothing else; any other value calls movedata. movedata finishes an existing
 * player on Android O and later, stores the result as a single history row, then starts
 * VideoPlayActivity with the result's fields. The progress indicator shown on tap is hidden on
 * every path.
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

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    List<VideoChildModel> search_list_item;
    Context context;
    public Map<String, String> variables;


    public SearchAdapter(Context context, List<VideoChildModel> search_list_item) {
        this.search_list_item = search_list_item;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        // Loaded here, before any bind, because onBindViewHolder reads the color keys without
        // fetching the map itself.
        variables = AppController.getInstance().getVariables();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.view_all_name.setText(search_list_item.get(position).getName());
        holder.view_all_name.setTextColor(Color.parseColor(variables.get("video_label_text_color")));
        holder.view_all_name.setBackgroundColor(Color.parseColor(variables.get("video_label_background_color")));
        holder.view_all_ll.setBackgroundColor(Color.parseColor(variables.get("video_image_background_color")));
        // Spaces become %20 so Picasso gets a usable URL; an empty path falls back to the bundled
        // logo.
        String child_image = search_list_item.get(position).getStr_image().replaceAll(" ", "%20");
        if (child_image.equals("")) {
            holder.view_all_img.setImageResource(R.drawable.mainlogo);
        } else {
            Picasso.with(context).load(child_image).error(R.drawable.mainlogo).placeholder(R.drawable.mainlogo).into(holder.view_all_img);
        }
        holder.view_all_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgress(context, true);
                // The id is narrowed with intValue for the request, while movedata later uses its
                // full toString form.
                StatusCheck(context, search_list_item.get(position).getId().intValue(), position);
            }
        });

    }

    /**
     * Sends a GET such as BASE_URL + "action_app=product_status&id=7"; only the exact string "0"
     * in "success" blocks playback.
     */
    private void StatusCheck(Context context, Integer video_id, int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.BASE_URL + "action_app=product_status&id=" + video_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("success").equals("0")) {
                                // Unlike the history screen, an unavailable result is only
                                // reported; nothing is removed from the list or database.
                                Utils.showToastMessage(context, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                Utils.showProgress(context, false);
                            } else {
                                // movedata hides the progress indicator itself after starting the
                                // player.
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
     * Steps run in order: close any running player, update history, then launch; the progress hide
     * comes last.
     */
    public void movedata(int position) {
        // Android O is the first release with picture-in-picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null flag finishes nothing; true finishes the current instance without a null
            // check; false finishes it only if one exists.
            if (VideoPlayActivity.picture_in_pictutre != null) {
                if (VideoPlayActivity.picture_in_pictutre == true) {
                    VideoPlayActivity.getInstance().finish();
                }else {
                    if(VideoPlayActivity.getInstance()!=null)
                    {
                        VideoPlayActivity.getInstance().finish();

                    }
                }
            }
        }
        DatabaseHandler db = new DatabaseHandler(context);
        // Deleting any row with the same id before adding keeps a single history row per id.
        if (db.CheckIsDataAlreadyInDBorNot(search_list_item.get(position).getId().toString())) {
            db.DeleteHistoryId(search_list_item.get(position).getId().toString());
        }
        // The id string written to history matches the one used for the check and delete above.
        final String chanelid = String.valueOf(search_list_item.get(position).getId());
        // History takes name, URL, image, id, description, code and player name in that order.
        db.addHistoryData(new History(search_list_item.get(position).getName(),
                search_list_item.get(position).getVideourl(),
                search_list_item.get(position).getStr_image(),
                chanelid, search_list_item.get(position).getDescription(),
                search_list_item.get(position).getVideo_code(), search_list_item.get(position).getPlayer_name()));


        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_title", search_list_item.get(position).getName());
        intent.putExtra("video_code", search_list_item.get(position).getVideo_code());
        intent.putExtra("video_url", search_list_item.get(position).getVideourl());
        intent.putExtra("player_name", search_list_item.get(position).getPlayer_name());
        intent.putExtra("video_image", search_list_item.get(position).getStr_image());
        intent.putExtra("video_id", search_list_item.get(position).getId().toString());
        intent.putExtra("video_description", search_list_item.get(position).getDescription());
        // This "videoall" extra is set only from search, not from the history screen.
        intent.putExtra("videoall", "VideoAll");
        context.startActivity(intent);
        Utils.showProgress(context, false);

    }


    @Override
    public int getItemCount() {

        // search_list_item must not be null; there is no guard here.
        return search_list_item.size();
    }


    /**
     * Looks up the three views once when a cell is inflated so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView view_all_img;
        TextView view_all_name;
        LinearLayout view_all_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            view_all_img = itemView.findViewById(R.id.view_all_img);
            view_all_name = itemView.findViewById(R.id.view_all_name);
            view_all_ll = itemView.findViewById(R.id.view_all_ll);

        }
    }

}
