/*
 * Checks the wish list tab against rows written straight into DatabaseHandler by save, in the same
 * form the player's wish button writes them. One test walks through three steps: removal after
 * confirmation, removal of a video found unavailable on tap, and playing an available one. The
 * other detaches and reattaches the fragment so that its view is made again, and checks that no
 * row is doubled.
 */
package com.zenletra.livetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.DataBaseHelper.DatabaseHandler;
import com.zenletra.livetv.Fragment.WishListFragment;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.Model.WishListModel;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WishListTest extends AppTestCase {

    @Test
    public void wishTabListsSavedVideosNewestFirstRemovesOnConfirmDropsUnavailableAndPlays() {
        MainActivity main = launchHome();
        DatabaseHandler db = new DatabaseHandler(main);
        // Saved in the order 101, 104, 106; the tab lists them newest first, so 106 is at the top.
        save(db, 101, 104, 106);
        main.findViewById(R.id.ll_wishlist).performClick();
        waitFor("the wish list", () -> shown(main) instanceof WishListFragment);
        RecyclerView list = main.findViewById(R.id.fav_recycler);
        assertEquals(asList("Sports Archive Replay", "Sports Highlights", "World News Live"), rows(list, R.id.view_all_name));

        // Row 1 is 104, which is removed only after the positive button of the confirmation
        // dialog.
        row(list, 1).findViewById(R.id.wish_clicklayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.CheckIsDataAlreadyWishData("104"));
        // The row goes from both the database and the list on screen.
        assertEquals(asList("Sports Archive Replay", "World News Live"), rows(list, R.id.view_all_name));

        // Row 0 is now 106, the withdrawn video. The tap checks availability, and the refusal also
        // drops it from the wish list.
        row(list, 0).findViewById(R.id.view_all_img).performClick();
        waitFor("106 to be dropped", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("This video is not available right now.", ShadowToast.getTextOfLatestToast());
        assertFalse(db.CheckIsDataAlreadyWishData("106"));
        assertEquals(asList("World News Live"), rows(list, R.id.view_all_name));

        row(list, 0).findViewById(R.id.view_all_img).performClick();
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("video_id"));
        assertTrue(db.CheckIsDataAlreadyInDBorNot("101"));
    }

    @Test
    public void wishListShowsEachVideoOnceWhenItsViewIsMadeAgain() {
        MainActivity main = launchHome();
        save(new DatabaseHandler(main), 101, 104);
        main.findViewById(R.id.ll_wishlist).performClick();
        waitFor("the wish list", () -> shown(main) instanceof WishListFragment);
        Fragment wish = shown(main);
        // commitNow on detach, then on attach, destroys and recreates the fragment's view while
        // keeping the fragment; rows added again on each view creation would show twice.
        main.getSupportFragmentManager().beginTransaction().detach(wish).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(wish).commitNow();
        assertEquals(asList("Sports Highlights", "World News Live"),
                rows(main.findViewById(R.id.fav_recycler), R.id.view_all_name));
    }

    /** Saves home videos, in this order, as the player's wish button does. */
    private static void save(DatabaseHandler db, int... ids) {
        for (int id : ids) {
            VideoChildModel v = homeVideo(id);
            // Fields come from the home video with the same id, so the wish rows match what home
            // shows.
            db.addWishData(new WishListModel(v.getName(), v.getVideourl(), v.getStr_image(),
                    String.valueOf(id), v.getDescription(), v.getVideo_code(), v.getPlayer_name()));
        }
    }

}
