/*
 * Base class for the app's Robolectric tests. The server is a separate JVM process that runs
 * stubs/server/CatalogServer.java as a source file with the port, the catalog JSON and a contact
 * file. startServer launches it once per JVM, and every later call returns the same URL. Before
 * each test, pointAtServer points Utils.BASE_URL at the server and resets MainActivity's static
 * state; after each test, the progress dialog is hidden and Volley is stopped. The helpers drive
 * the main looper themselves, because Volley replies reach the app only when that looper runs.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenletra.livetv.Activity.VideoPlayActivity;
import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the replacement server in stubs/server, started once
 * on a free port of this machine for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Null until the first startServer; after that the port argument of later calls is ignored.
     */
    private static String serverUrl;
    /**
     * Passed to the server as its third argument; ContactTest counts the file's lines to see what
     * the server stored for a sent form.
     */
    protected static File contactFile;

    /** Starts the server if it isn't running; returns its BASE_URL. */
    public static synchronized String startServer(int port) throws IOException {
        if (serverUrl == null) {
            contactFile = File.createTempFile("contact", ".txt");
            String java = System.getProperty("java.home") + "/bin/java";
            // The error stream is merged into stdout, so a startup failure message becomes the
            // first line read below.
            final Process server = new ProcessBuilder(java, "stubs/server/CatalogServer.java", String.valueOf(port),
                    "stubs/server/catalog.json", contactFile.getPath()).redirectErrorStream(true).start();
            // Ends the server process when the test JVM exits; nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IOException("the server did not start: " + line);
            }
            // The trailing "?" lets the app and the tests append query parameters directly, as in
            // BASE_URL + "action_app=...".
            serverUrl = "http://127.0.0.1:" + line.substring("listening on ".length()) + "/api?";
        }
        return serverUrl;
    }

    @Before
    public void pointAtServer() throws IOException {
        // Replaces both the resource URL and any URL a previous test left, such as ContactTest's
        // unreachable port.
        Utils.BASE_URL = startServer(0);
        // These static fields outlive a test's activities, so they are cleared to start each test
        // from the same state.
        MainActivity.Fragmentname = "";
        MainActivity.OtherFragment = "";
        MainActivity.MainFragment = "";
        VideoPlayActivity.picture_in_pictutre = false;
    }

    @After
    public void hideProgress() {
        // Dismisses a progress dialog that a test may have left showing, e.g. one that failed
        // before the reply came.
        Utils.showProgress(AppController.getInstance(), false);
    }

    /**
     * Cancels this test's requests and stops its Volley queue, so that no reply left in flight is
     * handled in a later test (Volley drops a cancelled request's reply at delivery).
     */
    @After
    public void stopRequests() throws ReflectiveOperationException {
        // The queue field is private and has no getter, so reflection is the only way to reach it;
        // renaming the field breaks this.
        Field queueField = AppController.class.getDeclaredField("mRequestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(AppController.getInstance());
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    /** Runs the main looper until the condition holds, while the server's replies come in. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 20-second limit per wait; fail throws, so the loop never runs past it.
        long end = System.currentTimeMillis() + 20000;
        // Idling once before the first check runs tasks already posted, so a condition that
        // already holds returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives Volley's network threads time to post replies, which the next
                // idle then delivers on the main thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launch as a person starts it: the splash, then home once the splash opens it. */
    public static MainActivity launchHome() {
        // Robolectric records the splash's startActivity without launching it, so the test waits
        // for that intent and builds MainActivity from it, keeping its extras.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to open home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Home is ready only when the fragment in R.id.clMain is a VideoListFragment, which needs
        // the home reply to have arrived.
        waitFor("the home list", () -> shown(main) instanceof VideoListFragment);
        return main;
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.clMain);
    }

    /** A tap as a finger makes it: down, then up, on the middle of the view, which must be on the screen. */
    public static void tap(View view) {
        // Works out the view's centre in root coordinates, e.g. a 80x40 view at (100,200) with the
        // root at (0,0) gives (140,220). The events go through the root so that normal touch
        // dispatch picks the target.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        View root = view.getRootView();
        int[] rootAt = new int[2];
        root.getLocationInWindow(rootAt);
        x += at[0] - rootAt[0];
        y += at[1] - rootAt[1];
        // Only the upper bounds are checked; a view scrolled out of sight fails here instead of
        // the touch landing on another view.
        assertTrue("the view is off the screen", x < root.getWidth() && y < root.getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click that a view performs on ACTION_UP is posted, so the looper must run before the
        // effect is visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of the list, scrolled into sight and laid out. */
    public static View row(RecyclerView list, int position) {
        // After the scroll, idling lays out the row; without it findViewHolderForAdapterPosition
        // returns null and this throws a NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of view id in each row of the list. */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Visits every position in turn, so it works for lists longer than the screen, but it
        // leaves the list scrolled to its last row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A video that home lists, by its id. */
    public static VideoChildModel homeVideo(int id) {
        // Searches the lists that the home reply stored, so launchHome must come first; an id that
        // home does not list fails the test.
        for (VideoModel category : AppController.getInstance().getVideoList()) {
            for (VideoChildModel video : category.getVideo_child_list()) {
                if (video.getId() == id) {
                    return video;
                }
            }
        }
        throw new AssertionError("home lists no video " + id);
    }

    /**
     * Null for a key the server did not send.
     */
    public static String variable(String key) {
        return AppController.getInstance().getVariables().get(key);
    }
}
