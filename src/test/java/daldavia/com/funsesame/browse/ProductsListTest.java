/*
 * Robolectric tests for the product list screen reached from a home tile, covering the class tabs,
 * each tab's goods, row taps, the add-to-cart button, an empty class, recreation and
 * pull-to-refresh. open clicks a tile on MainActivity, feeds the queued intent to a new
 * ProductsListActivity stored in screen, and waits for the pager adapter, while leave tears that
 * controller down after each test. page, list and goods then read the current tab's fragment and
 * its XListView through the adapter, so assertions see every data item and not only the rows laid
 * out.
 */
package daldavia.com.funsesame.browse;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.model.javabean.Res.ProductsListRes;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.ProductsListActivity;
import daldavia.com.funsesame.view.customer.view.XListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static daldavia.com.funsesame.TestSupport.serverCart;
import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.settle;
import static daldavia.com.funsesame.TestSupport.text;
import static daldavia.com.funsesame.TestSupport.texts;
import static daldavia.com.funsesame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsListTest {
    /**
     * The first tab's goods names in the order the list shows them; two tests compare against
     * this.
     */
    private static final List<String> DRINKS = Arrays.asList("可口可乐", "雪碧", "怡泉苏打水", "趵突泉芝麻香52度", "趵突泉特娘39度", "泉香358 38.5%vol");
    /**
     * Set by open and used by leave and the rotation test, which recreates the same controller.
     */
    private ActivityController<ProductsListActivity> screen;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Takes the opened screen through pause, stop and destroy after each test; skipped when a test
     * opened none.
     */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The tile click only queues an intent on MainActivity; building from that intent gives the
     * list screen the extras the tile set. Waiting for the adapter and then settling lets the
     * first tab's goods arrive before return.
     */
    private ProductsListActivity open(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), tile);
        screen = Robolectric.buildActivity(ProductsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ViewPager pager = screen.get().findViewById(R.id.class_vp);
        waitFor(() -> pager.getAdapter() != null);
        settle();
        return screen.get();
    }

    private static View page(ProductsListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.class_vp);
        // The pager item at the current position is cast to a Fragment, so the returned view is
        // that of the tab now selected.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static XListView list(ProductsListActivity activity) {
        return page(activity).findViewById(R.id.listview);
    }

    private static List<String> goods(XListView list) {
        List<String> names = new ArrayList<>();
        // Header and footer views are skipped; e.g. one header, six goods and one footer give
        // getCount 8, and indices 1 through 6 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((ProductsListRes.QueryBean) list.getItemAtPosition(i)).getGoods_name());
        }
        return names;
    }

    private static View row(XListView list, String name) {
        // Only laid-out children are searched, and children without a name view are passed over; a
        // name that is not on screen fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.name) != null && name.equals(text(list.getChildAt(i), R.id.name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static void selectTab(ProductsListActivity activity, int index) {
        // The tab views sit in the first child of the class_tb view, so index selects a tab by
        // position; settling lets the new page load.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.class_tb)).getChildAt(0);
        assertTrue(strip.getChildAt(index).performClick());
        settle();
    }

    private static void pull(XListView list) {
        // Builds one drag at the list's horizontal middle: down at y 5, moves at y 45, 85, 125,
        // 165 and 205, then up at 205 after 300 ms, a 200 pixel pull from the top.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 45; y <= 205; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 205, 0));
    }

    /**
     * Logged in, the food tile shows its title, four child classes as tabs and the first class's
     * goods. Tapping a row opens details with that goods id, the row's add button puts one unit in
     * the server cart, and the fourth tab shows 20 goods with known first and last names.
     */
    @Test
    public void foodTileShowsChildClassesAsTabsWithTheirGoods() {
        TestSupport.login();
        ProductsListActivity activity = open(R.id.ll_food);
        assertEquals("食品超市", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals(Arrays.asList("酒水饮料", "咖啡冲调", "休闲零食", "卤味坚果"), texts(activity.findViewById(R.id.class_tb)));
        XListView list = list(activity);
        assertEquals(DRINKS, goods(list));

        View sprite = row(list, "雪碧");
        assertTrue(list.performItemClick(sprite, list.getPositionForView(sprite), 0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("id"));

        click(row(list, "怡泉苏打水"), R.id.add_cart);
        // The whole server cart must equal one unit of goods 6, so an extra line or a higher count
        // fails.
        waitFor(() -> serverCart().equals(Map.of(6, 1)));

        selectTab(activity, 3);
        waitFor(() -> goods(list(activity)).size() == 20);
        assertEquals("金厨娘泡脚凤爪45g", goods(list(activity)).get(0));
        assertEquals("创明南瓜子仁", goods(list(activity)).get(19));
    }

    /**
     * Runs logged out; the first tab of this class must show the no-data view and hide the list.
     */
    @Test
    public void aClassWithoutGoodsShowsTheNoDataView() {
        ProductsListActivity activity = open(R.id.ll_close);
        assertEquals(Arrays.asList("男装", "女装", "鞋靴"), texts(activity.findViewById(R.id.class_tb)));
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.page_f_no_data).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void aRotatedScreenKeepsItsTabsAndGoods() {
        open(R.id.ll_food);
        // recreate builds a new activity instance, so the adapter is awaited again on the instance
        // screen now holds before tabs and goods are read.
        screen.recreate();
        ProductsListActivity activity = screen.get();
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.class_vp)).getAdapter() != null);
        settle();
        assertEquals(Arrays.asList("酒水饮料", "咖啡冲调", "休闲零食", "卤味坚果"), texts(activity.findViewById(R.id.class_tb)));
        assertEquals(DRINKS, goods(list(activity)));
    }

    /**
     * Each pull shows the refreshing text while the old goods stay listed; after it clears, the
     * item at position 2 is a different object with the same names, so page one was reloaded and
     * replaced, not appended.
     */
    @Test
    public void aPullReloadsTheFirstPageOfThatTab() {
        ProductsListActivity activity = open(R.id.ll_food);
        selectTab(activity, 3);
        XListView list = list(activity);
        waitFor(() -> goods(list).size() == 20);
        List<String> shown = goods(list);
        for (int pull = 0; pull < 2; pull++) {
            // Held by identity: assertNotSame after the refresh proves the item was replaced even
            // though the names are equal.
            Object first = list.getItemAtPosition(2);
            pull(list);
            assertTrue(texts(list).contains("正在刷新..."));
            assertEquals(shown, goods(list));
            waitFor(() -> !texts(list).contains("正在刷新..."));
            assertNotSame(first, list.getItemAtPosition(2));
            assertEquals(shown, goods(list));
        }
    }
}
