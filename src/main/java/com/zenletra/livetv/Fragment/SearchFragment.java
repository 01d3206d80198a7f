/*
 * Lets the user search videos by keyword and shows the hits in a two-column grid. Both the search
 * button and the keyboard's search action call search, which shows the progress dialog and sends
 * the request. On the search_data reply, Utils stores the hits in AppController and calls getData
 * on the instance kept in mInstance. The colours of the field and the button come from the server
 * variables, read when the view is made.
 */
package com.zenletra.livetv.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.SearchAdapter;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A query field; the search button or the keyboard's search action asks the server, and the
 * "search_data" reply's videos show in SearchAdapter through getData.
 */
public class SearchFragment extends Fragment {
    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Set in onCreate; Utils reaches the fragment through it when the reply arrives, so getData
     * runs on whichever instance was created last.
     */
    private static SearchFragment mInstance;

    public static synchronized SearchFragment getInstance() {
        return mInstance;
    }

    public Map<String, String> variables;
    EditText search_input;
    CustomImageTextView search_btn;
    RecyclerView search_recycler;
    TextView search_error_text;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The colour strings go through Color.parseColor, which throws on a missing or unparsable
        // value.
        variables = AppController.getInstance().getVariables();
        search_input = view.findViewById(R.id.search_input);
        search_input.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        search_btn = view.findViewById(R.id.search_btn);
        search_btn.setTextColor(Color.parseColor(variables.get("label_text_color")));
        search_recycler = view.findViewById(R.id.search_recycler);
        search_error_text = view.findViewById(R.id.search_error_text);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves the other editor
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private void search() {
        // The dialog is shown here, so parsingRequest is passed false below and does not show it a
        // second time.
        Utils.showProgress(getContext(), true);
        Map<String, String> params = new HashMap<>();
        params.put("action_app", "search");
        // A missing lang_code gives null, which parsingRequest leaves out of the URL.
        params.put("lang", getContext().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("lang_code", null));
        // The keyword is trimmed; an empty keyword is still sent.
        params.put("keyword", search_input.getText().toString().trim());
        params.put("device", "android");
        Utils.parsingRequest(getContext(), TAG, params, "search_data", false);
    }

    /** Shows the stored search results, or no_record_found when there are none. */
    public void getData() {
        // handleReply has just cleared and refilled this list before calling getData.
        ArrayList<VideoChildModel> results = AppController.getInstance().getSearchList();
        if (results.size() > 0) {
            search_recycler.setVisibility(View.VISIBLE);
            search_error_text.setVisibility(View.GONE);
            search_recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            search_recycler.setAdapter(new SearchAdapter(getContext(), results));
        } else {
            Utils.showNoRecord(search_recycler, search_error_text);
        }
    }
}
