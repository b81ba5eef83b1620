/*
 * Singleton register of live activities. Each activity adds and removes itself, and the most
 * recent addition counts as current. The finish methods iterate over an ArrayList copy so the
 * stack can change during the loop without a ConcurrentModificationException.
 */
package sms.com.base.baseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Returns null when no activity is registered; callers such as toSetting check for it.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /**
     * 关闭某个类的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matching is by exact class, so subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity
     */
    public void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The stack is emptied immediately instead of waiting for each finishing activity to
        // remove itself.
        activities.clear();
    }
}
