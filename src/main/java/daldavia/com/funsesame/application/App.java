/*
 * Keeps static lists of activities for the whole process, as its own registered lifecycle
 * callback. Each activity is added on creation and dropped on destruction; a second list gains an
 * entry on each resume and loses it on stop. onCreate also sets up shared helpers: the Http client
 * with the base URL, preferences with this context and a badge count reset to 0, debug logging,
 * and BaseUtils' static context. ExitApp finishes every activity still in the created list.
 */
package daldavia.com.funsesame.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.BaseUtils;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.XLog;
import daldavia.com.funsesame.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities that were created and not yet destroyed; ExitApp walks this list.
     */
    private static List<Activity> activities;
    /**
     * Gains an entry on every resume and loses all copies on stop. Resume, pause, resume with no
     * stop between lists A twice; the next stop removes both copies, leaving size 0.
     */
    private static List<Activity> stopedActivities;


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        activities = new ArrayList<>();
        stopedActivities = new ArrayList<>();
        Http.getInstance().init(ConstantURL.Base_Url)
                .setIsDeBug(true)
                .setTAG("HTTP_REQ");
        SharedPreferencesUtil.getInstance().setContext(this);
        // This runs on every process start, so the stored badge count begins at 0 on each launch.
        SharedPreferencesUtil.getInstance().setPrefInt("badge", 0);
        XLog.setIsDebug(true);
        BaseUtils.initUtils(this);
    }




    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        XLog.d("ActivitysState", "Created  " + activities.size());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Activity act : activities) {
        }
        stopedActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Iterator<Activity> iterator = stopedActivities.iterator();
        while (iterator.hasNext()) {
            Activity act = iterator.next();
            if (act != null && activity != null && act.equals(activity)) {
                iterator.remove();
            }
        }
        XLog.d("ActivitysState", "Stopped  " + stopedActivities.size());

        if (stopedActivities.size() == 0) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof LoginActivity) {
            XLog.d("ActivitysState", "Destroyed  :" + "MainActivity已经销毁");
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity act = iterator.next();
            if (act != null && activity != null && act.equals(activity)) {
                iterator.remove();
            }
        }
    }

    /**
     * 很简单的功能，就是退出程序，关闭界面所有的activity。
     */
    public static void ExitApp() {
        for (Activity activity : activities) {
            if (activity != null) {
                // finish() does not remove the entry here; onActivityDestroyed removes it when the
                // destroy callback arrives.
                activity.finish();
            }
        }
    }
}
