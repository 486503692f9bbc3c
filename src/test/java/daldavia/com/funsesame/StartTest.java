/*
 * Launches the app the way the launcher would and checks which tab fragment is showing as the
 * bottom tabs are tapped, along with the back-to-exit behaviour and what a recreated main screen
 * keeps. The shop server is started once for the class before any app is built. Fragment checks go
 * through shown(), which first runs pending main-looper work so tab transactions have committed.
 */
package daldavia.com.funsesame;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import daldavia.com.funsesame.application.App;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.fragment.ClassificationFragment;
import daldavia.com.funsesame.view.fragment.MyFragment;
import daldavia.com.funsesame.view.fragment.NewHomeFragment;
import daldavia.com.funsesame.view.fragment.ShoppingCartFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.settle;
import static daldavia.com.funsesame.TestSupport.texts;
import static daldavia.com.funsesame.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Must run before the app is created, so that the app's Http picks up the server's
        // address.
        TestSupport.server();
    }

    private static AppCompatActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher entry is required; a second one fails here rather than being chosen
        // at random.
        assertEquals(1, found.size());
        Class<?> main = Class.forName(found.get(0).activityInfo.name);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // fragments are attached by the time this returns.
        return (AppCompatActivity) Robolectric.buildActivity(main.asSubclass(AppCompatActivity.class), launcher).setup().get();
    }

    /**
     * Returns the class of the one visible BaseFragment, or null if none is visible; the assert in
     * the loop fails as soon as a second one shows.
     */
    private static Class<?> shown(AppCompatActivity activity) {
        // Tab switches are fragment transactions posted to the main looper; idling commits them
        // before hidden states are read.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) {
                assertEquals(null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void startsOnTheHomeTabAndSwitchesTabs() throws Exception {
        AppCompatActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(activity instanceof MainActivity);
        assertEquals(NewHomeFragment.class, shown(activity));
        List<String> home = texts(activity.getWindow().getDecorView());
        // Both texts come from the first screen; the second one shows only once the home goods
        // have been drawn.
        assertTrue(home.contains("乐趣芝麻"));
        assertTrue(home.contains("可口可乐"));

        click(activity.getWindow().getDecorView(), R.id.ll_classification);
        assertEquals(ClassificationFragment.class, shown(activity));
        click(activity.getWindow().getDecorView(), R.id.ll_shoppingcart);
        assertEquals(ShoppingCartFragment.class, shown(activity));
        click(activity.getWindow().getDecorView(), R.id.ll_my);
        assertEquals(MyFragment.class, shown(activity));
        // After the tab switches, only the last tapped tab is drawn in the selected colour and the
        // others go back to the normal one.
        assertEquals(activity.getColor(R.color.tab_text_selected),
                ((android.widget.TextView) activity.findViewById(R.id.tv_my)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.tab_text_normal),
                ((android.widget.TextView) activity.findViewById(R.id.tv_home)).getCurrentTextColor());
        click(activity.getWindow().getDecorView(), R.id.ll_home);
        assertEquals(NewHomeFragment.class, shown(activity));
        // Lets the home fragment's pending requests finish before the test ends.
        settle();
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomeTabAndExitAppClosesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        // recreate() destroys the first instance and builds a new one from its saved state.
        controller.recreate();
        // The destroyed instance must no longer be on the default EventBus, or events would reach
        // a dead activity.
        assertFalse(EventBus.getDefault().isRegistered(first));
        // shown() fails if the restored fragment and a newly added one were both visible, so this
        // checks there is a single home tab.
        assertEquals(NewHomeFragment.class, shown(controller.get()));
        // Exits through the static App call; the current instance must then be finishing.
        App.ExitApp();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        AppCompatActivity activity = launch();
        // The first press only shows the prompt toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(activity.isFinishing());

        // MainActivity reads the wall clock: a second press more than 2 s later only prompts again.
        Thread.sleep(2100);
        // This press counts as a first press again, so it prompts and does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Comes right after the previous press, inside the 2 s window, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
