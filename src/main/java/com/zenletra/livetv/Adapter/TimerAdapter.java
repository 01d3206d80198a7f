/*
 * Shows a list of LanguageModel titles as plain text rows, one per list entry, each inflated from
 * the language_list_item layout. Each bind reads the shared colour map from AppController and
 * applies its label text and background colours. The map must hold "label_text_color" and
 * "label_background_color" in a form Color.parseColor accepts, such as "#RRGGBB", or binding
 * throws IllegalArgumentException.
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

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.MyViewHolder> {

    public  String TAG1 = "";
    private List<LanguageModel> time_list;
    Context context;
    public Map<String, String> variables;
    public String select_dialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_lang_name;
        LinearLayout ll_language;
        public MyViewHolder(View view) {
            super(view);
            tv_lang_name = view.findViewById(R.id.tv_lang_name);
            ll_language= view.findViewById(R.id.ll_language);

        }
    }

    public TimerAdapter(List<LanguageModel> time_list, Context mcontext, String TAG, String select_dialog) {
        this.time_list = time_list;
        context = mcontext;
        TAG1 = TAG;
        this.select_dialog = select_dialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LanguageModel choice = time_list.get(position);
        // The map is fetched again on every bind rather than once, so a change to the shared map
        // shows on the next rebind.
        variables= AppController.getInstance().getVariables();
        // Turning recycling off keeps this holder out of the RecyclerView pool, so each row keeps
        // its own view instead of being reused for another position.
        holder.setIsRecyclable(false);
        holder.tv_lang_name.setText(choice.getTitle());
        holder.tv_lang_name.setTextColor(Color.parseColor(variables.get("label_text_color")));
        holder.ll_language.setBackgroundColor(Color.parseColor(variables.get("label_background_color")));
    }

    @Override
    public int getItemCount() {
        return time_list.size();
    }

}
