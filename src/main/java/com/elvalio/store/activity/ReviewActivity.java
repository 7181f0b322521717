/*
 * Fetches the reviews of one content item from the reviews endpoint and lists them in a
 * RecyclerView. onCreate reads the content id and title from the intent extras, sets up the
 * toolbar, hides the review card, shows the progress bar and binds a ReviewAdapter to
 * reviewModelList before sending the single request. The success listener reveals the card, turns
 * each JSON review into a ReviewModel appended to the shared list and notifies the adapter. Both
 * listeners hide the progress bar.
 */
package com.elvalio.store.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.card.MaterialCardView;
import com.elvalio.store.R;
import com.elvalio.store.adapter.ReviewAdapter;
import com.elvalio.store.app.AppController;
import com.elvalio.store.app.Config;
import com.elvalio.store.model.ReviewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends AppCompatActivity {

    private MaterialCardView materialCardViewReview;
    private ProgressBar progressBar;
    private RecyclerView recyclerViewReview;
    private ReviewAdapter reviewAdapter;
    /**
     * The adapter holds this same list, so appending here and notifying the adapter is how rows
     * appear.
     */
    private List<ReviewModel> reviewModelList = new ArrayList<>();
    private String contentId, theTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        Locale locale = new Locale(SplashActivity.lang_locale);
        Config.changeLocale(this, locale);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("contentId")) {
                contentId = extras.getString("contentId");
                theTitle = extras.getString("theTitle");
            }
        }

        // Runs after the extras are read so the subtitle can show theTitle.
        initToolbar();

        materialCardViewReview = findViewById(R.id.materialCardViewReview);
        // The card stays GONE until a response arrives, and remains hidden if the request fails.
        materialCardViewReview.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        recyclerViewReview = findViewById(R.id.recyclerViewReview);
        recyclerViewReview.setHasFixedSize(true);
        reviewAdapter = new ReviewAdapter(this, reviewModelList);

        // In a newly created activity the list is already empty at this point.
        reviewModelList.clear();
        recyclerViewReview.setLayoutManager(new LinearLayoutManager(ReviewActivity.this));
        recyclerViewReview.setAdapter(reviewAdapter);

        volleyGetReviews();

    }

    private void volleyGetReviews() {

        JSONObject my_object = new JSONObject();
        try {
            // reply_content_id and limit are sent as fixed values, 0 and 80; no further pages are
            // requested, so this one response is everything the screen shows.
            my_object.put("api_id", "2");
            my_object.put("api_key", "YOUR_API_KEY");
            my_object.put("content_id", contentId);
            my_object.put("reply_content_id", 0);
            my_object.put("limit", 80);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The card is shown as soon as any response arrives, even if parsing then fails.
                materialCardViewReview.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonData = response.getJSONObject("data");

                    JSONArray jsonArray = jsonData.getJSONArray("reviews");

                    // An empty array only triggers the toast; the loop then does nothing and the
                    // list stays empty.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(ReviewActivity.this, getString(R.string.txt_no_review_found), Toast.LENGTH_LONG).show();
                    }

                    // Every field is read with getString, which turns a numeric rating such as 4
                    // into "4" but throws for a missing key, ending the loop while keeping the
                    // reviews already added.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        ReviewModel reviewModel = new ReviewModel();
                        JSONObject jsonReviews = jsonArray.getJSONObject(i);

                        reviewModel.setId(jsonReviews.getString("id"));
                        reviewModel.setFirst_name(jsonReviews.getString("first_name"));
                        reviewModel.setLast_name(jsonReviews.getString("last_name"));
                        reviewModel.setProfile_image(jsonReviews.getString("profile_image"));
                        reviewModel.setTitle(jsonReviews.getString("title"));
                        reviewModel.setDescription(jsonReviews.getString("description"));
                        reviewModel.setRating(jsonReviews.getString("rating"));
                        // Stores the relative-time text produced by Config.timeAgo, not the raw
                        // timestamp.
                        reviewModel.setCreated_at(Config.timeAgo(jsonReviews.getString("created_at"), getBaseContext()));

                        reviewModelList.add(reviewModel);

                        // The adapter is notified after each append, so three reviews cause three
                        // notifications.
                        reviewAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("MyTag", "Volley Catch Error: " + e);
                    Toast.makeText(ReviewActivity.this, "Volley Catch Error: " + e, Toast.LENGTH_LONG).show();
                }

                // Placed after the try/catch so the spinner stops whether parsing succeeded or
                // threw.
                progressBar.setVisibility(View.INVISIBLE);

            }
        };

        // Errors are only logged; the card stays hidden and the user gets no message.
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MyTag", "Volley Error 1: " + error);
                Log.d("MyTag", "Volley Error 2: " + error.getMessage());

                progressBar.setVisibility(View.INVISIBLE);
            }
        };

        // A POST with the JSON body built above; Volley calls the listeners on the main thread.
        JsonObjectRequest requestReviews = new JsonObjectRequest(Request.Method.POST,
                Config.GET_REVIEWS,
                my_object, onSuccess,
                onError);

        AppController.getInstance().addToRequestQueue(requestReviews);

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.txt_reviews));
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
