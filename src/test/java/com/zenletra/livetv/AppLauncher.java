/*
 * Starts the app for viewing rather than testing. main runs the start test through JUnitCore and
 * exits 0 on success, 1 on failure. AppLauncher does not extend AppTestCase, so no @Before
 * replaces BASE_URL: the server is started on the port from the resource's base_url, and the
 * unchanged app reaches it there. launchHome then drives the splash to home. print walks the
 * window's views for their texts, and the decor view is drawn into a bitmap saved as PNG.
 */
package com.zenletra.livetv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletra.livetv.Utils.CustomImageTextView;
import com.zenletra.livetv.Utils.Utils;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: with Robolectric as the app's host, runs the replacement
 * server at the app's base_url, launches SplashActivity, goes through the splash to home, prints
 * the texts that home shows and writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppTestCase.startServer(Uri.parse(Utils.BASE_URL).getPort());
        View screen = AppTestCase.launchHome().getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; a view with no width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist, so the launcher has to
        // run from the project root.
        try (OutputStream png = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("picture of the screen: target/home.png");
    }

    /**
     * Depth-first and in child order: a view that is not VISIBLE is skipped together with its
     * whole subtree. CustomImageTextView and empty texts are left out of the output.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof CustomImageTextView)
                && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
