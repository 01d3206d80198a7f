/*
 * Checks the update dialog that the splash shows when the installed version is behind. An optional
 * update offers a Later button that goes on to home, and a forced one offers only the store
 * button. When no app can open the store link, a toast says so. launchAs sets the installed
 * version through Robolectric's package manager before the splash is built and set up, then waits
 * for the dialog.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenletra.livetv.controller.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestCase {

    /** Launches the splash as installed version `version` and returns it once the update dialog shows. */
    private static SplashActivity launchAs(String version) {
        android.content.Context app = AppController.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    @Test
    public void updateOfferedLaterOpensHome() {
        // Version 0.95 gets the optional update, with Later shown.
        SplashActivity splash = launchAs("0.95");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, later.getVisibility());
        assertEquals("Later", ((android.widget.Button) later).getText().toString());
        later.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheStore() {
        // Version 0.5 is forced: Later is hidden and only the store remains.
        SplashActivity splash = launchAs("0.5");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(variable("android_playstore_link"), next.getDataString());
    }

    @Test
    public void storeButtonWithNoStoreAppSaysSo() {
        SplashActivity splash = launchAs("0.5");
        // With activity checks on, startActivity throws for an intent nothing can handle, and that
        // is how the splash learns that no store app exists.
        shadowOf(splash.getApplication()).checkActivities(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
        // Nothing is recorded as started, so the failed attempt leaves no intent behind.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
