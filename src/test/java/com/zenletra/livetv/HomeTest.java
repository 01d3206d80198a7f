/*
 * Tests the home screen and the screens it leads to. They cover the category rows and their child
 * video lists, the empty state and pull-to-refresh, and the category screen with its per-category
 * view-all. They also cover the grid and list toggle, the empty grid after rotation, and what back
 * returns to. The last test watches the URLs Volley requests to prove a null language is left out.
 * It then points BASE_URL at an HTML page and a 404 to check that a failed or unreadable reply
 * toasts server_error and hides the progress dialog. Each test starts from launchHome.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenletra.livetv.Fragment.VideoCategoreyFragment;
import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Fragment.VideoViewAllFrgament;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    /**
     * Drives MainActivity's own onKeyDown handling of the back key, then idles so the fragment
     * change takes effect.
     */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down: runs the listener the SwipeRefreshLayout calls on a pull. */
    private static void pull(View refreshLayout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field with no getter; calling it
        // skips the touch gesture and runs the same reload.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }

    @Test
    public void homeListsCategoriesShowsNoRecordWhenEmptyAndPullReloads() throws Exception {
        MainActivity main = launchHome();
        RecyclerView home = main.findViewById(R.id.video_list_recycler);
        assertEquals(Arrays.asList("News", "Sports", "Music"), rows(home, R.id.tv_video_name));
        // rows left the outer list at its last row, so it is scrolled back to reach row 0's nested
        // list.
        home.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView news = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_child);
        assertEquals(Arrays.asList("World News Live", "Evening News Stream", "News Radio Studio"), rows(news, R.id.video_list_txt));

        // The fragment builds its rows from AppController's shared list, so clearing it and
        // showing a new VideoListFragment gives the empty state without a request.
        AppController.getInstance().getVideoList().clear();
        main.changeFragment(new VideoListFragment(), MainActivity.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = main.findViewById(R.id.video_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(variable("no_record_found"), error.getText().toString());

        // The empty fragment is remembered because the reload replaces it with another
        // VideoListFragment; waiting for the type alone would pass at once.
        final Fragment empty = shown(main);
        pull(main.findViewById(R.id.pullToRefresh));
        waitFor("the reloaded home list", () -> shown(main) != empty && shown(main) instanceof VideoListFragment);
        // The pull fetched the three categories again into the cleared list.
        assertEquals(3, rows(main.findViewById(R.id.video_list_recycler), R.id.tv_video_name).size());
    }

    @Test
    public void categoryButtonListsCategoriesAndRowOpensItsVideos() {
        MainActivity main = launchHome();
        MainActivity.category_list_btn.performClick();
        waitFor("the categories", () -> shown(main) instanceof VideoCategoreyFragment);
        RecyclerView categories = main.findViewById(R.id.category_recycler);
        // Four categories, one more than home lists: Documentaries, position 3, has a category but
        // no home row.
        assertEquals(Arrays.asList("News", "Sports", "Music", "Documentaries"), rows(categories, R.id.info_name));

        // Row 3 is already laid out because rows scrolled to the end; the tap goes through real
        // touch dispatch rather than performClick.
        tap(categories.findViewHolderForAdapterPosition(3).itemView);
        waitFor("the category's videos", () -> shown(main) instanceof VideoViewAllFrgament);
        // The header shows the chosen category's name.
        assertEquals("Documentaries", MainActivity.tv_header_title.getText().toString());
        assertEquals(Arrays.asList("Ocean Documentary"), rows(main.findViewById(R.id.view_all_recycler), R.id.view_all_name));

        back(main);
        // Back from a view-all opened by the category screen returns there, while back from one
        // opened on home (below) returns home.
        assertTrue(shown(main) instanceof VideoCategoreyFragment);
    }

    @Test
    public void viewAllOpensTheCategoryTogglesGridAndBackReturnsHome() {
        MainActivity main = launchHome();
        RecyclerView home = main.findViewById(R.id.video_list_recycler);
        // Row 1 is the Sports category; its view-all control opens that category's videos.
        home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_view_all).performClick();
        waitFor("the view-all screen", () -> shown(main) instanceof VideoViewAllFrgament);
        assertEquals("Sports", MainActivity.tv_header_title.getText().toString());
        RecyclerView all = main.findViewById(R.id.view_all_recycler);
        assertEquals(Arrays.asList("Sports Highlights", "Football Classics", "Sports Archive Replay"), rows(all, R.id.view_all_name));

        // The starting layout is recorded rather than assumed, so the test works whichever layout
        // the screen opens in; two clicks must flip it and flip it back.
        boolean grid = all.getLayoutManager() instanceof StaggeredGridLayoutManager;
        MainActivity.grid_button.performClick();
        assertEquals(!grid, all.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(grid, all.getLayoutManager() instanceof LinearLayoutManager);
        MainActivity.grid_button.performClick();
        assertEquals(grid, all.getLayoutManager() instanceof StaggeredGridLayoutManager);

        back(main);
        assertTrue(shown(main) instanceof VideoListFragment);
    }

    @Test
    public void emptyViewAllGridTurnsWithTheScreen() {
        MainActivity main = launchHome();
        // A static setting that the new fragment reads, so the screen opens as a grid.
        VideoViewAllFrgament.view_screen = "grid_view";
        AppController.getInstance().getViewAllList().clear();
        main.changeFragment(new VideoViewAllFrgament(), MainActivity.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls the activity's handler directly with landscape; the empty grid must still show
        // no_record_found after turning.
        main.onConfigurationChanged(turned);
        assertEquals(variable("no_record_found"), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }

    /** Sends the category button's request to BASE_URL + query; it must toast server_error and hide the progress. */
    private static void categoryRequestFailsAt(String query) {
        // The query ends with "&" so that the parameters the app appends continue the same query
        // string.
        Utils.BASE_URL = query;
        // Counted before the click so that the wait below looks for a new toast, not an older one.
        int toasts = ShadowToast.shownToastCount();
        MainActivity.category_list_btn.performClick();
        // The click shows the progress dialog at once, before any reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("the error toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(variable("server_error"), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void requestsLeaveOutNullParamsAndReportUnreadableOrFailedReplies() {
        MainActivity main = launchHome();
        // Home opened before any language is stored asks with lang null: the URL leaves it out.
        final List<String> asked = new CopyOnWriteArrayList<>();
        CookieHandler.setDefault(new CookieHandler() { // sees the URL of each HTTP request
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // String.valueOf avoids a null query. Network threads call this while the test
                // thread reads, hence the CopyOnWriteArrayList.
                if (String.valueOf(uri.getQuery()).contains("action_app=category_list")) asked.add(uri.getQuery());
                return Collections.emptyMap();
            }

            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        try {
            // commit writes at once, so the fresh MainActivity finds no lang_code and asks with
            // lang null.
            main.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().remove("lang_code").commit();
            final MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("the home list", () -> shown(fresh) instanceof VideoListFragment);
        } finally {
            // Reset in finally so that no later request reaches this handler, even if the wait
            // fails.
            CookieHandler.setDefault(null);
        }
        // Exactly one category_list request: the fresh activity's home load, since the first home
        // was already loaded before the handler was set.
        assertEquals(1, asked.size());
        assertFalse(asked.get(0), asked.get(0).contains("lang"));

        String server = Utils.BASE_URL;
        // id 101 answers with an HTML page, which the app cannot parse as a reply.
        categoryRequestFailsAt(server + "action_app=get_description&table=Product&id=101&"); // an HTML page
        // id 999 answers HTTP 404, so Volley's error path is taken instead.
        categoryRequestFailsAt(server + "action_app=get_description&table=Product&id=999&"); // HTTP 404
    }
}
