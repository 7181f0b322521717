/*
 * Collects a free-text abuse report about one content item and posts it to the report endpoint
 * through the shared Volley request queue, along with the signed-in user's id and the content id
 * from the launching intent. onCreate reads the intent extras and the user id, wires the send
 * button and sets up the toolbar, whose subtitle shows the passed-in title. A click checks login,
 * then startSendReportAbuse validates the text, locks the button and shows the progress bar before
 * volleySendReportAbuse builds and queues the request. Both listeners restore the button and hide
 * the progress bar.
 */
package com.elvalio.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.elvalio.store.R;
import com.elvalio.store.app.AppController;
import com.elvalio.store.app.Config;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAbuseActivity extends AppCompatActivity {

    /**
     * Visible only while a report request is pending.
     */
    private ProgressBar progressBar;
    private TextInputEditText tf_report_abuse;
    private MaterialButton btn_send_report_abuse;
    /**
     * contentId and theTitle stay null when the "contentId" extra is absent; user_loggin_id stays
     * null unless the application object holds an id, and that null is what blocks sending.
     */
    private String contentId, user_loggin_id, theTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_abuse);

        // Builds a Locale from the language code kept by SplashActivity and hands it to
        // Config.changeLocale for this activity.
        Locale locale = new Locale(SplashActivity.lang_locale);
        Config.changeLocale(this, locale);

        progressBar = findViewById(R.id.progressBar);
        // INVISIBLE rather than GONE keeps the bar's layout space, so showing it later does not
        // shift the form.
        progressBar.setVisibility(View.INVISIBLE);
        tf_report_abuse = findViewById(R.id.tf_report_abuse);
        btn_send_report_abuse = findViewById(R.id.btn_send_report_abuse);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // theTitle is read only when contentId is present, so a missing id also leaves the
            // toolbar subtitle null.
            if (extras.containsKey("contentId")) {
                contentId = extras.getString("contentId");
                theTitle = extras.getString("theTitle");
            }
        }

        if (((AppController) getApplication()).getId() != null) {
            user_loggin_id = ((AppController) getApplication()).getId();
        }

        btn_send_report_abuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id was captured once in onCreate, so a login completed after this screen
                // opened is not seen here.
                if (user_loggin_id != null) {
                    startSendReportAbuse();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_please_login_to_your_account), Toast.LENGTH_LONG).show();
                }

            }
        });

        initToolbar();
    }

    public void startSendReportAbuse() {

        String report_abuse = tf_report_abuse.getText().toString();
        // Only the exact empty string is rejected; whitespace such as "  " passes because the text
        // is not trimmed.
        if (report_abuse.equals("")) {
            Toast.makeText(this, getString(R.string.txt_please_enter_report_abuse_description), Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports it is accepting text.
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // Disabling the button stops a second submission while this request is pending; both
            // listeners re-enable it.
            btn_send_report_abuse.setEnabled(false);
            btn_send_report_abuse.setText(R.string.txt_please_wait);

            progressBar.setVisibility(View.VISIBLE);

            volleySendReportAbuse(report_abuse);
        }

    }

    private void volleySendReportAbuse(String report_abuse) {

        // A JSONException while filling the body is only printed, so the request is still sent
        // with whatever fields were put before it.
        JSONObject my_object = new JSONObject();
        try {
            my_object.put("api_id", "2");
            my_object.put("api_key", "YOUR_API_KEY");
            my_object.put("user_id", user_loggin_id);
            my_object.put("content_id", contentId);
            my_object.put("report_abuse", report_abuse);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("MyTag", "Response: " + response);

                try {
                    // The returned object is discarded; the call only checks that the response
                    // holds a "data" object and throws, skipping the dialog, when it does not.
                    response.getJSONObject("data");
                    tf_report_abuse.setText("");

                    // The dialog cannot be dismissed by tapping outside it, and its only button
                    // finishes the activity, so the user must acknowledge before leaving.
                    new MaterialAlertDialogBuilder(ReportAbuseActivity.this, R.style.AlertDialogTheme)
                            .setTitle(R.string.txt_report_abuse)
                            .setMessage(R.string.txt_your_report_has_been_submitted_and_will_be_check_soon)
                            .setNegativeButton(R.string.txt_go_back, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("MyTag", "Volley Catch Error: " + e);
                    Toast.makeText(ReportAbuseActivity.this, "Volley Catch Error: " + e, Toast.LENGTH_LONG).show();
                }
                // Runs after both the confirmed and the failed-parse branches, restoring the
                // button's original label.
                btn_send_report_abuse.setEnabled(true);
                btn_send_report_abuse.setText(R.string.txt_submit);
                progressBar.setVisibility(View.INVISIBLE);
            }
        };

        // Network or server errors are only logged; the user sees the button come back but gets no
        // message.
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MyTag", "Volley Error 1: " + error);
                Log.d("MyTag", "Volley Error 2: " + error.getMessage());
                btn_send_report_abuse.setEnabled(true);
                btn_send_report_abuse.setText(R.string.txt_submit);
                progressBar.setVisibility(View.INVISIBLE);
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can touch the views
        // directly.
        JsonObjectRequest requestReportAbuse = new JsonObjectRequest(Request.Method.POST,
                Config.SEND_REPORT_ABUSE,
                my_object, onSuccess,
                onError);

        // Queued on the single queue held by the AppController instance.
        AppController.getInstance().addToRequestQueue(requestReportAbuse);

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called at the end of onCreate, after theTitle is read, so the subtitle shows the title
        // from the intent.
        getSupportActionBar().setTitle(getString(R.string.txt_report_abuse));
        getSupportActionBar().setSubtitle(theTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow just finishes this activity; the result of the superclass call is still
        // returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
