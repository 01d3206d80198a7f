/*
 * Tests the info tab, whose six pages the server lists. The first page is a plain page: its row
 * opens InfoDetailActivity, which loads the description URL built from BASE_URL into a WebView and
 * toasts no_app_for_link for a link no app can open. Rows 2 to 5 are marker pages that start
 * intents instead: a share chooser, a mail chooser and two store links, all built from the
 * server's variables. click returns the intent each row starts, and the test checks its action and
 * data.
 */
package com.zenletra.livetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenletra.livetv.Activity.InfoDetailActivity;
import com.zenletra.livetv.Fragment.InfoFragment;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InfoTest extends AppTestCase {

    @Test
    public void infoTabListsThePagesAndAPlainPageOpensItsDescription() {
        MainActivity main = launchHome();
        RecyclerView pages = openInfoTab(main);
        assertEquals(asList("About us", "Privacy policy", "Share this app", "Any suggestions?", "Rate this app",
                "More apps"), rows(pages, R.id.info_name));

        Intent open = click(main, pages, 0);
        // The started intent is only recorded, so the test builds the detail activity from it.
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        // Compared as one string, so the order of the appended parameters matters as much as their
        // values.
        assertEquals(Utils.BASE_URL + "action_app=get_description&device=android&lang=en&id=1&table=StaticPage",
                shadowOf((WebView) detail.findViewById(R.id.webview_desc)).getLastLoadedUrl());
        assertEquals("About us", ((TextView) detail.findViewById(R.id.info_header_txt)).getText().toString());

        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent, as a device does, so the tel: link has no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = detail.findViewById(R.id.webview_desc);
        // Calls the page's WebViewClient directly with a link, as the WebView would for a tap
        // inside the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5550100");
        assertEquals(detail.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markerPagesShareMailAndOpenTheStore() {
        MainActivity main = launchHome();
        Map<String, String> variables = AppController.getInstance().getVariables();
        RecyclerView pages = openInfoTab(main);

        Intent share = click(main, pages, 2);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(variables.get("android_playstore_link"), send.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = click(main, pages, 3);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertArrayEquals(new String[] {variables.get("any_suggetion_url")},
                ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent rate = click(main, pages, 4);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the same store link that sharing sends; "More apps" uses
        // android_playstore_link_all.
        assertEquals(variables.get("android_playstore_link"), rate.getDataString());

        Intent more = click(main, pages, 5);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(variables.get("android_playstore_link_all"), more.getDataString());
    }

    private static RecyclerView openInfoTab(MainActivity main) {
        main.findViewById(R.id.ll_info).performClick();
        waitFor("the info pages", () -> shown(main) instanceof InfoFragment);
        return main.findViewById(R.id.info_recycler);
    }

    /** Clicks a page's row; returns the intent it starts. */
    private static Intent click(MainActivity main, RecyclerView pages, int position) {
        // The listener is on info_ll inside the row. getNextStartedActivity removes the intent it
        // returns, so each click reads only its own intent, or null if none was started.
        row(pages, position).findViewById(R.id.info_ll).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
