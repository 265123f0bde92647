package com.priderex.duanhun.home;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertTrue;

/**
 * The app's own schedulers, as on a device: requests on io threads, answers posted to the main
 * looper. Screens that load while they are being created (and reset their views right after asking)
 * then see their answers in the order a device gives them.
 */
final class Async {

    private Async() {
    }

    static void realSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
    }

    /** The view with this id in the window shown last that has one (a popup, a dialog or a screen), or null. */
    static View inWindows(int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> list = (List<?>) views.get(instance);
            for (int i = list.size() - 1; i >= 0; i--) {
                View found = ((View) list.get(i)).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
