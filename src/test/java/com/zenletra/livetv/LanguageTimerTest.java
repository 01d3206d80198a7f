/*
 * Drives the two list dialogs on home through Robolectric: the language picker and the sleep
 * timer. Both tests start from launchHome and share openDialog. openDialog clicks a button, drains
 * the main looper and reads each row's label from the dialog's RecyclerView. The language test
 * follows the choice through shared preferences, the loaded variables and a rebuilt MainActivity.
 * The timer test moves the paused main looper's clock up to the minute boundary and checks that
 * both activities finish.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LanguageTimerTest extends AppTestCase {

    /** Opens the dialog of `button` and returns its list, with the rows' texts in `texts`. */
    private static RecyclerView openDialog(View button, List<String> texts) {
        button.performClick();
        // Runs whatever the click posted to the main looper before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.language_recyclerview);
        // Only rows currently laid out as children are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_lang_name)).getText().toString());
        }
        return list;
    }

    @Test
    public void pickingFrenchReopensHomeInFrench() {
        MainActivity main = launchHome();
        // Taken before the tap, because the reopened home is started from this splash instance,
        // and that is where the test looks for the intent.
        SplashActivity splash = SplashActivity.getInstance();
        assertEquals(View.VISIBLE, MainActivity.language_btn.getVisibility());
        List<String> languages = new ArrayList<>();
        RecyclerView list = openDialog(MainActivity.language_btn, languages);
        assertEquals(Arrays.asList("English", "Français"), languages);

        // Row 1 is Français, as the label check above shows.
        tap(list.getChildAt(1));
        waitFor("home to reopen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("fr", main.getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("lang_code", null));
        assertEquals("TV en direct", variable("app_name"));
        Intent home = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records started activities, so the recorded intent is built by hand
        // into a new MainActivity.
        MainActivity french = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        waitFor("the French home list", () -> shown(french) instanceof VideoListFragment);
        assertEquals("TV en direct", MainActivity.tv_header_title.getText().toString());
    }

    @Test
    public void sleepTimerClosesTheAppAfterTheChosenMinutes() {
        MainActivity main = launchHome();
        SplashActivity splash = SplashActivity.getInstance();
        List<String> choices = new ArrayList<>();
        RecyclerView list = openDialog(MainActivity.shutdown_automatic_btn, choices);
        assertEquals("15 min", choices.get(0));

        tap(list.getChildAt(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One second short of 15 minutes, the timer must not have fired yet; a delay shorter or
        // longer by even a second fails here or at the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).minusSeconds(1));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isFinishing());
        // Finishing home alone is not enough: the splash kept from launch must finish too.
        assertTrue(splash.isFinishing());
    }
}
