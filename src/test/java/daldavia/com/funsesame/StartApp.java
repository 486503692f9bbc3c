/*
 * Finds the app's launcher activity through the package manager, builds it through Robolectric's
 * full lifecycle and dumps the visible texts of its window. It then taps one tile, builds the
 * activity that tap asked for from the recorded intent, and runs the main looper for a fixed time
 * so replies can arrive before dumping again.
 */
package daldavia.com.funsesame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daldavia.com.funsesame.view.activity.ProductsListActivity;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from the manifest's launcher entry and prints the texts its
 * first screen shows, then opens the 食品超市 tile and prints what the server answers there (README:
 * the start command). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to the app's own package keeps other packages' launcher entries out
        // of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first match; an empty result throws here, and a class that is not an Activity
        // fails in asSubclass.
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        System.out.println("Started " + main.getName() + " (" + RuntimeEnvironment.getApplication().getClass().getName() + ")");
        print(activity.getWindow().getDecorView());

        activity.findViewById(R.id.ll_food).performClick();
        // Under Robolectric the tap only records the intent; it is taken from the shadow and
        // handed to buildActivity by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ProductsListActivity.class, next).setup().get();
        // 100 rounds of a 20 ms sleep and a looper idle give about 2 s of wall time, so background
        // replies can post their results to the main thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Opened " + list.getClass().getName());
        print(list.getWindow().getDecorView());
    }

    /**
     * Depth-first and parent before children; a view that is not VISIBLE hides its whole subtree,
     * and empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
