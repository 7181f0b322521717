/*
 * A static language code that the app's screens read; the tests set it to switch their language.
 */
package com.elvalio.store.activity;

/**
 * Holds the app's language; the splash screen itself is not part of this program.
 */
public class SplashActivity {

    public static String lang_locale = "en";

}
