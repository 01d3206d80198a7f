/*
 * Binds language titles into rows using the label background and text colors from the shared
 * variables map; this adapter attaches no click handling. The map is fetched in
 * onCreateViewHolder, which RecyclerView calls before the first bind of each new holder.
 */
package com.zenletra.livetv.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletra.livetv.Model.LanguageModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.controller.AppController;

import java.util.List;
import java.util.Map;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

    private List<LanguageModel> language_list;
    Context context;
    public Map<String, String> variables;
    public static final String TAG = LanguageAdapter.class.getSimpleName();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_lang_name;
        LinearLayout ll_language;

        public MyViewHolder(View view) {
            super(view);
            tv_lang_name = view.findViewById(R.id.tv_lang_name);
            ll_language = view.findViewById(R.id.ll_language);
        }
    }


    public LanguageAdapter(List<LanguageModel> language_list, Context mcontext) {
        this.language_list = language_list;
        context = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);
        // Fetched here rather than in onBindViewHolder, so later changes to the map only reach
        // rows bound after a new holder is created.
        variables = AppController.getInstance().getVariables();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both keys must hold strings Color.parseColor accepts.
        holder.ll_language.setBackgroundColor(Color.parseColor(variables.get("label_background_color")));
        holder.tv_lang_name.setText(language_list.get(position).getTitle());
        holder.tv_lang_name.setTextColor(Color.parseColor(variables.get("label_text_color")));

    }

    @Override
    public int getItemCount() {

        // A null list shows zero rows instead of throwing.
        return language_list != null ? language_list.size() : 0;
    }


};
