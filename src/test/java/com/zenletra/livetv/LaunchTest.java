package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenletra.livetv.controller.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashLoadsLanguagesVariablesAndOpensHome() {
        MainActivity main = launchHome();
        assertEquals("Live TV", MainActivity.tv_header_title.getText().toString());
        RecyclerView list = main.findViewById(R.id.video_list_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppController.getInstance().getVariables().size() >= 68);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void homeShowsTheBannerWhenAdsAreOn() {
        launchHome();
        AppController.getInstance().getVariables().put("is_abmob", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }
}
