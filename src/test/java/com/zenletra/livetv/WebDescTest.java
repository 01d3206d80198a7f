/*
 * Opens WebDescActivity for video 104 and checks the description page it loads. Links inside the
 * page go to an outside viewer, while the page's own description URL stays in the web view. The
 * back key finishes the screen.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenletra.livetv.Activity.WebDescActivity;
import com.zenletra.livetv.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebDescTest extends AppTestCase {

    @Test
    public void showsTheDescriptionOpensLinksOutsideAndBackCloses() {
        MainActivity main = launchHome();
        WebDescActivity screen = Robolectric.buildActivity(WebDescActivity.class,
                new Intent(main, WebDescActivity.class).putExtra("Video_id", "104")).setup().get();
        WebView page = screen.findViewById(R.id.webviewdescription);
        String description = Utils.BASE_URL + "action_app=get_description&device=android&lang=en&id=104&table=Product";
        assertEquals(description, shadowOf(page).getLastLoadedUrl());

        String link = "https://example.org/more";
        // A result of true means the web view does not load the link itself; the activity sends it
        // out as an ACTION_VIEW intent instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent outside = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());
        assertEquals(description, shadowOf(page).getLastLoadedUrl()); // reloading, behind the loader
        assertEquals(View.GONE, page.getVisibility());
        // The description's own URL is not sent out, so no intent is started for it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, description);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Only the down event is sent, and that alone is enough for the screen to finish.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
