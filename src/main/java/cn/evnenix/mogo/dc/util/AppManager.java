/*
 * Keeps one static stack of activities shared by the whole process, with the newest on top. Each
 * finish first removes the activity and then calls finish only if it is not already finishing.
 * When a removal on destroy later asks for the same activity, Stack.remove simply returns false.
 */
package cn.evnenix.mogo.dc.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, oldest first. BaseActivity adds each activity when it is created and
 * removes it when it is destroyed.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        // Duplicates are not checked. Adding the same activity twice leaves two entries, and
        // remove drops only the first.
        activityStack.add(activity);
    }

    /**
     * The newest activity, or null when none is open.
     */
    public static Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the newest activity; does nothing when none is open.
     */
    public static void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * Drops activity from the stack and finishes it unless it is already finishing.
     */
    public static void finishActivity(Activity activity) {
        // Removed before finish so that currentActivity no longer returns it, even while it is
        // closing.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public static void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from activityStack, and removing
        // during a direct iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // The classes must match exactly, so instances of subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishAllActivity() {
        // Uses a copy for the same reason; the stack is empty afterwards.
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
    }
}
