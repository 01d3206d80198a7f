/*
 * Shows a static page's description in a WebView, loaded from a URL built from the saved language
 * code and the page id passed in the Intent, with the page name as the toolbar title. A
 * WebViewClient keeps the view on that one page: links to other addresses go to an external app,
 * and each intercepted link reloads the main page behind the progress bar. Colours come from
 * AppController's variable map. As in ContactActivity, onDestroy finishes a picture-in-picture
 * video unless the toolbar back button was used.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.Map;

public class InfoDetailActivity extends AppCompatActivity {
    private static InfoDetailActivity mInstance;
    TextView info_header_txt;
    WebView webview_desc;
    String lang_code,main_url;
    ProgressBar progressBar_desc;
    public Map<String, String> variables;
    LinearLayout info_background;
    /**
     * Set to "true" only by the toolbar back button; onDestroy reads it to decide whether to
     * finish a picture-in-picture video.
     */
    String back_click = "";

    public static synchronized InfoDetailActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_detail);

        mInstance = this;
        variables = AppController.getInstance().getVariables();

        webview_desc = findViewById(R.id.webview_desc);
        info_background = findViewById(R.id.info_background);

        info_background.setBackgroundColor(Color.parseColor(variables.get("container_color")));
        progressBar_desc = findViewById(R.id.progressBar_desc);
        final Toolbar toolbar = findViewById(R.id.webview_toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(variables.get("header_color")));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                back_click="true";
                InfoDetailActivity.getInstance().finish();
            }
        });
        getData();


    }

    private void getData(){
        Intent it = getIntent();
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Utils.MY_PREFS_NAME, MODE_PRIVATE);
        // Null when no language has been saved, in which case string concatenation puts the text
        // "null" into the lang parameter.
        lang_code = pref.getString("lang_code", null); // getting String
        String id = it.getStringExtra("id");
        String name = it.getStringExtra("name");

        // Kept in a field because the WebViewClient compares every intercepted URL with it and
        // reloads it after each link.
        main_url = Utils.BASE_URL+"action_app=get_description&device=android&lang="+lang_code+"&id="+id+"&table=StaticPage";

        info_header_txt = findViewById(R.id.info_header_txt);
        info_header_txt.setText(name);
        info_header_txt.setTextColor(Color.parseColor(variables.get("header_text_color")));
        webview_desc = findViewById(R.id.webview_desc);

        progressBar_desc = findViewById(R.id.progressBar_desc);

        // setIndeterminateTintList exists only from API 21 (Lollipop), so older devices keep the
        // default loader colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar_desc.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(variables.get("loader_color_1"))));
        }
        webview_desc.getSettings().setJavaScriptEnabled(true);
        webview_desc.setWebViewClient(new myWebClient());
        webview_desc.loadUrl(main_url);

    }

    @Override
    public void onDestroy() {
        if(!back_click.equals("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (VideoPlayActivity.picture_in_pictutre != null && VideoPlayActivity.picture_in_pictutre.equals(true)) {
                    VideoPlayActivity.getInstance().finish();
                }
            }
        }
        // Clears the static reference only if no newer instance has replaced it.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();

    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Only a URL exactly equal to main_url loads in place; any other link goes to an app
            // that handles ACTION_VIEW, with a toast if none exists.
            if(url.equals(main_url)) {
                view.loadUrl(url);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToastMessage(InfoDetailActivity.this, getString(R.string.no_app_for_link), Toast.LENGTH_SHORT);
                }
            }
            // In both cases the WebView is hidden behind the progress bar and main_url is
            // reloaded; returning true tells the WebView the navigation was handled here, so it
            // never follows the link itself.
            progressBar_desc.setVisibility(View.VISIBLE);
            webview_desc.setVisibility(View.GONE);
            view.loadUrl(main_url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page and hides the loader after each load, including the reload that
            // follows every intercepted link.
            webview_desc.setVisibility(View.VISIBLE);
            progressBar_desc.setVisibility(View.GONE);

        }

    }




}
