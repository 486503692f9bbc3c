/*
 * Checks the home and classification tabs of MainActivity against the shop server: the banner's
 * slides, each goods grid with its first and last cells, the category tiles and the scan icon, and
 * the category list's names and icons. Image checks do not look at pixels; they read, through
 * reflection, the model that Glide was asked to load into each ImageView. Taps go through
 * performClick or performItemClick, and the activity each tap starts is read from the intent
 * Robolectric recorded.
 */
package daldavia.com.funsesame.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.GenericRequest;
import com.youth.banner.Banner;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.ProductsListActivity;
import daldavia.com.funsesame.view.fragment.NewHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.next;
import static daldavia.com.funsesame.TestSupport.settle;
import static daldavia.com.funsesame.TestSupport.text;
import static daldavia.com.funsesame.TestSupport.texts;
import static daldavia.com.funsesame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // Must run before the app is built, so that the home requests reach this server.
        TestSupport.server();
    }

    /** What Glide was asked to load into the view. */
    static Object model(ImageView view) throws Exception {
        // Reads the private model field of the request that Glide keeps in the view's tag. The tag
        // must hold a GenericRequest, or get throws. The value is whatever was passed to load(),
        // such as a resource id.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the looper stays idle, so the home goods requests have answered and the
        // grids are filled.
        settle();
        return main;
    }

    /** Taps the row of the grid or list at the given adapter position. */
    static void tap(AdapterView<?> view, int position) {
        // Child views are indexed from the first visible position: with position 8 and first
        // visible 0, child 8 is used.
        View row = view.getChildAt(position - view.getFirstVisiblePosition());
        // performItemClick returns true only when an item click listener handled the tap.
        assertTrue(view.performItemClick(row, position, view.getItemIdAtPosition(position)));
    }

    @Test
    public void bannerPlaysItsThreeImagesAndAGoodsOpensItsDetails() throws Exception {
        MainActivity main = home();
        Banner banner = main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager's adapter holds exactly three pages for the banner's three images.
        assertEquals(3, pager.getAdapter().getCount());
        Set<Object> shown = new HashSet<>();
        // Three titles in play order and then the first again, so the wrap-around from the last
        // slide back to the first is checked too.
        for (String title : new String[]{"51巅峰钜惠", "十大星级品牌联盟，全场2折起", "生命不是要超越别人，而是要超越自己。", "51巅峰钜惠"}) {
            settle();
            assertTrue(texts(banner).contains(title));
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown.add(model((ImageView) pager.getChildAt(i)));
            }
            // Moves the looper clock on 3 s without real waiting, so the banner's timed switch to
            // the next slide runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        // Every image in the home fragment's list was loaded at some point, and nothing else was.
        assertEquals(new HashSet<>(NewHomeFragment.images), shown);
        // Three distinct models, so no image was loaded into the slot of another.
        assertEquals(3, shown.size());

        AdapterView<?> selling = main.findViewById(R.id.selling_gridview);
        assertEquals("可口可乐", text(selling.getChildAt(0), R.id.name));
        tap(selling, 0);
        ProductDetailsActivity details = next(main, ProductDetailsActivity.class);
        // The details screen fills the name only after its request answers, so the test waits for
        // it.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.product_name).equals("可口可乐"));
    }

    @Test
    public void everyGridShowsItsGoodsAndOpensTheTappedOne() throws Exception {
        MainActivity main = home();
        // A view made again on the same fragment shows each goods once.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            // Only NewHomeFragment is detached and reattached; commitNow applies each step at
            // once, so the view is rebuilt before settle().
            if (home instanceof NewHomeFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
            }
        }
        settle();
        // Each row holds the grid id, its cell count, the first and last goods names, the id extra
        // expected from tapping the last cell, and for some grids the image resource expected in
        // the last cell.
        Object[][] grids = {
                {R.id.selling_gridview, 3, "可口可乐", "怡泉苏打水", "6"},
                {R.id.show_gridview, 4, "后谷原味咖啡", "后谷意大利咖啡条", "10"},
                {R.id.guess_gridview, 3, "趵突泉芝麻香52度", "泉香358 38.5%vol", "13"},
                {R.id.huotui_gridview, 3, "金百味小肉派", "金百味脆脆肠SL", "182"},
                {R.id.lingshi_gridview, 3, "开小差焦糖味爆米花45g", "郭小帅东北老锅巴麻辣味100g", "96"},
                {R.id.luwei_gridview, 15, "金厨娘泡脚凤爪45g", "德食好馋吖黑鸭味烤脖SL", "180", R.mipmap.luwei15},
                {R.id.jianguo_gridview, 6, "新农村卤味花生", "创明原味核桃仁", "122", R.mipmap.jianguo6},
                {R.id.shenghuo_gridview, 9, "阳光大姐洗洁精1.1KG", "阳光大姐洗衣粉1518g", "181", R.mipmap.shenghuo9}};
        for (Object[] grid : grids) {
            AdapterView<?> view = main.findViewById((Integer) grid[0]);
            int last = (Integer) grid[1] - 1;
            // Every cell must be laid out, so a goods list appended twice after the rebuild would
            // fail on the count.
            assertEquals(last + 1, view.getChildCount());
            assertEquals(grid[2], text(view.getChildAt(0), R.id.name));
            assertEquals(grid[3], text(view.getChildAt(last), R.id.name));
            if (grid.length > 5) {
                // Checked only for rows with a sixth entry, where the last cell shows a bundled
                // image.
                assertEquals(grid[5], model((ImageView) view.getChildAt(last).findViewById(R.id.img)));
            }
            tap(view, last);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
            // The tapped cell passes its goods id as a String extra named id.
            assertEquals(grid[4], intent.getStringExtra("id"));
        }
    }

    @Test
    public void tilesOpenTheirCategoriesAndTheScanIconTheScanner() {
        MainActivity main = home();
        // Each tile with the classId and title extras it must pass to the list screen; both are
        // Strings.
        Object[][] tiles = {{R.id.ll_close, "1", "服装鞋帽"}, {R.id.ll_food, "5", "食品超市"},
                {R.id.ll_appliance, "6", "家用电器"}, {R.id.ll_furniture, "7", "家具建材"}, {R.id.ll_live, "8", "生活家居"},
                {R.id.ll_meizhuang, "9", "美妆个护"}, {R.id.ll_phone, "10", "手机数码"}, {R.id.ll_other, "11", "其他分类"}};
        for (Object[] tile : tiles) {
            click(main.getWindow().getDecorView(), (Integer) tile[0]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ProductsListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tile[1], intent.getStringExtra("classId"));
            assertEquals(tile[2], intent.getStringExtra("title"));
        }
        // The scan icon opens CaActivity; next() fails on any other activity.
        click(main.getWindow().getDecorView(), R.id.personal_title_editor);
        next(main, CaActivity.class);
    }

    @Test
    public void classificationListsTheCategoriesWithIconsAndOpensOne() throws Exception {
        MainActivity main = home();
        click(main.getWindow().getDecorView(), R.id.ll_classification);
        // Settling after the tab switch lets the category list fill before its rows are read.
        settle();
        AdapterView<?> list = main.findViewById(R.id.classification_lv);
        String[] names = {"服装鞋帽", "食品超市", "家用电器", "家具建材", "生活家居", "美妆个护", "手机数码", "其他分类"};
        int[] icons = {R.mipmap.close, R.mipmap.food, R.mipmap.ele, R.mipmap.home, R.mipmap.live,
                R.mipmap.close, R.mipmap.close, R.mipmap.other};
        for (int i = 0; i < names.length; i++) {
            // Adapter position 0 is not a category row, so names[i] sits at position i + 1.
            View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
            assertEquals(names[i], text(row, R.id.name));
            ImageView icon = row.findViewById(R.id.img);
            assertEquals(icons[i], model(icon));
            // Glide sets the drawable asynchronously; waiting until it is set shows that the load
            // finished, not only that it was requested.
            waitFor(() -> icon.getDrawable() != null);
            assertTrue(icon.getDrawable() instanceof GlideDrawable);
        }
        // Positions 2 and 8 are the second and the last categories, so names[row - 1] gives their
        // titles, with classIds 5 and 11.
        for (int row : new int[]{2, 8}) {
            tap(list, row);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ProductsListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(row == 2 ? "5" : "11", intent.getStringExtra("classId"));
            assertEquals(names[row - 1], intent.getStringExtra("title"));
        }
    }
}
