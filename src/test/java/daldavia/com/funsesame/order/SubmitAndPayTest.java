/*
 * Drives order submission and payment against the server. saveAddress and address create a
 * receiving address and order places an order for one goods id, all without the UI, while orders
 * reads page 1 of one order type. submitScreen instead reaches the submit screen through the cart,
 * as a user does. Payment runs against the stub PayTask, whose static result status is "6001"
 * unless a test sets another, so a test that changes it must set it back. Totals follow from goods
 * 14 at 3.00, goods 15 at 0.50 and freight of 8.00.
 */
package daldavia.com.funsesame.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.controller.utils.dialog.BaseDialog;
import daldavia.com.funsesame.view.activity.AddressManagerActivity;
import daldavia.com.funsesame.view.activity.PayActivity;
import daldavia.com.funsesame.view.activity.ShoppingCartActivity;
import daldavia.com.funsesame.view.activity.SubmitOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static daldavia.com.funsesame.TestSupport.*;
import static daldavia.com.funsesame.order.CartTest.child;
import static daldavia.com.funsesame.order.CartTest.fill;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitAndPayTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Saves an address (江苏省苏州市吴中区) on the server. */
    static void saveAddress(String name) {
        // Every address gets the same phone, region codes and detail line, so only the name tells
        // two addresses apart.
        call("POST", "member/member-addres-save", token(), Map.of("addres_name", name, "addres_phone", "13800000000",
                "addres_province", 2, "addres_city", 22, "addres_district", 222, "addres_detaile", "一号", "addres_status", 2));
    }

    /** Saves an address as saveAddress does and returns its id. */
    static int address(String name) {
        saveAddress(name);
        // Only page 1 of the address list is searched and the first address with that name wins,
        // so a name saved twice gives whichever the server lists first; a name not on page 1 fails
        // the test.
        for (JsonElement e : call("GET", "member/member-addres-list/1", token(), null).getAsJsonArray("query")) {
            if (e.getAsJsonObject().get("addres_name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError(name);
    }

    static JsonObject order(int addressId, String goodsId, String count) {
        // Goods id and count go as strings; the returned "query" object is what the tests later
        // read for id, order_number, create_date and order_total_price.
        return call("POST", "order/order-submit", token(), Map.of("type", 1, "addressId", addressId,
                "list", List.of(Map.of("id", goodsId, "count", count)))).getAsJsonObject("query");
    }

    static List<JsonElement> orders(int type) {
        // Type 0 is used for all orders here; only page 1 is read.
        return call("GET", "order/order-list/" + type + "/1", token(), null).getAsJsonArray("query").asList();
    }

    /** The submit screen, reached as the user does: the cart screen, select all, settle. */
    private static SubmitOrderActivity submitScreen() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        View root = cart.getWindow().getDecorView();
        // The server cart must already hold goods, or the count stays "（0）" and this wait cannot
        // succeed.
        waitFor(() -> !text(root, R.id.product_count).equals("购物车 （0）"));
        // Select-all before settling puts every cart row on the order.
        click(root, R.id.selected_all);
        click(root, R.id.ll_commit);
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        return next(cart, SubmitOrderActivity.class);
    }

    @Test
    public void submitShowsTheOrderKeepsItAndOpensPay() {
        login();
        address("张三");
        // 2 × 3.00 + 1 × 0.50 = 6.50 for the goods, plus 8.00 freight, gives 14.50.
        fill(14, 14, 15);
        SubmitOrderActivity submit = submitScreen();
        View root = submit.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.submit_order_name).equals("张三"));
        assertEquals("13800000000", text(root, R.id.submit_order_tel));
        assertEquals("江苏省苏州市吴中区", text(root, R.id.submit_order_address));
        List<String> lines = texts(root.findViewById(R.id.listview));
        assertTrue(lines.toString(), lines.containsAll(List.of("卫龙大面筋", "￥3.00", "x2", "卫龙亲嘴烧", "￥0.50", "x1")));
        assertEquals("6.50", text(root, R.id.price_products));
        assertEquals("8.00", text(root, R.id.price_yun));
        assertEquals("14.50", text(root, R.id.price_final));

        // Two taps in a row must still create only one order, as the size check after the wait
        // shows.
        click(root, R.id.submit);
        click(root, R.id.submit);
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        settle();
        assertEquals(1, orders(0).size());
        assertEquals("提交订单成功", toast());
        // A successful submit finishes this screen, opens pay with the kept order's id, number and
        // total, and empties the server cart.
        assertTrue(submit.isFinishing());
        PayActivity pay = next(submit, PayActivity.class);
        JsonObject kept = orders(0).get(0).getAsJsonObject();
        // order_status 1 is the status the server gives a just-submitted order, shown as "待付款" in
        // the order list.
        assertEquals(1, kept.get("order_status").getAsInt());
        assertEquals("张三", kept.get("order_recipient").getAsString());
        assertEquals(kept.get("id").getAsString(), pay.getIntent().getStringExtra("orderId"));
        assertEquals(kept.get("order_number").getAsString(), text(pay.getWindow().getDecorView(), R.id.order_id));
        assertEquals("￥14.50", text(pay.getWindow().getDecorView(), R.id.order_price));
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void submitNeedsAnAddressPickedFromTheManager() {
        login();
        fill(4);
        SubmitOrderActivity submit = submitScreen();
        View root = submit.getWindow().getDecorView();
        settle();
        // With no address saved there is no recipient, so submit only toasts and no order is
        // created.
        click(root, R.id.submit);
        assertEquals("请选择收货地址", toast());
        settle();
        assertTrue(orders(0).isEmpty());

        address("张三");
        address("李四");
        // Tapping the address area starts the manager with from naming this screen; in that mode,
        // a tap on an address row is expected to finish the manager with a result.
        click(root, R.id.message);
        Intent picking = shadowOf(submit).getNextStartedActivity();
        assertEquals("SubmitOrderActivity", picking.getStringExtra("from"));
        // The manager is built from the captured intent because Robolectric does not start the
        // next activity by itself.
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, picking).setup().get();
        ListView list = manager.findViewById(R.id.address_lv);
        // The adapter is expected to hold 4 items once both addresses load, with 李四 at position 2.
        waitFor(() -> list.getAdapter().getCount() == 4);
        click(child(list, 2), R.id.address_item_ll);
        assertTrue(manager.isFinishing());
        // Robolectric does not pass results between separately built activities, so the manager's
        // result code and intent are handed to the submit screen by hand.
        shadowOf(submit).receiveResult(picking, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("李四", text(root, R.id.submit_order_name));

        // With 李四 picked, submit succeeds and the kept order names that recipient.
        click(root, R.id.submit);
        waitFor(submit::isFinishing);
        assertEquals("李四", orders(0).get(0).getAsJsonObject().get("order_recipient").getAsString());
    }

    /** The pay screen with the extras SubmitOrderActivity hands on. */
    private static PayActivity payScreen(JsonObject order) {
        // money goes as a double taken from order_total_price; the screen shows it as ￥ with two
        // decimals, e.g. 14.0 as "￥14.00".
        return Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderId", order.get("id").getAsString()).putExtra("orderNumber", order.get("order_number").getAsString())
                .putExtra("money", order.get("order_total_price").getAsDouble())).setup().get();
    }

    @Test
    public void payAsksForTheOrderStringAndEndsUnpaid() {
        login();
        // Goods 14 × 2 costs 6.00, plus 8.00 freight, for 14.00.
        JsonObject order = order(address("张三"), "14", "2");
        PayActivity pay = payScreen(order);
        View root = pay.getWindow().getDecorView();
        assertEquals(order.get("order_number").getAsString(), text(root, R.id.order_id));
        assertEquals("￥14.00", text(root, R.id.order_price));
        // Alipay is the method selected when the screen opens.
        assertEquals(R.mipmap.selected, shadowOf(((ImageView) root.findViewById(R.id.pay_iv_alipay_select)).getDrawable()).getCreatedFromResId());
        for (int row : new int[]{R.id.pay_ll_wx, R.id.pay_ll_kly, R.id.pay_ll_yl}) {
            // Clears the recorded toasts so each row's check sees only the toast that this row
            // raises.
            ShadowToast.reset();
            click(root, row);
            assertEquals("暂未开放", toast());
        }
        // Paying with Alipay runs the stub's payV2, which answers "6001" here, so the screen
        // finishes with "支付失败", the BaseDialog shown while paying is closed, and the order stays
        // among type 4.
        click(root, R.id.pay_ll_alipay);
        click(root, R.id.pay);
        waitFor(pay::isFinishing);
        assertEquals("支付失败", toast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, orders(4).size());
    }

    @Test
    public void payShowsWhatTheServerRefusesAndWhatAlipayAnswers() {
        login();
        JsonObject order = order(address("张三"), "4", "1");
        // A deep copy, so changing the id leaves the real order untouched; id "1" is expected to
        // name no order of this member.
        JsonObject unknown = order.deepCopy();
        unknown.addProperty("id", "1");
        PayActivity stale = payScreen(unknown);
        click(stale.getWindow().getDecorView(), R.id.pay);
        waitFor(() -> "订单不存在".equals(toast()));
        // When the server refuses, the screen shows the server's message and stays open.
        assertFalse(stale.isFinishing());

        // The stub's status is static, so it is set just for this payment and restored in finally;
        // left at "9000", payments in later tests would succeed.
        PayTask.setResultStatus("9000");
        try {
            PayActivity pay = payScreen(order);
            click(pay.getWindow().getDecorView(), R.id.pay);
            waitFor(pay::isFinishing);
            assertEquals("支付成功", toast());
        } finally {
            PayTask.setResultStatus("6001");
        }
    }
}
