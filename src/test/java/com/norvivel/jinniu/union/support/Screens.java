package com.norvivel.jinniu.union.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app from screen to screen as a device would, printing each screen's activity and
 * visible texts.
 */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        print(activity);
        return activity;
    }

    /**
     * Waits (running the main looper and its clock) until the activity starts another screen,
     * then brings that screen up. Null when it starts none.
     */
    public static Activity next(Activity from) {
        long end = System.currentTimeMillis() + 10_000;
        Intent intent;
        // started screens queue up app-wide; the permission dialog's intent names no class of ours
        while ((intent = shadowOf(from).getNextStartedActivity()) == null || intent.getComponent() == null) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sleep();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity next = Robolectric.buildActivity(cls, intent).setup().get();
            print(next);
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog of this activity now showing that holds the view, or null. */
    public static android.app.Dialog shownDialog(Activity activity, int viewId) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == activity
                    && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Pulls the layout down as a finger does: it spins and tells its listener. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the activity's loading dialog is up. */
    public static boolean loading(com.norvivel.jinniu.union.BaseActivity activity) {
        try {
            java.lang.reflect.Field dialog = com.norvivel.jinniu.union.BaseActivity.class.getDeclaredField("mLoadingDialog");
            dialog.setAccessible(true);
            return dialog.get(activity) != null && ((android.app.Dialog) dialog.get(activity)).isShowing();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
