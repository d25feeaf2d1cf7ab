/*
 * Keeps one Volley RequestQueue for the whole process, created on the first add or cancel from the
 * context passed then. Each added request gets a tag, caching and a retry policy before it is
 * queued, and cancelPendingRequests cancels queued requests by tag.
 */
package com.github.mivetra.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class VolleyUtils{

    private static RequestQueue mRequestQueue;


    private static void checkRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
    }

    public static <T> void addToRequestQueue(Context context, Request<T> req, String tag) {

        // A null or empty tag falls back to VolleyLog.TAG, so untagged requests can still be
        // cancelled together.
        req.setTag(TextUtils.isEmpty(tag) ? VolleyLog.TAG : tag);
        req.setShouldCache(true);

        // 5000 ms first timeout, up to 4 retries (5 attempts), and a backoff multiplier of 1.0
        // that Volley uses to grow the timeout after each retry.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                4,
                1.0f));


        checkRequestQueue(context);

        mRequestQueue.add(req);
    }

    public static void cancelPendingRequests(Context context, Object tag) {
        checkRequestQueue(context);
        mRequestQueue.cancelAll(tag);
    }
}
