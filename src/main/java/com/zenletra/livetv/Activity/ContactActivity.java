/*
 * Builds a contact form whose layout, colours and labels all come from the shared string map
 * returned by AppController.getVariables. It checks the five fields when the send button is
 * pressed and submits them to the server as one GET request through the app-wide Volley queue.
 * onCreate and onConfigurationChanged both run getinitalizedata, which inflates the layout for the
 * current orientation and wires every view and listener from scratch. isFormValid must return true
 * before sendContactForm runs, and the server's JSON reply decides which toast is shown and
 * whether the fields are cleared. A static instance reference lets the toolbar back handler and
 * onDestroy coordinate with a picture-in-picture VideoPlayActivity.
 */
package com.zenletra.livetv.Activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenletra.livetv.R;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity {
    /**
     * Points at the most recently created instance; set in onCreate and cleared in onDestroy only
     * if it still points to that same instance.
     */
    private static ContactActivity mInstance;
    Button btn_send;
    public Map<String, String> variables;
    LinearLayout contact_ll;
    TextView contact_toolbartext;
    TextInputLayout input_layout_name, input_layout_subject, input_layout_phone, input_layout_email, input_layout_message;
    EditText input_name, input_subject, input_phone, input_email, input_message;
    /**
     * Minimum phone length read from variables; isFormValid compares the raw, untrimmed field
     * length against it.
     */
    Integer mobile_number_digit;
    /**
     * Set to "true" only by the toolbar back button, so onDestroy can tell a back-button exit from
     * any other destruction.
     */
    String back_click = "";
    public static synchronized ContactActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        getinitalizedata();
    }

    @Override
    public void onDestroy() {
        // When the screen closes for any reason other than the toolbar back button, a video still
        // playing in picture-in-picture mode is also finished; that check runs only on Android 8.0
        // (API 26) or later.
        if(!back_click.equals("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (VideoPlayActivity.picture_in_pictutre != null && VideoPlayActivity.picture_in_pictutre.equals(true)) {
                    VideoPlayActivity.getInstance().finish();
                }
            }
        }
        // Guard so that a newer instance, for example one created after recreation, keeps its
        // reference when this older one is destroyed.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();

    }

    /**
     * Runs on creation and on every configuration change; setContentView inflates new views, so
     * every field reference, colour and listener below is set again each time.
     */
    private void getinitalizedata() {
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_landcontact);
        }else{
            setContentView(R.layout.activity_contact);
        }

        // Every colour key read below must hold a string Color.parseColor accepts, such as
        // "#RRGGBB", otherwise it throws IllegalArgumentException.
        variables = AppController.getInstance().getVariables();
        Toolbar toolbar = findViewById(R.id.contact_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(variables.get("header_color")));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back_click = "true";
                // Finishes through the static instance; back_click is set first so that onDestroy
                // leaves any picture-in-picture video running.
                ContactActivity.getInstance().finish();
            }
        });
        contact_ll = findViewById(R.id.contact_ll);
        contact_ll.setBackgroundColor(Color.parseColor(variables.get("container_color")));
        contact_toolbartext = findViewById(R.id.contact_toolbartext);
        contact_toolbartext.setText(variables.get("contact"));
        contact_toolbartext.setTextColor(Color.parseColor(variables.get("header_text_color")));
        input_layout_name = findViewById(R.id.input_layout_name);
        input_layout_subject = findViewById(R.id.input_layout_subject);
        input_layout_phone = findViewById(R.id.input_layout_phone);
        input_layout_email = findViewById(R.id.input_layout_email);
        input_layout_message = findViewById(R.id.input_layout_message);
        input_name = findViewById(R.id.input_name);
        input_name.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        input_subject = findViewById(R.id.input_subject);
        input_subject.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        input_phone = findViewById(R.id.input_phone);
        input_phone.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        input_email = findViewById(R.id.input_email);
        input_email.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        input_message = findViewById(R.id.input_message);
        input_message.setTextColor(Color.parseColor(variables.get("textfield_label_text_color")));
        // Integer.valueOf throws NumberFormatException unless mobile_number_digit holds a whole
        // number; for example "10" gives 10.
        mobile_number_digit = Integer.valueOf(variables.get("mobile_number_digit"));

        // Every field gets the same tint, from textfield_tint_color.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(variables.get("textfield_tint_color")));
        ViewCompat.setBackgroundTintList(input_name, colorStateList);
        ViewCompat.setBackgroundTintList(input_subject, colorStateList);
        ViewCompat.setBackgroundTintList(input_phone, colorStateList);
        ViewCompat.setBackgroundTintList(input_email, colorStateList);
        ViewCompat.setBackgroundTintList(input_message, colorStateList);

        input_layout_name.setHint(variables.get("first_name"));
        input_layout_name.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(variables.get("textfield_label_text_color"))));
        input_layout_subject.setHint(variables.get("subject"));
        input_layout_subject.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(variables.get("textfield_label_text_color"))));
        input_layout_phone.setHint(variables.get("phone"));
        input_layout_phone.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(variables.get("textfield_label_text_color"))));
        input_layout_email.setHint(variables.get("email"));
        input_layout_email.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(variables.get("textfield_label_text_color"))));
        input_layout_message.setHint(variables.get("message"));
        input_layout_message.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor(variables.get("textfield_label_text_color"))));

        btn_send = findViewById(R.id.btn_send);
        btn_send.setText(variables.get("submit"));
        btn_send.setBackgroundColor(Color.parseColor(variables.get("contact_form_button_background_color")));
        btn_send.setTextColor(Color.parseColor(variables.get("contact_form_button_text_color")));
        btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request is sent only when the form passes validation.
                if (isFormValid()) {
                    sendContactForm();

                }
            }
        });


        // Each watcher's afterTextChanged only switches on the view id and breaks in every case,
        // so typing triggers no validation; error states change only when send is pressed.
        input_name.addTextChangedListener(new MyTextWatcher(input_name));
        input_subject.addTextChangedListener(new MyTextWatcher(input_subject));
        input_phone.addTextChangedListener(new MyTextWatcher(input_phone));
        input_email.addTextChangedListener(new MyTextWatcher(input_email));
        input_message.addTextChangedListener(new MyTextWatcher(input_message));

    }

    // Sends the contact form as query parameters of a GET request
    private void sendContactForm() {

        // Each value goes through Uri.encode so that spaces, "&" and "=" in user text stay inside
        // their parameter; for example the name "A & B" becomes "A%20%26%20B".
        String full_str ="&fullname="+Uri.encode(input_name.getText().toString())+"&subject="+Uri.encode(input_subject.getText().toString())+"&email="+Uri.encode(input_email.getText().toString())+"&phone="+Uri.encode(input_phone.getText().toString())+"&message="+Uri.encode(input_message.getText().toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.BASE_URL+"action_app=contact_form"+full_str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String success = obj.getString("success");
                    // Only the string "1" counts as success; getString turns a numeric 1 into "1",
                    // while "0", "true" or any other value shows submit_fail.
                    if (success.equals("1")) {
                        Utils.showToastMessage(getApplicationContext(), variables.get("submit_success"), Toast.LENGTH_LONG);
                        // The fields are cleared only after a confirmed success, so a failed send
                        // keeps the user's text for another attempt.
                        input_name.setText("");
                        input_subject.setText("");
                        input_phone.setText("");
                        input_email.setText("");
                        input_message.setText("");
                    }else
                    {
                        Utils.showToastMessage(getApplicationContext(), variables.get("submit_fail"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    Utils.showToastMessage(getApplicationContext(), variables.get("server_error"), Toast.LENGTH_SHORT);

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures, timeouts and HTTP error codes all end here with the same
                // server_error toast, and the fields keep their text.
                Utils.showToastMessage(getApplicationContext(), variables.get("server_error"), Toast.LENGTH_SHORT);

            }
        });

        // Hands the request to the queue held by AppController; the listeners above run when the
        // queue delivers a response or an error.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }



    /**
     * Returns true only when every check passes; on failure it sets error text on the failing
     * TextInputLayouts and moves focus there, and on success it clears all five error states.
     */
    private boolean isFormValid()
    {
        // Name, subject and phone are trimmed before the emptiness test, but email and message are
        // not, so a message made only of spaces passes this gate.
        if (!input_name.getText().toString().trim().isEmpty() && !input_subject.getText().toString().trim().isEmpty() && !input_phone.getText().toString().trim().isEmpty() && !input_email.getText().toString().isEmpty() && !input_message.getText().toString().isEmpty()) {

            if (!input_name.getText().toString().trim().isEmpty()) {
                input_layout_name.setErrorEnabled(false);
            }
            if (!input_subject.getText().toString().trim().isEmpty()) {
                input_layout_subject.setErrorEnabled(false);
            }
            if (!input_message.getText().toString().trim().isEmpty()) {
                input_layout_message.setErrorEnabled(false);
            }
            // Uses the untrimmed length; with mobile_number_digit 10, "555 123 45" (10 characters
            // including spaces) passes, while "5551234" (7) fails and shows phone_error_1, the
            // required count and phone_error_2.
            if (input_phone.getText().toString().length() < mobile_number_digit ) {
                input_layout_phone.setError(variables.get("phone_error_1") + " " + variables.get("mobile_number_digit") + " " + variables.get("phone_error_2"));
                requestFocus(input_phone);
                return false;
            }

            if (input_phone.getText().toString().trim().isEmpty() && input_phone.getText().toString().length() < 7) {

            } else {
                input_layout_phone.setErrorEnabled(false);
            }

            // The whole trimmed email must match the pattern in Utils.email_validate; the first
            // failing check returns, so an email error appears only after the phone length is
            // accepted.
            if (!input_email.getText().toString().trim().matches(Utils.email_validate)) {
                input_layout_email.setError(variables.get("email_error"));
                requestFocus(input_email);
                return false;
            }
            if (!input_email.getText().toString().trim().isEmpty() && input_email.getText().toString().trim().matches(Utils.email_validate)) {
                input_layout_email.setErrorEnabled(false);
            }
            // Reaching this point means every check passed, so all five error states are cleared
            // together before returning true.
            input_layout_name.setErrorEnabled(false);
            input_layout_message.setErrorEnabled(false);
            input_layout_phone.setErrorEnabled(false);
            input_layout_email.setErrorEnabled(false);
            input_layout_subject.setErrorEnabled(false);
        } else {
            // Any empty field marks all five layouts with a blank error and requests focus on each
            // in turn; name is requested last, so it ends up holding focus.
            input_layout_subject.setError(" ");
            requestFocus(input_subject);

            input_layout_phone.setError(" ");
            requestFocus(input_phone);

            input_layout_message.setError(" ");
            requestFocus(input_message);

            input_layout_email.setError(" ");
            requestFocus(input_email);

            input_layout_name.setError(" ");
            requestFocus(input_name);

            return false;
        }

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations run the same setup, because getinitalizedata reads the current
        // orientation itself to choose between the landscape and portrait layouts.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getinitalizedata();
        }else{
            getinitalizedata();
        }
    }

    /**
     * The window is set to keep the soft keyboard visible only when the view actually accepts
     * focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Keeps the watched field so that afterTextChanged can switch on its id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_email:
                    break;
                case R.id.input_layout_name:
                    break;
                case R.id.input_layout_subject:
                    break;
                case R.id.input_layout_phone:
                    break;
                case R.id.input_layout_message:
                    break;
            }
        }
    }

}
