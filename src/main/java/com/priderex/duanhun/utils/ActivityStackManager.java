/*
 * Keeps a process-wide list of live activities in creation order, fed by application lifecycle
 * callbacks once init has registered them. Creation pushes an activity, destruction removes it,
 * and each resume records it as currentActivity. getTopActivity returns the most recently created
 * activity still alive, which need not be the last one resumed. The singleton uses double-checked
 * locking on a volatile field, and list changes lock on the class object.
 */
package com.priderex.duanhun.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * 自定义Activity 栈封装
 */
public class ActivityStackManager {

     private Application application;

     /**
      * volatile makes the double-checked locking in getInstance publish a fully constructed
      * instance to other threads.
      */
     private volatile static ActivityStackManager instance;

    // Stack of Activity instances
    private List<Activity> activityStack;

    /**
     * Last activity reported as resumed; replaced on every resume.
     */
    private Activity currentActivity;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                // The second check inside the lock ensures two threads that both saw null create
                // only one instance.
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // Activities created before this call are not tracked; a second init registers the
        // callbacks again, but pushActivity's duplicate check keeps each activity listed once.
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getTopActivity() {
        if (activityStack == null) {
            return null;
        }
        // The last element is the most recently created live activity; null when nothing is
        // tracked or init has not run.
        return activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : null;
    }

    public List<Activity> getActivityStack() {
        if (activityStack == null) {
            activityStack = new LinkedList<>();
        }
        return activityStack;
    }

    public void pushActivity(Activity activity) {
        synchronized (ActivityStackManager.class) {
            List<Activity> keepers = getActivityStack();
            // The contains check keeps each activity at most once, at the position of its first
            // push.
            if (!keepers.contains(activity)) {
                keepers.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        synchronized (ActivityStackManager.class) {
            activityStack.remove(activity);
        }
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Pushing on create makes list order follow creation, not focus.
            pushActivity(activity);
        }

        @Override public void onActivityStarted(Activity activity) {}

        @Override public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override public void onActivityPaused(Activity activity) {}

        @Override public void onActivityStopped(Activity activity) {}

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

}
