// Stand-in for com.hjq.toast.Toaster (not served by a registry here): shows the text as an Android Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private static Application application;
    private static Handler handler;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void show(int id) {
        show(stringOf(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int id) {
        showShort(stringOf(id));
    }

    public static void showShort(Object object) {
        showShort(object != null ? object.toString() : "null");
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int id) {
        showLong(stringOf(id));
    }

    private static CharSequence stringOf(int id) {
        checkInit();
        return application.getResources().getText(id);
    }

    private static void showText(CharSequence text, int duration) {
        checkInit();
        // An empty text shows nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        // Each call makes a new system Toast and leaves earlier ones queued, whereas the library's
        // Toaster cancels the toast it is showing before the next.
        Runnable show = () -> Toast.makeText(application, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
    }
}
