/*
 * Shows long toasts from any thread: a call already on the main thread shows the toast at once,
 * and calls from other threads post it to a main-looper handler.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts, safe to call from any thread.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showLong(final Context context, final String msg) {
        show(context, msg, Gravity.NO_GRAVITY);
    }

    public static void showCenterToast(final Context context, final String msg) {
        show(context, msg, Gravity.CENTER);
    }

    private static void show(final Context context, final String msg, final int gravity) {
        // A null context or message shows nothing.
        if (context == null || msg == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast holds no reference to an activity.
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                // NO_GRAVITY leaves the toast at the system's default position, which is what
                // showLong relies on.
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
