/*
 * Shows saved wish-list videos in a RecyclerView, styling each row from the string map that
 * AppController supplies, and lets the user either remove a row or open it for playback. Binding
 * refreshes the shared variables map, which the click handlers, the confirmation dialog and the
 * network callbacks then read for colors, the icon code and message text. Tapping the remove
 * control opens a dialog that deletes the entry from the local wish-list table and from the
 * in-memory list. Tapping the image first asks the server for the video's status, then either
 * drops the entry the same way or records it in history and starts VideoPlayActivity.
 */
package com.zenletra.livetv.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenletra.livetv.Fragment.WishListFragment;
import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.Model.WishListModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {

    Context context;
    /**
     * Rows shown, indexed by adapter position; the removal paths mutate this list directly, and
     * the constructor keeps the caller's reference, so the caller sees those removals and must
     * pass a mutable list.
     */
    List<WishListModel> wish_list;
    /**
     * Map of colors, labels and icon codes, reassigned on every bind; it stays null until the
     * first row is bound, and the dialog and request callbacks depend on that having happened.
     */
    public Map<String, String> variables;


    public WishListAdapter(Context context, List<WishListModel> wish_list) {
        this.wish_list = wish_list;
        this.context = context;

    }

    /**
     * Caches the row's views once per inflated item; the remove control and its icon are switched
     * to visible here, so every row this adapter creates shows them whatever the layout's default
     * is.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView view_all_img;
        TextView view_all_name;
        LinearLayout view_all_ll;
        LinearLayout wish_clicklayout;
        CustomImageTextView wish_icon;


        public ViewHolder(View itemView) {
            super(itemView);
            view_all_img = itemView.findViewById(R.id.view_all_img);
            view_all_name = itemView.findViewById(R.id.view_all_name);
            view_all_ll = itemView.findViewById(R.id.view_all_ll);
            wish_clicklayout = itemView.findViewById(R.id.wish_clicklayout);
            wish_icon = itemView.findViewById(R.id.wish_icon);
            wish_clicklayout.setVisibility(View.VISIBLE);
            wish_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    @Override
    public WishListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        variables = AppController.getInstance().getVariables();
        holder.view_all_name.setText(wish_list.get(position).getName());
        // Color.parseColor throws on a missing or unrecognized color string, so each color key
        // read here must hold a value such as "#FF0000".
        holder.view_all_name.setTextColor(Color.parseColor(variables.get("video_label_text_color")));
        holder.view_all_name.setBackgroundColor(Color.parseColor(variables.get("video_label_background_color")));
        holder.view_all_ll.setBackgroundColor(Color.parseColor(variables.get("video_image_background_color")));

        // Spaces are percent-encoded so the URL loads, e.g. "my pic.jpg" becomes "my%20pic.jpg";
        // an empty image string shows the logo without a network load, and the logo also serves as
        // Picasso's placeholder and error image.
        String child_image = wish_list.get(position).getImage().replaceAll(" ", "%20");
        if (child_image.equals("")) {
            holder.view_all_img.setImageResource(R.drawable.mainlogo);
        } else {
            Picasso.with(context).load(child_image)
                    .error(R.drawable.mainlogo)
                    .placeholder(R.drawable.mainlogo)
                    .into(holder.view_all_img);

        }
        // The icon setting is a hexadecimal Unicode code point turned into its character, e.g.
        // "41" parses to 65 and yields "A"; that character becomes the text of the remove icon.
        String myicon = new String(Character.toChars(Integer.parseInt(variables.get("wish_list_remove_icon"), 16)));
        holder.wish_icon.setText(myicon);
        holder.wish_icon.setTextColor(Color.parseColor(variables.get("video_label_text_color")));

        // The listeners capture the bind-time position, which is what indexes wish_list when they
        // fire.
        holder.wish_clicklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(wish_list.get(position).getVideoid(), position);
            }
        });

        holder.view_all_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator shown here is hidden again by each outcome in
                // StatusCheck: success, JSON failure or network error. Integer.valueOf is applied
                // to the video id string, so it must be a decimal integer.
                Utils.showProgress(context, true);
                StatusCheck(context, Integer.valueOf(wish_list.get(position).getVideoid()), position);
            }
        });
    }

    /**
     * Sends a GET to the status action for this id through the app-wide Volley queue; Volley
     * delivers the callbacks later on the main thread, and the response's success field chooses
     * between removing the entry and starting playback.
     */
    private void StatusCheck(final Context context, final Integer videoId, final int position) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.BASE_URL + "action_app=product_status&id=" + videoId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A success value of exactly "0" removes the row from the database,
                            // the adapter and, through the fragment's reload, the screen, and
                            // toasts the server's own message; any other value, "1" for example,
                            // goes on to playback.
                            if (jsonObj.getString("success").equals("0")) {
                                DatabaseHandler db = new DatabaseHandler(context);
                                db.removeWishListItem(String.valueOf(videoId));
                                notifyItemRemoved(position);
                                wish_list.remove(position);
                                WishListFragment.getInstance().getData();
                                Utils.showToastMessage(context, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                Utils.showProgress(context, false);

                            } else {
                                // On Android 8.0 (API 26) and above, an open picture-in-picture
                                // player is finished before the new one starts; the Boolean flag
                                // is checked for null first so that unboxing it cannot throw.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && VideoPlayActivity.picture_in_pictutre != null && VideoPlayActivity.picture_in_pictutre == true) {
                                    VideoPlayActivity.getInstance().finish();
                                }

                                DatabaseHandler db = new DatabaseHandler(context);
                                // Older history rows for this video are deleted before a fresh one
                                // is inserted, so this path leaves one history row for the video.
                                if (db.CheckIsDataAlreadyInDBorNot(wish_list.get(position).getVideoid().toString())) {
                                    db.DeleteHistoryId(wish_list.get(position).getVideoid().toString());
                                }
                                String chanelid = String.valueOf(wish_list.get(position).getVideoid());
                                db.addHistoryData(new History(wish_list.get(position).getName(), wish_list.get(position).getVideourl(),
                                        wish_list.get(position).getImage(), chanelid, wish_list.get(position).getDescription(), wish_list.get(position).getVideo_code(),
                                        wish_list.get(position).getPlayername()));
                                // The player receives the row's fields as extras under these keys,
                                // so the receiving activity must read the same key names.
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("video_title", wish_list.get(position).getName());
                                intent.putExtra("video_url", wish_list.get(position).getVideourl());
                                intent.putExtra("video_code", wish_list.get(position).getVideo_code());
                                intent.putExtra("video_image", wish_list.get(position).getImage());
                                intent.putExtra("video_id", wish_list.get(position).getVideoid());
                                intent.putExtra("video_description", wish_list.get(position).getDescription());
                                intent.putExtra("player_name", wish_list.get(position).getPlayername());
                                context.startActivity(intent);
                                Utils.showProgress(context, false);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks the success or message key,
                            // lands here.
                            Utils.showToastMessage(context, variables.get("server_error"), Toast.LENGTH_SHORT);
                            Utils.showProgress(context, false);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors show the same server_error text and also clear
                        // the progress indicator.
                        Utils.showToastMessage(context, variables.get("server_error"), Toast.LENGTH_SHORT);
                        Utils.showProgress(context, false);
                    }
                });

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Confirms a manual removal; with setCancelable(false) the back key does not close the dialog,
     * so the user must pick OK or cancel.
     */
    private void showAlert(final String videoid, final int position) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(variables.get("are_you_sure_delete"));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, variables.get("ok"), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                DatabaseHandler db = new DatabaseHandler(context);
                // All wish-list rows with this id are deleted, then the row is dropped from the
                // adapter and the fragment reloads its data from the database.
                db.removeWishListItem(videoid);
                Utils.showToastMessage(context, variables.get("wish_list_remove_success"), Toast.LENGTH_LONG);
                notifyItemRemoved(position);
                wish_list.remove(position);
                WishListFragment.getInstance().getData();
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, variables.get("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    /**
     * The count follows wish_list, so the removals above must shrink it to keep the count in step
     * with the removal notifications.
     */
    @Override
    public int getItemCount() {

        return wish_list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
