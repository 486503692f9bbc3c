/*
 * Drives the cart as a user would, both on the tab of the main screen and on the separate cart
 * screen, against the server that server() starts once for the class. Each test logs in, puts
 * goods on the server cart with fill, builds the activity, then taps views through the helpers.
 * tab picks a main tab and returns its fragment's view. child lays a list out so its rows exist,
 * and row, tap and allIcon work on the cart list and the select-all icon. The totals checked
 * follow from goods 14 at 3.00 and goods 15 at 0.50, the prices the screens show for them.
 */
package daldavia.com.funsesame.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.AbsListView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.ShoppingCartActivity;
import daldavia.com.funsesame.view.activity.SubmitOrderActivity;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.fragment.NewHomeFragment;
import daldavia.com.funsesame.view.fragment.ShoppingCartFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static daldavia.com.funsesame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Puts the goods into the logged-in member's cart on the server, one each time named. */
    static void fill(int... goodsIds) {
        // Each id is one save call, so naming an id twice, as fill(14, 14, 15) does, is expected
        // to give one cart row with count 2 rather than two rows; the tests read that as "购物车 （2）"
        // and as "2" on row 0.
        for (int id : goodsIds) {
            call("GET", "buycart/buycart-save/" + id, token(), null);
        }
    }

    /** The view of a tab of the main screen, after the user taps the tab. */
    static View tab(MainActivity main, int tabId, Class<?> fragment) {
        click(main.getWindow().getDecorView(), tabId);
        // settle runs before the fragment manager is read, so the fragment the tap adds is there
        // to be found.
        settle();
        // The first fragment of the requested class wins; if none is attached, the AssertionError
        // names the class and fails the calling test.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getName());
    }

    private static View cartTab(MainActivity main) {
        return tab(main, R.id.ll_shoppingcart, ShoppingCartFragment.class);
    }

    /** Lays the list out tall enough for all its rows and returns the row shown for position i. */
    static View child(AbsListView list, int i) {
        // Measuring and laying out here makes the list create a child for each row that fits,
        // whether or not a layout pass has run; at 20000 px tall, every row these tests add fits,
        // so getChildAt finds it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // Children are indexed from the first visible position: with first visible 0, position 2
        // is child 2; an index outside the laid-out children gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static View row(View root, int i) {
        return child(root.findViewById(R.id.listview), i);
    }

    private static void tap(View root, int row, int id) {
        // performClick returns true only when the view has a click listener, so this also fails if
        // the row's button has none.
        assertTrue(row(root, row).findViewById(id).performClick());
    }

    private static boolean allIcon(View root) {
        // Compares the resource the select-all drawable was created from, so true means the icon
        // shows the selected mipmap; the ImageView's own selected flag is not consulted.
        return shadowOf(((ImageView) root.findViewById(R.id.selected_all_img)).getDrawable()).getCreatedFromResId() == R.mipmap.selected;
    }

    @Test
    public void cartTabListsTheCartAndSettlesTheSelectedRows() {
        login();
        fill(14, 14, 15);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cart = cartTab(main);
        waitFor(() -> text(cart, R.id.product_count).equals("购物车 （2）"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_full).getVisibility());
        assertTrue(texts(row(cart, 0)).containsAll(List.of("卫龙大面筋", "￥3.0", "2")));

        // Settling with nothing selected must give the toast and open nothing; selecting row 0
        // then totals 2 × 3.00 = 6.00.
        click(cart, R.id.ll_commit);
        assertEquals("请选择一件商品后再结算", toast());
        tap(cart, 0, R.id.choose_img);
        assertEquals("合计：6.00", text(cart, R.id.totle_price));
        click(cart, R.id.ll_commit);
        // The test waits for a started activity before next takes it, since settling may first
        // wait on the server.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SubmitOrderActivity submit = next(main, SubmitOrderActivity.class);
        settle();
        assertTrue(texts(submit.findViewById(R.id.listview)).containsAll(List.of("卫龙大面筋", "x2")));
    }

    private static void selectAndCount(View cart) {
        // Both rows selected give 6.00 + 0.50 = 6.50 and turn the select-all icon on; select-all
        // then toggles everything off (0.00) and back on, and dropping row 1 gives 6.00 and turns
        // the icon off.
        waitFor(() -> text(cart, R.id.product_count).equals("购物车 （2）"));
        tap(cart, 0, R.id.choose_img);
        tap(cart, 1, R.id.choose_img);
        assertEquals("合计：6.50", text(cart, R.id.totle_price));
        assertTrue(allIcon(cart));
        click(cart, R.id.selected_all);
        assertEquals("合计：0.00", text(cart, R.id.totle_price));
        assertFalse(allIcon(cart));
        click(cart, R.id.selected_all);
        assertEquals("合计：6.50", text(cart, R.id.totle_price));
        assertTrue(allIcon(cart));
        tap(cart, 1, R.id.choose_img);
        assertEquals("合计：6.00", text(cart, R.id.totle_price));
        assertFalse(allIcon(cart));

        // Row 1 goes 1 → 2 → 3; row 0 goes 2 → 1, and the second minus keeps it at 1, so a count
        // does not drop below 1. Only row 0 is selected, so the total is 1 × 3.00 = 3.00.
        tap(cart, 1, R.id.plus_tv);
        tap(cart, 1, R.id.plus_tv);
        tap(cart, 0, R.id.minus_tv);
        tap(cart, 0, R.id.minus_tv);
        assertEquals("1", text(row(cart, 0), R.id.count_tv));
        assertEquals("3", text(row(cart, 1), R.id.count_tv));
        assertEquals("合计：3.00", text(cart, R.id.totle_price));
        // The new counts must reach the server cart as goods 14 → 1 and 15 → 3, not only the
        // screen.
        waitFor(() -> serverCart().equals(Map.of(14, 1, 15, 3)));
        // Selecting row 1 adds 3 × 0.50 to give 4.50, and a plus on a selected row updates the
        // total at once: 3.00 + 4 × 0.50 = 5.00.
        tap(cart, 1, R.id.choose_img);
        assertEquals("合计：4.50", text(cart, R.id.totle_price));
        tap(cart, 1, R.id.plus_tv);
        assertEquals("合计：5.00", text(cart, R.id.totle_price));
    }

    @Test
    public void cartTabKeepsTotalIconAndCounts() {
        login();
        fill(14, 14, 15);
        selectAndCount(cartTab(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void cartScreenKeepsTotalIconAndCounts() {
        login();
        fill(14, 14, 15);
        // Same checks on the standalone cart activity, whose content is searched from the window's
        // decor view.
        selectAndCount(Robolectric.buildActivity(ShoppingCartActivity.class).setup().get().getWindow().getDecorView());
    }

    @Test
    public void clearAsksThenEmptiesTheCart() {
        login();
        fill(14, 15);
        View root = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> text(root, R.id.product_count).equals("购物车 （2）"));
        // Clearing asks first: the dialog shows the question, and "no" closes it with both goods
        // still on the server.
        click(root, R.id.clear_cart);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("是否清空购物车？"));
        click(dialog, R.id.dialog_no);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertEquals(2, serverCart().size());

        click(root, R.id.clear_cart);
        // Answering yes empties the cart on the server and on screen: the empty view shows and the
        // car area is gone.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_yes);
        waitFor(() -> text(root, R.id.product_count).equals("购物车 （0）"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.car).getVisibility());
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void cartTabReloadsWhenShownAndLeadsHomeAndToRecommendedGoods() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cart = cartTab(main);
        waitFor(() -> cart.findViewById(R.id.cart_empty).getVisibility() == View.VISIBLE);
        // The empty cart's button leads home, so afterwards the only BaseFragment left visible
        // must be NewHomeFragment.
        click(cart, R.id.looking);
        settle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                assertEquals(f instanceof NewHomeFragment, !f.isHidden());
            }
        }

        // The goods are added on the server after the tab has loaded, so the count 1 can only come
        // from the tab reloading when shown again; the test keeps reading the view it got first,
        // relying on the fragment keeping that view while hidden.
        fill(15);
        cartTab(main);
        waitFor(() -> text(cart, R.id.product_count).equals("购物车 （1）"));
        tap(cart, 0, R.id.choose_img);
        assertEquals("合计：0.50", text(cart, R.id.totle_price));
        // Going home and back reloads again: the count stays 1, the earlier selection is gone
        // (0.00), and the list holds one row rather than the old row plus a reloaded one.
        click(main.getWindow().getDecorView(), R.id.ll_home);
        cartTab(main);
        settle();
        assertEquals("购物车 （1）", text(cart, R.id.product_count));
        assertEquals("合计：0.00", text(cart, R.id.totle_price));
        assertEquals(1, ((AbsListView) cart.findViewById(R.id.listview)).getAdapter().getCount());

        // In the recommended goods grid, the item at position 2 is expected to be goods 14 and to
        // open the details screen with that id as a string extra.
        AbsListView grid = cart.findViewById(R.id.cart_new);
        assertTrue(grid.performItemClick(child(grid, 2), 2, 2));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("14", details.getStringExtra("id"));
    }
}
