/*
 * Shows the videos saved in the local wish-list database as a staggered grid, with a text message
 * when there are none. onCreate records the activity and the instance that getInstance returns.
 * onCreateView loads the configuration strings, hides the category and language buttons and the
 * navigation icon, and calls getinitalize. getinitalize reads all rows through DatabaseHandler
 * into wish_list in reverse order, then calls getData to attach an adapter and a grid layout
 * manager. onConfigurationChanged changes the column count of that same manager when the device
 * rotates.
 */
package com.zenletra.livetv.Fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Adapter.WishListAdapter;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.WishListModel;
import com.zenletra.livetv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WishListFragment extends Fragment {
    public static final String TAG =WishListFragment.class.getSimpleName();
    private static WishListFragment mInstance;
    /**
     * Returns the fragment that last ran onCreate, or null before any has.
     */
    public static synchronized WishListFragment getInstance() {
        return mInstance;
    }
    public Map<String, String> variables;
    Activity activity;
    StaggeredGridLayoutManager gaggeredGridLayoutManager;
    RecyclerView fav_recycler;
    TextView error_fav_txt;
    /**
     * getinitalize fills this list anew with the stored rows, and getData shows whatever it holds.
     */
    ArrayList<WishListModel> wish_list=new ArrayList<>();
    public WishListFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        mInstance=this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_wish_list, container, false);
        variables = com.zenletra.livetv.controller.AppController.getInstance().getVariables();
        MainActivity.category_list_btn.setVisibility(View.GONE);
        MainActivity.language_btn.setVisibility(View.GONE);
        MainActivity.toolbar.setNavigationIcon(null);
        getinitalize(view);
        return view;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Works on the manager that getData created during onCreateView, using the same rule:
        // tablets get 4 columns in both orientations, phones get 4 in landscape and 2 in portrait.
        if(getActivity().getResources().getBoolean(R.bool.isTablet))
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gaggeredGridLayoutManager.setSpanCount(4);
            } else {
                gaggeredGridLayoutManager.setSpanCount(4);
            }
        }
        else
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gaggeredGridLayoutManager.setSpanCount(4);
            } else {
                gaggeredGridLayoutManager.setSpanCount(2);
            }
        }


        fav_recycler.setLayoutManager(gaggeredGridLayoutManager);

    }
    private void getinitalize(View view) {
        fav_recycler=view.findViewById(R.id.fav_recycler);
        error_fav_txt=view.findViewById(R.id.error_fav_txt) ;
        // A new handler is made each time the view is built, so the grid reflects the database at
        // that moment.
        DatabaseHandler db = new DatabaseHandler(getContext());
        List<WishListModel> wishdata=db.getAllWishData();
        int wish_int=wishdata.size();
        // Cleared first because the field outlives the view; without this, rebuilding the view
        // would add every row a second time.
        wish_list.clear();
        // Walks from the last row to the first, so rows appear in the reverse of the order
        // getAllWishData returns them: rows A, B, C are shown as C, B, A.
        for(int i=wish_int-1;i>=0;i--) {
            String name = wishdata.get(i).getName();
            String videourl = wishdata.get(i).getVideourl();
            String image = wishdata.get(i).getImage();
            String videoid = wishdata.get(i).getVideoid();
            String description = wishdata.get(i).getDescription();
            String videocode = wishdata.get(i).getVideo_code();
            String playername = wishdata.get(i).getPlayername();
            // Each row is copied into a new model carrying the same seven fields.
            WishListModel wishListModel = new WishListModel(name, videourl, image, videoid, description, videocode,playername);
            wish_list.add(wishListModel);
        }
        getData();
    }
    public void getData()
    {
        // An empty list hides the grid and shows the configured wish-list message in the no-record
        // color.
        if(wish_list.size()>0)
        {
            fav_recycler.setVisibility(View.VISIBLE);
            error_fav_txt.setVisibility(View.GONE);
            fav_recycler.setHasFixedSize(true);
            WishListAdapter adapter=new WishListAdapter(getContext(),wish_list);
            fav_recycler.setAdapter(adapter);
        }
        else
        {
            fav_recycler.setVisibility(View.GONE);
            error_fav_txt.setVisibility(View.VISIBLE);
            error_fav_txt.setText(variables.get("not_record_wish_list"));
            error_fav_txt.setTextColor(Color.parseColor(variables.get("no_record_found_text_color")));
        }
        // The layout manager is built and attached whether or not the list is empty, so after this
        // has run onConfigurationChanged always finds one to resize.
        int orientation = this.getResources().getConfiguration().orientation;
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

            } else {
                gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gaggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

            } else {
                gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }
        }

        fav_recycler.setLayoutManager(gaggeredGridLayoutManager);
    }


}
