/*
 * Shows a product's description page in a WebView, loaded from a server URL built from the saved
 * language code and the video id passed in the launching intent. onCreate styles the toolbar from
 * the shared variables map and reads the intent extras, then getDescription builds main_url and
 * starts the load. The inner client hides the WebView behind a progress bar during each navigation
 * and shows it again when a page finishes. The static mInstance is set in onCreate and cleared in
 * onDestroy only while it still points at this activity.
 */
package com.zenletra.livetv.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.Map;

public class WebDescActivity extends AppCompatActivity {
    private static WebDescActivity mInstance;
    /**
     * Each field stays null when its intent extra is missing; only video_id goes into main_url, so
     * a missing Video_id puts the text "null" into the request.
     */
    String video_id,video_title,Video_code,video_desc,main_url;
    TextView webdesc_title;
    WebView webviewdescription;
    ProgressBar progressBar_desc;
    /**
     * Server-supplied settings from AppController; the color entries read here must be strings
     * that Color.parseColor accepts, or parsing throws.
     */
    private Map<String, String> variables;
    LinearLayout web_desc_ll;
    RelativeLayout rel_webdesc;
    /**
     * Returns the instance most recently set in onCreate. It is null until an instance has been
     * created, and again once that instance is destroyed.
     */
    public static synchronized WebDescActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_desc);
        mInstance = this;
        // Must be loaded before the toolbar is colored below and before getDescription tints the
        // loader.
        variables = AppController.getInstance().getVariables();


        Toolbar toolbar = findViewById(R.id.webview_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(variables.get("header_color")));
        // The navigation arrow finishes this activity instead of navigating up to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent link = getIntent();

        // Extra keys are case-sensitive: "Video_code" and "Video_id" start with a capital, the
        // other two do not.
        if (link.getStringExtra("video_description") != null) {
            video_desc = link.getStringExtra("video_description");
        }

        if (link.getStringExtra("Video_code") != null) {
            Video_code = link.getStringExtra("Video_code");
        }

        if (link.getStringExtra("video_title") != null) {
            video_title = link.getStringExtra("video_title");
        }

        if (link.getStringExtra("Video_id") != null) {
            video_id = link.getStringExtra("Video_id");
        }

       // Runs after the extras are read because main_url needs video_id.
       getDescription();
    }

    private void getDescription() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        // With no stored language, lang_code is null and the URL gets lang=null.
        String lang_code = prefs.getString("lang_code", null);

        // For example, lang_code "en" and video_id "42" give BASE_URL +
        // "action_app=get_description&device=android&lang=en&id=42&table=Product".
        main_url = Utils.BASE_URL + "action_app=get_description&device=android&lang=" + lang_code + "&id=" + video_id + "&table=Product";

        webviewdescription = findViewById(R.id.webviewdescription);
        progressBar_desc=findViewById(R.id.progressBar_desc);
        // setIndeterminateTintList needs API 21; older devices keep the default loader color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar_desc.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(variables.get("loader_color_1"))));
        }
        webviewdescription.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl so that link taps on the first page are already
        // intercepted.
        webviewdescription.setWebViewClient(new myWebClient());
        webviewdescription.loadUrl(main_url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly rather than stepping back through WebView history.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference if no newer instance has replaced it, so destroying an
        // old activity cannot null out a live one.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links other than the description page open externally; the description page is reloaded
            if(url.equals(main_url)) {
                view.loadUrl(url);
            }else{
                // A link with no app to open it raises ActivityNotFoundException, which becomes a
                // toast instead of a crash.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToastMessage(WebDescActivity.this, getString(R.string.no_app_for_link), Toast.LENGTH_SHORT);
                }

            }
            progressBar_desc.setVisibility(View.VISIBLE);
            webviewdescription.setVisibility(View.GONE);
            view.loadUrl(main_url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reverses the visibility set in shouldOverrideUrlLoading once any page load
            // completes.
            webviewdescription.setVisibility(View.VISIBLE);
            progressBar_desc.setVisibility(View.GONE);

        }

    }
}
