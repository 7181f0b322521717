/*
 * Robolectric tests of the review list, and of behavior the two screens share, against the local
 * Backend. review builds one review JSON object with a given first name and time. open sets the
 * answer, starts ReviewActivity and waits for its progress bar to hide. list lays out the
 * RecyclerView so that its rows exist to inspect. The tests check the request, the row texts and
 * image loading, empty, partly broken and failed answers, and language and Up handling.
 */
package com.elvalio.store.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalio.store.Backend;
import com.elvalio.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    private static final Intent INTENT = new Intent().putExtra("contentId", "10").putExtra("theTitle", "Chess");

    private static String review(String firstName, long createdAt) {
        // created_at uses the same pattern and device time zone that Config.timeAgo parses;
        // profile_image points at the local Backend, which answers a GET with the stub PNG.
        return "{\"id\":\"1\",\"first_name\":\"" + firstName + "\",\"last_name\":\"Lee\",\"profile_image\":\"" + Backend.url
                + "p.png\",\"title\":\"Good\",\"description\":\"Works\",\"rating\":\"4\",\"created_at\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(createdAt) + "\"}";
    }

    private static ReviewActivity open(int status, String reviews) throws InterruptedException {
        Backend.answer(status, "{\"data\":{\"reviews\":[" + reviews + "]}}");
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, INTENT).setup().get();
        // The progress bar turning INVISIBLE marks that the answer, good or bad, has been handled.
        Backend.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        return activity;
    }

    private static RecyclerView list(ReviewActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewReview);
        // An explicit layout in a 1000 by 2000 box makes RecyclerView create the row views that
        // the checks below read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Joins the row's five texts with a ; after each, e.g. Ann Lee;4;Good;Works;2 hours ago;.
     */
    private static String texts(View row) {
        String texts = "";
        for (int id : new int[] {R.id.txt_name, R.id.txt_rating, R.id.txt_title, R.id.txt_description, R.id.txt_created_at}) {
            texts += ((TextView) row.findViewById(id)).getText() + ";";
        }
        return texts;
    }

    @Test
    public void showsTheItemsReviews() throws Exception {
        // 7,200,000 ms is two hours, so Ann's row should read 2 hours ago; Bo's time 0 is the
        // epoch.
        ReviewActivity activity = open(200, review("Ann", System.currentTimeMillis() - 7_200_000) + "," + review("Bo", 0));
        assertEquals("Reviews", activity.getSupportActionBar().getTitle());
        assertEquals("Chess", activity.getSupportActionBar().getSubtitle());
        // In the body, reply_content_id and limit are numbers, while the ids are strings.
        assertEquals("/get_reviews {\"api_id\":\"2\",\"api_key\":\"YOUR_API_KEY\",\"content_id\":\"10\",\"reply_content_id\":0,"
                + "\"limit\":80}", Backend.requests.get(0));

        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Ann Lee;4;Good;Works;2 hours ago;", texts(row));
        assertTrue(texts(list.getChildAt(1)).startsWith("Bo Lee;"));
        // Each try advances the main looper's clock by 100 ms so the image delivery can run, until
        // the row's drawable holds a bitmap.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) row.<ImageView>findViewById(R.id.img_profile).getDrawable()).getBitmap() != null;
        });
    }

    @Test
    public void emptyOrBrokenAnswersAndErrors() throws Exception {
        // An empty reviews array keeps the card visible, shows no rows and toasts No review found.
        ReviewActivity activity = open(200, "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.materialCardViewReview).getVisibility());
        assertEquals(0, list(activity).getChildCount());
        assertEquals("No review found", ShadowToast.getTextOfLatestToast());

        // The valid first review is still shown, while the second object, which has only an id,
        // brings the error toast.
        assertEquals(1, list(open(200, review("Ann", 0) + ",{\"id\":\"2\"}")).getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Volley Catch Error"));

        // A 500 answer hides the card entirely.
        assertEquals(View.GONE, open(500, "").findViewById(R.id.materialCardViewReview).getVisibility());
    }

    @Test
    public void bothScreensUseTheAppsLanguageAndCloseWithUp() {
        // Every request from these screens fails, so only language and Up handling are tested
        // here.
        Backend.answer(500, "");
        // Set before the screens are built, and the French cancel label shows they applied it;
        // reset at the end, since the static field would otherwise carry over into other tests.
        SplashActivity.lang_locale = "fr";
        for (Class<? extends AppCompatActivity> screen : new Class[] {ReviewActivity.class, ReportAbuseActivity.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen, INTENT).setup().get();
            assertEquals("Annuler", activity.getString(android.R.string.cancel));
            // Clicking home, the Up arrow, finishes each screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
        SplashActivity.lang_locale = "en";
    }

}
