/*
 * Tests the history tab, which lists the rows stored by DatabaseHandler. watch stores home videos
 * as history records, and opening the tab lists them newest first. Tapping a row's image starts
 * VideoPlayActivity with its id when the server has the video. When the server says the video is
 * unavailable, the tap toasts the server's message, deletes the record and, with the list now
 * empty, shows no_record_found.
 */
package com.zenletra.livetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Fragment.HistoryFragment;
import com.zenletra.livetv.Model.History;
import com.zenletra.livetv.Model.VideoChildModel;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestCase {

    @Test
    public void historyTabListsWatchedVideosNewestFirstAndPlaysOne() {
        MainActivity main = launchHome();
        // Opens the same database the app uses, so records written here appear in HistoryFragment.
        DatabaseHandler db = new DatabaseHandler(main);
        // Stored as 101, 107, 104, so the tab lists 104, 107, 101: Sports Highlights, Music Live
        // Concert, World News Live.
        watch(db, 101, 107, 104);
        RecyclerView list = openHistoryTab(main);
        assertEquals(asList("Sports Highlights", "Music Live Concert", "World News Live"), rows(list, R.id.view_all_name));

        // Row 1 is video 107; the listener sits on the image view, not the whole row.
        row(list, 1).findViewById(R.id.view_all_img).performClick();
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The id is passed as a string extra, not an int.
        assertEquals("107", play.getStringExtra("video_id"));
    }

    @Test
    public void anUnavailableVideoIsDroppedWithTheServersMessageLeavingNoRecordFound() {
        MainActivity main = launchHome();
        DatabaseHandler db = new DatabaseHandler(main);
        watch(db, 106);
        RecyclerView list = openHistoryTab(main);
        row(list, 0).findViewById(R.id.view_all_img).performClick();
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This video is not available right now.", ShadowToast.getTextOfLatestToast());
        // The tap removed the record from the database as well as from the list.
        assertFalse(db.CheckIsDataAlreadyInDBorNot("106"));
        // No player is started for a video the server refuses.
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView empty = main.findViewById(R.id.error_history_txt);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(variable("no_record_found"), empty.getText().toString());
    }

    /** Records home videos as watched, in this order, as the lists do before they start the player. */
    private static void watch(DatabaseHandler db, int... ids) {
        for (int id : ids) {
            // homeVideo fails the test for an id that home does not list, so only ids from the
            // catalog's home categories can be watched.
            VideoChildModel v = homeVideo(id);
            db.addHistoryData(new History(v.getName(), v.getVideourl(), v.getStr_image(),
                    String.valueOf(id), v.getDescription(), v.getVideo_code(), v.getPlayer_name()));
        }
    }

    private static RecyclerView openHistoryTab(MainActivity main) {
        // The fragment changes through the fragment manager, so the wait also lets the transaction
        // and the history query run.
        main.findViewById(R.id.ll_history).performClick();
        waitFor("the history", () -> shown(main) instanceof HistoryFragment);
        return main.findViewById(R.id.history_recycler);
    }

}
