/*
 * An Application subclass that publishes itself in a static field during onCreate. It lazily
 * builds one Volley RequestQueue and one ImageLoader on top of it, so every request in the app
 * shares the same queue. getInstance returns null until onCreate has run. getId reads the user id
 * from the private user preferences.
 */
package com.elvalio.store.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley request queue and image loader, and reads the signed-in user.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so that getInstance works as soon as Android has created the application.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the long-lived queue from holding on to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // The size counts entries, not bytes: LruCache's default sizeOf is 1, so at most the
            // 20 most recently used bitmaps are kept.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    // The signed-in user's id, or null when nobody is signed in.
    public String getId() {
        return getSharedPreferences("user", MODE_PRIVATE).getString("user_id", null);
    }

}
