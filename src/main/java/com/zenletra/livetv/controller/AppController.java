/*
 * The application object that the rest of the app reaches through getInstance, holding state
 * shared by every screen. onCreate stores the instance and sets Utils.BASE_URL from the base_url
 * resource before any activity starts, so later code that overwrites BASE_URL (as the tests do)
 * wins. It also registers lifecycle callbacks that keep openActivities in step with the activities
 * alive. The lists and the variables map are final and handed out by reference, so reply handlers
 * fill them and screens read them in place, and a caller's clear() empties them for everyone. The
 * Volley queue is created on the first request.
 */
package com.zenletra.livetv.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenletra.livetv.Model.InfoModel;
import com.zenletra.livetv.Model.VideoChildModel;
import com.zenletra.livetv.Model.VideoModel;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The application. It holds the server's variables and the lists that Utils' reply handlers
 * store for the screens, the Volley request queue, and the screens now open (the sleep timer
 * finishes them).
 */
public class AppController extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before the application is created.
     */
    private static AppController mInstance;
    /**
     * Created by the first addToRequestQueue and never replaced here, so every request shares one
     * queue; AppTestCase reads it by reflection to stop it.
     */
    private RequestQueue mRequestQueue;
    private final Map<String, String> variables = new HashMap<>();
    private final ArrayList<VideoModel> videoList = new ArrayList<>();
    private final ArrayList<VideoModel> categoryList = new ArrayList<>();
    private final ArrayList<VideoChildModel> viewAllList = new ArrayList<>();
    private final ArrayList<VideoChildModel> searchList = new ArrayList<>();
    private final ArrayList<InfoModel> infoList = new ArrayList<>();
    /**
     * Changed only by the two lifecycle callbacks below: an activity is in the list from
     * onActivityCreated until onActivityDestroyed.
     */
    private final ArrayList<Activity> openActivities = new ArrayList<>();

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.BASE_URL = getString(R.string.base_url);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The server's variables for the chosen language; one map, refilled on each load. */
    public Map<String, String> getVariables() {
        return variables;
    }

    /** The home screen's categories with their videos. */
    public ArrayList<VideoModel> getVideoList() {
        return videoList;
    }

    /** The categories that the category screen lists. */
    public ArrayList<VideoModel> getCategoryList() {
        return categoryList;
    }

    /** The videos of the category that the view-all screen shows. */
    public ArrayList<VideoChildModel> getViewAllList() {
        return viewAllList;
    }

    public ArrayList<VideoChildModel> getSearchList() {
        return searchList;
    }

    public ArrayList<InfoModel> getInfoList() {
        return infoList;
    }

    /** Finishes every screen that is open. */
    public void finishOpenActivities() {
        // Iterates over a copy so that onActivityDestroyed removing a finished activity cannot
        // change the list while the loop walks it.
        for (Activity activity : new ArrayList<>(openActivities)) {
            activity.finish();
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Built lazily with the application context, which also keeps the queue from holding on to
        // any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
