/*
 * Lazily created singleton that keeps registered activities on a stack so they can be finished
 * together. addActivity pushes onto the stack, and finishAllActivity finishes every activity on
 * it, then empties the stack so later registrations start fresh.
 */
package daldavia.com.funsesame.controller.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that register themselves, so they can all be closed at once.
 */
public class ActivityManagement {
    private static ActivityManagement instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagement getAppManager() {
        if (instance == null) {
            instance = new ActivityManagement();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Activities already closing are skipped so that finish is not requested a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
