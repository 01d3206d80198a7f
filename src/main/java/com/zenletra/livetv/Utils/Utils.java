/*
 * Shared helpers for the screens. parsingRequest builds a GET URL from BASE_URL and the params,
 * queues it through AppController, and passes the JSON reply to handleReply by name. handleReply
 * parses the reply into models, replaces the matching AppController list or variable map, opens or
 * refreshes the screen for it, and hides the progress dialog. A failed or unreadable reply goes to
 * serverError instead. Only one progress dialog and one sleep-timer Handler exist at a time; each
 * is held in a static field that the next call replaces.
 */
package com.zenletra.livetv.Utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenletra.livetv.Adapter.TimerAdapter;
import com.zenletra.livetv.Fragment.InfoFragment;
import com.zenletra.livetv.Fragment.SearchFragment;
import com.zenletra.livetv.Fragment.VideoCategoreyFragment;
import com.zenletra.livetv.Fragment.VideoListFragment;
import com.zenletra.livetv.Fragment.VideoViewAllFrgament;
import com.zenletra.livetv.MainActivity;
import com.zenletra.livetv.Model.InfoModel;
import com.zenletra.livetv.Model.LanguageModel;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.SplashActivity;
import com.zenletra.livetv.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's address and the app's shared helpers: the server requests and their reply
 * handlers, the progress dialog, toasts and the sleep timer.
 */
public class Utils {
    /** Set from the string resource base_url when AppController starts; ends in "?". */
    public static String BASE_URL;
    /**
     * The SharedPreferences file that holds lang_code and langarray.
     */
    public static final String MY_PREFS_NAME = "LiveTvPrefs";
    /** Set again by VideoListFragment each time the home list is shown. */
    public static boolean LOAD_MORE = true;
    /**
     * Matches an email address: a local part of letters, digits and ._%+-, then @, then a domain
     * of letters, digits, dots and hyphens ending in a dot and at least two letters.
     */
    public static final String email_validate = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";

    /**
     * Only one dialog is tracked; showProgress dismisses it before showing a new one, so repeated
     * calls never stack dialogs.
     */
    private static ProgressDialog progressDialog;
    /**
     * The one pending sleep timer, kept so that a new choice can cancel the old one.
     */
    private static Handler sleepTimer;

