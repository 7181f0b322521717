/*
 * Robolectric tests of the report-abuse screen against the local Backend. open signs a user in
 * through the user preferences and starts the screen with a content id and a title. submit clicks
 * send, captures the button label while the request is out, and waits until the button is enabled
 * again. The tests cover a successful send, the checks that stop a send, and failed answers.
 */
package com.elvalio.store.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvalio.store.Backend;
import com.elvalio.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportAbuseActivityTest {

    private ReportAbuseActivity activity;
    private TextView text, button;

    private void open(String userId) {
        Backend.answer(200, "{\"data\":{\"id\":\"1\"}}");
        // commit, not apply, stores the id before the activity reads it; putting null removes the
        // key, so nobody is signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("user_id", userId).commit();
        activity = Robolectric.buildActivity(ReportAbuseActivity.class,
                new Intent().putExtra("contentId", "10").putExtra("theTitle", "Chess")).setup().get();
        text = activity.findViewById(R.id.tf_report_abuse);
        button = activity.findViewById(R.id.btn_send_report_abuse);
        text.setText("Spam links");
    }

    private String submit() throws InterruptedException {
        button.performClick();
        // Read right after the click, before the looper delivers Volley's answer, so it holds the
        // label shown during the send.
        String whileSending = button.getText().toString();
        // The button becoming enabled again marks the end of the request, whether it succeeded or
        // failed.
        Backend.waitFor(() -> button.isEnabled());
        return whileSending;
    }

    @Test
    public void signedInUserSendsReportThenGoesBack() throws Exception {
        open("7");
        assertEquals("Report Abuse", activity.getSupportActionBar().getTitle());
        assertEquals("Chess", activity.getSupportActionBar().getSubtitle());
        assertEquals("Please wait", submit());
        // The body joins the fixed api_id and api_key with the user id from the preferences, the
        // content id from the intent and the typed text.
        assertEquals("/send_report_abuse {\"api_id\":\"2\",\"api_key\":\"YOUR_API_KEY\",\"user_id\":\"7\",\"content_id\":\"10\","
                + "\"report_abuse\":\"Spam links\"}", Backend.requests.get(0));
        assertEquals("", text.getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success dialog can't be dismissed by back or by tapping outside it; its negative
        // button is what closes the screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsSentWithoutUserOrText() {
        open(null);
        button.performClick();
        assertEquals("Please log in to your account", ShadowToast.getTextOfLatestToast());

        open("7");
        text.setText("");
        button.performClick();
        assertEquals("Please describe the abuse", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests.isEmpty());
    }

    @Test
    public void failedAnswersKeepTextAndUnlockForm() throws Exception {
        open("7");
        // A 200 answer with an error key and no data still counts as a failure: the text stays and
        // no dialog is shown.
        Backend.answer(200, "{\"error\":\"report_abuse is required\"}");
        submit();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Volley Catch Error"));
        assertEquals("Spam links", text.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ShadowToast.reset();
        Backend.answer(500, "{}");
        submit();
        // Only the second submit's request is in the log, since answer cleared it; a 500 answer
        // produces no toast.
        assertEquals(1, Backend.requests.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

}
