/*
 * Scans the task list that ActivityManager reports to tell whether an activity class is at the
 * base or the top of a task.
 */
package cn.evnenix.mogo.dc.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Facts about the running app.
 */
public class SystemUtils {

    /**
     * True when an activity of the given class is the base or the top of one of this app's
     * tasks.
     */
    public static boolean isClsRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are returned, so a task beyond them is not looked at.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Compared by full class name, so className must be qualified, e.g.
            // "cn.evnenix.mogo.dc.MainActivity".
            if (className.equals(task.baseActivity.getClassName())
                    || className.equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
