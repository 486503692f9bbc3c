/*
 * Checks the order list screen against orders placed on the server through SubmitAndPayTest.order,
 * reusing CartTest's tab and child helpers. The list carries a header and a footer, so rows counts
 * only the wrapped adapter, the first order sits at list position 1, and footer reads the
 * load-more label from the last adapter item. The tests cover opening an order's details, paging
 * with the footer, pull-to-refresh, and the empty and short lists of single order types.
 */
package daldavia.com.funsesame.order;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.OrderDetailsActivity;
import daldavia.com.funsesame.view.activity.OrderListActivity;
import daldavia.com.funsesame.view.fragment.MyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static daldavia.com.funsesame.TestSupport.*;
import static daldavia.com.funsesame.order.CartTest.child;
import static daldavia.com.funsesame.order.CartTest.tab;
import static daldavia.com.funsesame.order.SubmitAndPayTest.address;
import static daldavia.com.funsesame.order.SubmitAndPayTest.order;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static OrderListActivity list(int type) {
        // The type extra chooses which orders the screen asks for: the tests use 0, which lists
        // every order placed; 4, which holds a just-placed order; and 5, which holds none.
        return Robolectric.buildActivity(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderListActivity.class).putExtra("type", type)).setup().get();
    }

    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The load-more row under the list. */
    private static TextView footer(ListView list) {
        // HeaderViewListAdapter hands back the footer view itself for the last position, so the
        // TextView taken here is the one the user taps.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void myOrdersListsTheOrderAndOpensItsDetails() {
        login();
        JsonObject order = order(address("张三"), "14", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, R.id.ll_my, MyFragment.class), R.id.my_order);
        OrderListActivity orders = next(main, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.order_list_lv);
        // One order for goods 14 × 2 costs 6.00 plus 8.00 freight, hence ￥14.00 on the row and as
        // the final price in the details.
        waitFor(() -> rows(list) == 1);
        String number = order.get("order_number").getAsString();
        String time = order.get("create_date").getAsString();
        assertEquals(List.of("订单号：" + number, "待付款", time, "￥14.00"), texts(child(list, 1)));

        click(child(list, 1), R.id.order_item_ll);
        View details = next(orders, OrderDetailsActivity.class).getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // Reads the details fields in a fixed order so that one assertion checks them all against
        // the address saved by address("张三") and the order the server returned.
        for (int id : new int[]{R.id.order_details_address, R.id.order_details_tel, R.id.order_details_name,
                R.id.order_details_address_state, R.id.order_details_order_number, R.id.order_details_order_time,
                R.id.order_details_address_kdf, R.id.price_products, R.id.price_yun, R.id.price_final}) {
            shown.add(text(details, id));
        }
        assertEquals(List.of("江苏省 苏州市 吴中区 一号", "13800000000", "张三", "待付款", number, time,
                "8.00", "￥6.00", "￥8.00", "￥14.00"), shown);
        assertTrue(texts(details.findViewById(R.id.listview)).containsAll(List.of("卫龙大面筋", "￥3.00", "x2")));
    }

    @Test
    public void moreOrdersLoadPageByPageAndPullReloadsTheFirst() {
        login();
        int address = address("张三");
        // 45 orders make two pages of 20 and a last page of 5, so the footer is tapped until rows
        // reach 20, then 40, then 45.
        for (int i = 0; i < 45; i++) {
            order(address, "4", "1");
        }
        OrderListActivity orders = list(0);
        ListView list = orders.findViewById(R.id.order_list_lv);
        waitFor(() -> rows(list) == 20);
        assertEquals("查看更多", footer(list).getText().toString());
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        // A page that fails to load is asked for again by the next tap.
        offline(() -> {
            assertTrue(footer(list).performClick());
            waitFor(() -> "查看更多".equals(footer(list).getText().toString()));
        });
        // This tap must bring exactly 40 rows, showing that the page which failed offline was
        // neither counted as loaded nor skipped.
        assertTrue(footer(list).performClick());
        waitFor(() -> rows(list) == 40);
        assertEquals("查看更多", footer(list).getText().toString());
        assertTrue(footer(list).performClick());
        waitFor(() -> rows(list) == 45);
        assertEquals("没有更多了", footer(list).getText().toString());

        // A 46th order placed after loading; the refresh must show it first.
        String newest = order(address, "4", "1").get("order_number").getAsString();
        // Lays the list out so the touches below land on real rows.
        child(list, 0);
        long now = SystemClock.uptimeMillis();
        // A drag straight down by 290 px from near the top, over 200 ms, as a pull-to-refresh
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        // The refresh replaces the 45 rows with a first page of 20 instead of appending, and its
        // first row, at position 1 after the header, is the newest order.
        waitFor(() -> rows(list) == 20);
        assertEquals("订单号：" + newest, texts(child(list, 1)).get(0));
    }

    @Test
    public void emptyTypeShowsNoDataAndAShortPageLoadsNoMore() {
        login();
        order(address("张三"), "4", "1");
        OrderListActivity paid = list(5);
        // A type with no orders shows the no-data view and hides the list.
        waitFor(() -> paid.findViewById(R.id.order_list_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.order_list_lv).getVisibility());

        ListView list = list(4).findViewById(R.id.order_list_lv);
        waitFor(() -> rows(list) == 1);
        // One row is less than the 20 of a full page, so the load-more footer is hidden.
        assertEquals(View.GONE, footer(list).getVisibility());
    }
}
