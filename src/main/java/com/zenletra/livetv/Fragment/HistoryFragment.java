/*
 * Shows the watched-video history in a staggered grid, newest first. onCreateView hides
 * MainActivity's category and language buttons and its navigation icon. It then copies the stored
 * rows into history_list in reverse and calls getData. getData either binds HistoryAdapter and
 * picks the column count, or shows the no-record text. onCreate stores the fragment in mInstance,
 * so other code can reach it through getInstance and call getData after history_list changes.
 */
package com.zenletra.livetv.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.HistoryAdapter;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The watched videos, newest first, in HistoryAdapter. The adapter removes a row from
 * history_list and then calls getData to show the list again.
 */
public class HistoryFragment extends Fragment {
    public static final String TAG = HistoryFragment.class.getSimpleName();
    /**
     * The last instance to pass through onCreate; null until one has been created.
     */
    private static HistoryFragment mInstance;

    public static synchronized HistoryFragment getInstance() {
        return mInstance;
    }

    RecyclerView history_recycler;
    TextView error_history_txt;
    /**
     * Filled only in onCreateView, with the newest row at index 0; getData reads this list but
     * never refills it.
     */
    ArrayList<History> history_list = new ArrayList<>();

    public HistoryFragment() {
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
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // MainActivity's toolbar controls are static and shared; this screen hides them each time
        // its view is made, and nothing here shows them again.
        MainActivity.category_list_btn.setVisibility(View.GONE);
        MainActivity.language_btn.setVisibility(View.GONE);
        MainActivity.toolbar.setNavigationIcon(null);
        history_recycler = view.findViewById(R.id.history_recycler);
        error_history_txt = view.findViewById(R.id.error_history_txt);
        // The table holds the oldest row first, so it is read from the end.
        List<History> stored = new DatabaseHandler(getContext()).getAllHistory();
        // Example: stored rows A, B, C (oldest first) give history_list C, B, A.
        for (int i = stored.size() - 1; i >= 0; i--) {
            history_list.add(stored.get(i));
        }
        getData();
        return view;
    }

    public void getData() {
        // Each call builds a new adapter and layout manager, so the column count follows the
        // orientation at the time of the call.
        if (history_list.size() > 0) {
            history_recycler.setVisibility(View.VISIBLE);
            error_history_txt.setVisibility(View.GONE);
            // The adapter gets history_list itself, not a copy made here, so a row it removes is
            // gone from this list too.
            history_recycler.setAdapter(new HistoryAdapter(getContext(), history_list));
            // Four columns on tablets and in landscape, two on a phone in portrait.
            boolean wide = getResources().getBoolean(R.bool.isTablet)
                    || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            history_recycler.setLayoutManager(new StaggeredGridLayoutManager(wide ? 4 : 2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            // An empty list, including one emptied by the last removal, hides the grid.
            Utils.showNoRecord(history_recycler, error_history_txt);
        }
    }
}
