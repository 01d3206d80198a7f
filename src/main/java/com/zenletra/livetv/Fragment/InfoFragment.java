/*
 * Shows the info pages already stored in AppController as a vertical list, or the no-record text
 * when that list is empty. It sends no request itself: Utils fills the list from the info_data
 * reply and only then opens this fragment.
 */
package com.zenletra.livetv.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.InfoAdapter;
import com.zenletra.livetv.Model.InfoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;

/**
 * Lists the info pages of the "info_data" reply in InfoAdapter.
 */
public class InfoFragment extends Fragment {
    public static final String TAG = InfoFragment.class.getSimpleName();
    RecyclerView info_recycler;
    TextView info_error_text;

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        info_recycler = view.findViewById(R.id.info_recycler);
        info_error_text = view.findViewById(R.id.info_error_text);
        // Read once, when the view is made; a later info_data reply opens a new InfoFragment
        // instead of updating this one.
        ArrayList<InfoModel> info_list = AppController.getInstance().getInfoList();
        if (info_list.size() > 0) {
            info_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            info_recycler.setAdapter(new InfoAdapter(info_list, getContext()));
        } else {
            Utils.showNoRecord(info_recycler, info_error_text);
        }
        return view;
    }
}
