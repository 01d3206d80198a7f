/*
 * Shows saved history entries as image-and-name cells colored from the shared variables map, and
 * turns an image tap into a server status check for that product. A "success" of "0" deletes the
 * entry from the database and the list and asks HistoryFragment to reload; any other value
 * finishes a picture-in-picture player on Android O and later, then starts VideoPlayActivity with
 * the entry's fields as extras. The progress indicator is shown on tap and hidden in every outcome
 * of the request, including parse and network errors.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Fragment.HistoryFragment;
import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    List<History> history_list;
    Context context;
    /**
     * Refreshed on every bind and also read by the request callbacks for the server_error message.
     */
    public Map<String, String> variables;

    public HistoryAdapter(Context context,List<History> history_list) {
        this.history_list = history_list;
        this.context = context;

    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        return new HistoryAdapter.ViewHolder(v);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, final int position) {
        // The map must hold the three color keys used below, each a string Color.parseColor
        // accepts.
        variables = AppController.getInstance().getVariables();
        holder.view_all_name.setText(history_list.get(position).getName());
        holder.view_all_name.setTextColor(Color.parseColor(variables.get("video_label_text_color")));
        holder.view_all_name.setBackgroundColor(Color.parseColor(variables.get("video_label_background_color")));
        holder.view_all_ll.setBackgroundColor(Color.parseColor(variables.get("video_image_background_color")));
        // Spaces are encoded so Picasso gets a usable URL, for example "my pic.jpg" becomes
        // "my%20pic.jpg".
        String child_image = history_list.get(position).getImage().replaceAll(" ", "%20");
        // An empty path shows the bundled logo directly; otherwise the logo serves as both
        // placeholder and error image.
        if (child_image.equals("")) {
            holder.view_all_img.setImageResource(R.drawable.mainlogo);
        } else {
            Picasso.with(context).load(child_image).error(R.drawable.mainlogo).placeholder(R.drawable.mainlogo).into(holder.view_all_img);
        }
        holder.view_all_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden by whichever callback of StatusCheck runs.
                Utils.showProgress(context,true);
                // position is the value captured when this cell was bound; getVideoid must be a
                // decimal integer string or Integer.valueOf throws NumberFormatException.
                StatusCheck(context,Integer.valueOf(history_list.get(position).getVideoid()),position);
            }
        });

    }

    /**
     * Sends a GET such as BASE_URL + "action_app=product_status&id=7" and compares "success" as a
     * string, so only the exact text "0" counts as unavailable.
     */
    private void StatusCheck(Context context,Integer video_id,int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.BASE_URL + "action_app=product_status&id=" +video_id ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("success").equals("0")){
                                // The row is removed by the same id that was sent to the server.
                                DatabaseHandler db = new DatabaseHandler(context);
                                db.DeleteHistoryId(String.valueOf(video_id));
                                // The adapter is notified of the removal at position and the list
                                // entry is dropped, so later entries shift down one place.
                                notifyItemRemoved(position);
                                history_list.remove(position);
                                // Asks the current HistoryFragment instance to reload its data
                                // after the deletion.
                                HistoryFragment.getInstance().getData();

                                // Duration 0 is the value of Toast.LENGTH_SHORT.
                                Utils.showToastMessage(context,jsonObj.getString("message"),0);
                                Utils.showProgress(context,false);
                            }else {
                                // picture_in_pictutre is a Boolean that may be null, so it is
                                // null-checked before being unboxed; a player in
                                // picture-in-picture is finished before the new one is launched.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (VideoPlayActivity.picture_in_pictutre != null) {
                                        if(VideoPlayActivity.picture_in_pictutre == true) {
                                            VideoPlayActivity.getInstance().finish();
                                        }
                                    }
                                }
                                // All extras use lowercase keys and come from the same history
                                // entry at position.
                                Intent intent=new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("video_title",history_list.get(position).getName());
                                intent.putExtra("video_url",history_list.get(position).getVideourl());
                                intent.putExtra("video_code",history_list.get(position).getVideocode());
                                intent.putExtra("video_image",history_list.get(position).getImage());
                                intent.putExtra("video_id",history_list.get(position).getVideoid());
                                intent.putExtra("video_description",history_list.get(position).getDescription());
                                intent.putExtra("player_name",history_list.get(position).getPlayername());

                                context.startActivity(intent);
                                Utils.showProgress(context,false);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing "success" or "message" key lands here
                            // and shows the generic server error.
                            Utils.showToastMessage(context,variables.get("server_error"),0);
                            Utils.showProgress(context,false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reported by Volley show the same generic error.
                Utils.showToastMessage(context,variables.get("server_error"),0);
                Utils.showProgress(context,false);
            }
        });
        // The request runs on the app-wide Volley queue, which delivers both callbacks on the main
        // thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public int getItemCount() {

        // history_list must not be null; there is no guard here.
        return history_list.size();
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView view_all_img;
        TextView view_all_name;
        LinearLayout view_all_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            view_all_img = itemView.findViewById(R.id.view_all_img);
            view_all_name = itemView.findViewById(R.id.view_all_name);
            view_all_ll=itemView.findViewById(R.id.view_all_ll);

        }
    }

}
