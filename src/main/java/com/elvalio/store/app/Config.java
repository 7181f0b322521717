/*
 * Builds the endpoint URLs once, at class load, by appending paths to API_URL. API_URL comes from
 * the api.url system property, or a localhost default, so the property must be set before Config
 * is first used, as the test backend does. It also switches the resources' locale and turns
 * backend times into relative text.
 */
package com.elvalio.store.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The backend's addresses, from its base address in the system property "api.url", and helpers.
 */
public class Config {

    public static final String API_URL = System.getProperty("api.url", "http://localhost:8080/");
    public static final String SEND_REPORT_ABUSE = API_URL + "send_report_abuse";
    public static final String GET_REVIEWS = API_URL + "get_reviews";

    public static void changeLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes the resources in place, so strings loaded afterwards through
        // this context use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Turns the backend's time into relative text such as "3 hours ago".
     */
    public static String timeAgo(String createdAt, Context context) {
        try {
            // The text is parsed in the device time zone; for example, a time two hours before now
            // gives 2 hours ago, and an unparsable string is returned unchanged.
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createdAt).getTime();
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return createdAt;
        }
    }

}
