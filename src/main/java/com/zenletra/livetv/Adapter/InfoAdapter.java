/*
 * Lists info entries as tappable rows, with the text color taken from the shared variables map. A
 * tap routes on markers found inside the entry's description: "app_share_url" opens a share
 * chooser carrying the store link, "any_suggetion" opens an email chooser addressed to the
 * configured address, "app_url" opens the store link, "more_app_url" opens the all-apps link, and
 * anything else opens InfoDetailActivity with the entry's id and name. The checks run in that
 * order and the first match wins.
 */
package com.zenletra.livetv.Adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletra.livetv.Activity.InfoDetailActivity;
import com.zenletra.livetv.Model.InfoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.controller.AppController;

import java.util.List;
import java.util.Map;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {

    private List<InfoModel> info_list_all;
    Context context;
    public Map<String, String> variables;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView info_name;
        LinearLayout info_ll;


        /**
         * The Range lint check is suppressed because the alpha set below lies outside the 0 to 1
         * range that setAlpha declares.
         */
        @SuppressLint("Range")
        public MyViewHolder(View view) {
            super(view);
            info_name = view.findViewById(R.id.info_name);
            info_ll = view.findViewById(R.id.info_ll);
            info_ll.setAlpha(5.0f);
        }
    }


    public InfoAdapter(List<InfoModel> info_list_all, Context mcontext) {
        this.info_list_all = info_list_all;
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
        InfoModel info = info_list_all.get(position);
        // Re-read on each bind so the row uses the current label_text_color.
        variables= AppController.getInstance().getVariables();

        // Holders are never reused for other positions, so each row keeps the views and click
        // listener bound to its own position.
        holder.setIsRecyclable(false);
        holder.info_name.setText(info.getName());
        // "white" is one of the color names Color.parseColor accepts by name.
        holder.info_ll.setBackgroundColor(Color.parseColor("white"));
        holder.info_name.setTextColor(Color.parseColor(variables.get("label_text_color")));

        holder.info_ll.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The description is read again at click time from
                                                  // the list, not from the bound InfoModel.
                                                  String description = info_list_all.get(position).getDescription();
                                                  if (description.contains("app_share_url")) {
                                                      Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                      sharingIntent.setType("text/plain");
                                                      sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                                                      // The shared text is the store link from variables;
                                                      // the subject is a fixed string.
                                                      sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, variables.get("android_playstore_link"));
                                                      context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                                  } else if (description.contains("any_suggetion")) {
                                                      String mail_str = variables.get("any_suggetion_url");
                                                      Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                      emailIntent.setType("text/plain");
                                                      // EXTRA_EMAIL takes an array of recipient addresses,
                                                      // here the single configured one.
                                                      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail_str});
                                                      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                                                      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                                                      // Lets the chooser start even when context is not an
                                                      // Activity; only this branch sets the flag.
                                                      emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                      try {
                                                          context.startActivity(Intent.createChooser(emailIntent, ""));
                                                      } catch (android.content.ActivityNotFoundException ex) {
                                                          Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                                      }
                                                  } else if (description.contains("app_url") && !description.contains("more_app_url")) {
                                                      String android_playstore_link = variables.get("android_playstore_link");
                                                      try {
                                                          // ACTION_VIEW on the link opens whatever app handles
                                                          // it; if none does, a toast is shown.
                                                          context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_playstore_link)));
                                                      } catch (ActivityNotFoundException anfe) {
                                                          Toast.makeText(context, context.getString(R.string.no_app_for_link), Toast.LENGTH_SHORT).show();
                                                      }
                                                  } else if (description.contains("more_app_url")) {
                                                      String android_playstore_link = variables.get("android_playstore_link_all");
                                                      try {
                                                          context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(android_playstore_link)));
                                                      } catch (ActivityNotFoundException anfe) {
                                                          Toast.makeText(context, context.getString(R.string.no_app_for_link), Toast.LENGTH_SHORT).show();
                                                      }
                                                  }else {
                                                      // Fallback for descriptions with none of the
                                                      // markers; the detail screen receives only id and
                                                      // name.
                                                      Intent intent = new Intent(context, InfoDetailActivity.class);
                                                      intent.putExtra("id", info_list_all.get(position).getId());
                                                      intent.putExtra("name", info_list_all.get(position).getName());
                                                      context.startActivity(intent);
                                                  }
                                              }
                                          }
        );
    }



    @Override
    public int getItemCount() {
        return info_list_all.size();
    }


};
