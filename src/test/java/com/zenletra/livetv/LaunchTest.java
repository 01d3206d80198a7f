package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zenletra.livetv.controller.AppController;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashLoadsLanguagesVariablesAndOpensHome() {
        MainActivity main = launchHome();
        assertEquals("Live TV", MainActivity.tv_header_title.getText().toString());
        RecyclerView list = main.findViewById(R.id.video_list_recycler);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(AppController.getInstance().getVariables().size() >= 68);
    }
}
