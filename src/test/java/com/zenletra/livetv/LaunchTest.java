/*
 * Checks the first screen reached through the splash: the header title, the three category rows of
 * the home list, the loaded variables, and whether the ad banner shows, which follows the is_abmob
 * variable.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Fragment.WishListFragment;
import com.zenletra.livetv.controller.AppController;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashLoadsLanguagesVariablesAndOpensHome() {
        MainActivity main = launchHome();
        assertEquals("Live TV", MainActivity.tv_header_title.getText().toString());
        RecyclerView list = main.findViewById(R.id.video_list_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // At least 68 variables must be loaded; more are allowed, so added texts do not break the
        // test.
        assertTrue(AppController.getInstance().getVariables().size() >= 68);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void homeShowsTheBannerWhenAdsAreOn() {
        launchHome();
        // is_abmob is changed only after launchHome has loaded the variables, and a fresh
        // MainActivity is built so that it reads the new value during setup.
        AppController.getInstance().getVariables().put("is_abmob", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home list", () -> shown(main) instanceof VideoListFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        RecyclerView list = main.findViewById(R.id.video_list_recycler);
        // A positive height shows the banner did not push the list out of view.
        assertTrue(list.getHeight() > 0);
        assertEquals(Arrays.asList("News", "Sports", "Music"), rows(list, R.id.tv_video_name));

        tap(main.findViewById(R.id.ll_wishlist));
        assertTrue(shown(main) instanceof WishListFragment);
    }
}