    /**
     * Sends a GET of BASE_URL with the params URL-encoded, a param whose value is null left out,
     * and hands the JSON reply to the handler for name. A reply it cannot read, or a network
     * error, toasts the variable server_error and hides the progress.
     */
    public static void parsingRequest(final Context context, String TAG, Map<String, String> params,
                                      final String name, boolean show_progress) {
        if (show_progress) {
            showProgress(context, true);
        }
        // BASE_URL already ends in ?, so the first pair is appended with no separator. Example:
        // lang=en and keyword=a b give BASE_URL + lang=en&keyword=a%20b, in the map's iteration
        // order.
        StringBuilder url = new StringBuilder(BASE_URL);
        String separator = "";
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.append(separator).append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
                // The separator changes only after a pair has been written, so a null value leaves
                // no stray &.
                separator = "&";
            }
        }
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsing and handling share one try, so a missing key in any case, or
                            // a non-numeric video id, ends in serverError instead of an uncaught
                            // exception.
                            handleReply(context, name, new JSONObject(response));
                        } catch (JSONException | NumberFormatException e) {
                            serverError(context);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serverError(context);
            }
        });
        request.setTag(TAG);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Dispatches on name; a name that matches no case only hides the progress dialog. Each list
     * case builds its new list in full before calling replace, so a reply that fails to parse
     * leaves the stored list unchanged.
     */
    private static void handleReply(Context context, String name, JSONObject reply) throws JSONException {
        AppController app = AppController.getInstance();
        switch (name) {
            case "language":
                JSONArray languages = reply.getJSONArray("data");
                SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                // A saved lang_code is kept; only when none is saved does the first language in
                // the reply become the default. The default is read first, so an empty data array
                // throws even when a code is saved.
                String lang_code = prefs.getString("lang_code", languages.getJSONObject(0).getString("code"));
                prefs.edit().putString("langarray", languages.toString()).putString("lang_code", lang_code).apply();
                SplashActivity.getInstance().getVariable(lang_code);
                break;
            case "go_update":
                JSONObject data = reply.getJSONObject("data");
                Map<String, String> variables = new HashMap<>();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    variables.put(key, data.getString(key));
                }
                // The new map is built in full before the old one is touched, so a parse error
                // keeps the old values. Clearing and refilling the existing map, instead of
                // replacing it, means every holder of getVariables sees the new values.
                app.getVariables().clear();
                app.getVariables().putAll(variables);
                SplashActivity.getInstance().checkForUpdate();
                break;
            case "check_update":
                // Any value other than 1 goes straight to MainActivity; the message, force_update
                // and button texts go to the dialog as the reply's raw strings.
                if (reply.getString("is_update").equals("1")) {
                    SplashActivity.getInstance().showForceUpdateDialog(reply.getString("message"),
                            reply.getString("force_update"), reply.getString("btn1"), reply.getString("btn2"));
                } else {
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
            case "video_data":
                JSONArray categories = reply.getJSONArray("data");
                ArrayList<VideoModel> home = new ArrayList<>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    home.add(new VideoModel(category.getString("id"), category.getString("name"),
                            videos(category.getJSONArray("videos"))));
                }
                replace(app.getVideoList(), home);
                // A new fragment is opened each time, and it reads the freshly replaced list in
                // its onCreateView.
                MainActivity.getInstance().changeFragment(new VideoListFragment(), MainActivity.TAG);
                break;
            case "video_maincategory_list":
                JSONArray level2 = reply.getJSONArray("data");
                ArrayList<VideoModel> categoryList = new ArrayList<>();
                for (int i = 0; i < level2.length(); i++) {
                    JSONObject category = level2.getJSONObject(i);
                    categoryList.add(new VideoModel(category.getString("id"), category.getString("name"),
                            new ArrayList<VideoChildModel>()));
                }
                replace(app.getCategoryList(), categoryList);
                MainActivity.getInstance().changeFragment(new VideoCategoreyFragment(), MainActivity.TAG);
                break;
            case "view_allvideo":
                replace(app.getViewAllList(), videos(reply.getJSONArray("data")));
                MainActivity.getInstance().changeFragment(new VideoViewAllFrgament(), MainActivity.TAG);
                break;
            case "info_data":
                JSONArray pages = reply.getJSONArray("data");
                ArrayList<InfoModel> infoList = new ArrayList<>();
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    infoList.add(new InfoModel(page.getString("id"), page.getString("name"), page.getString("description")));
                }
                replace(app.getInfoList(), infoList);
                MainActivity.getInstance().changeFragment(new InfoFragment(), MainActivity.TAG);
                break;
            case "search_data":
                replace(app.getSearchList(), videos(reply.getJSONArray("data")));
                // The search screen is refreshed in place, not reopened, through the instance it
                // stored in onCreate.
                SearchFragment.getInstance().getData();
                break;
        }
        // Runs after every case and for names that match none, so each reply that parses closes
        // the dialog.
        showProgress(context, false);
    }

    private static ArrayList<VideoChildModel> videos(JSONArray data) throws JSONException {
        ArrayList<VideoChildModel> videos = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject video = data.getJSONObject(i);
            // Integer.valueOf throws NumberFormatException on a non-numeric id, and parsingRequest
            // catches that as a server error.
            videos.add(new VideoChildModel(Integer.valueOf(video.getString("id")), video.getString("name"),
                    video.getString("video_url"), video.getString("image"), video.getString("description"),
                    video.getString("video_code"), video.getString("player_name")));
        }
        return videos;
    }

    /**
     * Changes list in place instead of returning a new one, so references to it that are already
     * held see the new contents.
     */
    private static <T> void replace(List<T> list, List<T> contents) {
        list.clear();
        list.addAll(contents);
    }

    private static void serverError(Context context) {
        showToastMessage(context, AppController.getInstance().getVariables().get("server_error"), Toast.LENGTH_SHORT);
        // Also hides the progress dialog, so a failed request does not leave it showing.
        showProgress(context, false);
    }

    /**
     * True shows the one progress dialog on this context, in place of any shown before; false
     * hides it.
     */
    public static void showProgress(Context context, boolean show) {
        // Dismissing first means that showing replaces any earlier dialog, even one on another
        // context, and hiding when nothing is shown does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (show) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppController.getInstance().getVariables().get("loading"));
            progressDialog.show();
        }
    }

    /** Hides the list and shows the variable no_record_found in its place. */
    public static void showNoRecord(View list, TextView error_text) {
        Map<String, String> variables = AppController.getInstance().getVariables();
        // Every list screen's empty branch calls this; the colour string goes through
        // Color.parseColor, which throws on a missing or unparsable value.
        list.setVisibility(View.GONE);
        error_text.setVisibility(View.VISIBLE);
        error_text.setText(variables.get("no_record_found"));
        error_text.setTextColor(Color.parseColor(variables.get("no_record_found_text_color")));
    }

    public static void showToastMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * The sleep-timer dialog: one row a choice of minutes. Picking one closes the app, its open
     * screens finished, after that many minutes; a later pick replaces the earlier one.
     */
    public static void ShowTimerData(Context context, String TAG) {
        Map<String, String> variables = AppController.getInstance().getVariables();
        final Dialog dialog = new Dialog(new ContextThemeWrapper(context, R.style.DialogAnimation));
        // Reuses the language-picker layout: the language heading is hidden and its list shows the
        // timer choices.
        dialog.setContentView(R.layout.dialog_language);
        dialog.findViewById(R.id.select_ll).setBackgroundColor(Color.parseColor(variables.get("cancel_button_background")));
        dialog.findViewById(R.id.select_language).setVisibility(View.GONE);

        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.timer_titles);
        // Titles and minutes are paired by index, so the arrays need the same length; a shorter
        // minutes array throws ArrayIndexOutOfBoundsException in the loop below.
        int[] minutes = res.getIntArray(R.array.timer_minutes);
        final List<LanguageModel> choices = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            choices.add(new LanguageModel(titles[i], String.valueOf(minutes[i])));
        }
        RecyclerView timer_recyclerview = dialog.findViewById(R.id.language_recyclerview);
        timer_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        timer_recyclerview.setAdapter(new TimerAdapter(choices, context, TAG, "timer"));
        timer_recyclerview.addOnItemTouchListener(new RecyclerTouchListener(context, timer_recyclerview,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Removing every callback first leaves only the latest pick pending; an
                        // earlier timer never fires after a new choice.
                        if (sleepTimer != null) {
                            sleepTimer.removeCallbacksAndMessages(null);
                        }
                        // The Handler runs on the main looper, so finishOpenActivities runs on the
                        // UI thread.
                        sleepTimer = new Handler(Looper.getMainLooper());
                        // Example: a 30-minute choice posts the finish 30 × 60000 = 1,800,000 ms
                        // later; the long multiplier keeps large choices from overflowing int.
                        sleepTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getInstance().finishOpenActivities();
                            }
                        }, Integer.parseInt(choices.get(position).getCode()) * 60000L);
                        // The dialog closes at once; the timer, held by the static field, keeps
                        // running after the dialog is gone.
                        dialog.dismiss();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));

        Button cancel_btn = dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setText(variables.get("cancel"));
        cancel_btn.setTextColor(Color.parseColor(variables.get("label_text_color")));
        cancel_btn.setBackgroundColor(Color.parseColor(variables.get("cancel_button_background")));
        // Cancel only closes the dialog and leaves any running timer in place.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
