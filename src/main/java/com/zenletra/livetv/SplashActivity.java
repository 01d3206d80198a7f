/*
 * Runs the splash screen: onCreate fetches the language list, and the public getVariable and
 * checkForUpdate methods send the variable and update-check requests. Each request goes through
 * Utils.parsingRequest with this activity, its TAG and a label: "language", "go_update" or
 * "check_update". showprogress toggles the loader. showForceUpdateDialog shows the update prompt,
 * which opens the store link and, only for an optional update, offers a way on to MainActivity.
 */
package com.zenletra.livetv;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate; showForceUpdateDialog reaches the loader through it.
     */
    private static SplashActivity mInstance;
    public static final String TAG = SplashActivity.class.getSimpleName();
    ProgressBar progressBar;


    public static synchronized SplashActivity getInstance()
    {
        return mInstance;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mInstance = this;
        getLanguage();
    }

    /**
     * lang_code is passed unchanged as the "lang" parameter of the "variable" action.
     */
    public void getVariable(String lang_code)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action_app","variable");
        params.put("lang",lang_code);
        Utils.parsingRequest(this,TAG,params,"go_update",false);
    }

    public void getLanguage()
    {

        Map<String, String> params = new HashMap<String, String>();
        params.put("action_app","all_lang");
        Utils.parsingRequest(this,TAG,params,"language",false);
    }


    public void showprogress(boolean show){
        progressBar = findViewById(R.id.progressbar);
        // Tints the loader with the named colour "red", which Color.parseColor accepts; tinting is
        // available only on API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("red")));
        }
        if (show)
        {
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Sends the app's versionName with the language fixed to "en"; if the package lookup fails,
     * the exception is only printed and no request is sent.
     */
    public void checkForUpdate()
    {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),  PackageManager.GET_META_DATA);
            String version = pInfo.versionName;
            Map<String, String> params = new HashMap<String, String>();
            params.put("action_app","update_notification");
            params.put("device_type","android");
            params.put("app_version",version);
            params.put("lang","en");
            Utils.parsingRequest(this,TAG,params,"check_update",false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }






    /**
     * force_update must be exactly "false" for the second button to appear; any other value,
     * including "true", leaves the store button as the only choice, and setCancelable(false) keeps
     * the back key from dismissing the dialog.
     */
    public void showForceUpdateDialog(String appInfo,String force_update,String btn1,String btn2) {
        SplashActivity.getInstance().showprogress(false);
        final Map<String,String> variable = AppController.getInstance().getVariables();
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setMessage(appInfo);
        builder.setCancelable(false);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Opens the android_playstore_link variable with ACTION_VIEW; if
                                // no app can handle it, a toast is shown instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(variable.get("android_playstore_link") )));
                            } catch (ActivityNotFoundException anfe) {
                                Utils.showToastMessage(SplashActivity.this, getString(R.string.no_app_for_link), Toast.LENGTH_SHORT);
                            }
                    }
                });
        if(force_update.equals("false")) {
            builder.setNegativeButton(btn2,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // On the optional-update path the dialog is cancelled and MainActivity
                            // is started.
                            dialog.cancel();
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }


}
