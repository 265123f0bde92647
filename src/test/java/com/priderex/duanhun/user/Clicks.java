package com.priderex.duanhun.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderex.duanhun.Screens;

import static org.junit.Assert.assertNotNull;

/** Clicks what a user would tap by the text it shows. */
public final class Clicks {

    private Clicks() {
    }

    /**
     * Starts a screen whose pages ask for their data before their views exist (in onCreate or on
     * becoming the visible page): the answers come back through the main looper, as in the app,
     * instead of at once. Afterwards the main-thread scheduler runs at once again, so that the
     * test can read the server through the models.
     */
    public static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                scheduler -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
        try {
            return Screens.start(type, intent);
        } finally {
            Screens.idle();
            io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                    scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        }
    }

    /** Clicks the innermost clickable view that shows the text (a list row, a chip, a button). */
    public static void onText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing to tap shows " + text, view);
        view.performClick();
        Screens.idle();
    }

    /** The texts a view and its children show. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.hasOnClickListeners() && shows(view, text) ? view : null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
