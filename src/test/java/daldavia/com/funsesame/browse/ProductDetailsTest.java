/*
 * Robolectric tests drive the goods details screen against the server that TestSupport.server sets
 * up. They check what the screen shows for a goods id, what the buy button passes on to the order
 * screen, how add-to-cart reacts to the login state, and how a new intent swaps the shown goods.
 * Where exact values matter, a test asks the server directly with call and compares the screen
 * with that record. open builds the screen for an id and returns only after name has read the
 * expected product name, so callers start from a loaded screen.
 */
package daldavia.com.funsesame.browse;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.ShoppingCartActivity;
import daldavia.com.funsesame.view.activity.SubmitOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import static daldavia.com.funsesame.TestSupport.call;
import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.next;
import static daldavia.com.funsesame.TestSupport.settle;
import static daldavia.com.funsesame.TestSupport.text;
import static daldavia.com.funsesame.TestSupport.toast;
import static daldavia.com.funsesame.TestSupport.token;
import static daldavia.com.funsesame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /**
     * Runs once before the first test of the class, so every test here uses the same server setup.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static ActivityController<ProductDetailsActivity> open(String id, String name) {
        // setup alone does not fill the fields, because the goods load later; waiting on the shown
        // name makes the returned controller hold a loaded screen, and the controller is returned
        // so tests can send it new intents.
        ActivityController<ProductDetailsActivity> details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("id", id)).setup();
        waitFor(() -> name(details.get()).equals(name));
        return details;
    }

    private static String name(ProductDetailsActivity details) {
        return text(details.getWindow().getDecorView(), R.id.product_name);
    }

    /**
     * The first tile of the home selling grid must lead to goods 4. The web page URL and big image
     * are compared with the server's goods-details response rather than fixed strings, so the test
     * keeps passing if that record changes.
     */
    @Test
    public void aGoodsShowsItsDetailsAndBuyMakesAnOrder() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        HomeTest.tap(main.findViewById(R.id.selling_gridview), 0);
        ProductDetailsActivity details = next(main, ProductDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        waitFor(() -> name(details).equals("可口可乐"));
        assertEquals("剩余：178件", text(root, R.id.left));
        assertEquals("￥3.00", text(root, R.id.product_price));
        JsonObject goods = call("GET", "goods/goods-details/4", null, null).getAsJsonObject("query");
        assertEquals(goods.get("good_details_url").getAsString(), shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());
        ImageView picture = details.findViewById(R.id.product_pic);
        // The picture is set later than the text, so reading its model before a drawable exists
        // would compare against nothing.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(goods.get("big_img").getAsString(), HomeTest.model(picture));

        click(root, R.id.ll_buy);
        // Buying starts the order screen only after a server reply; peek leaves the intent queued
        // so next can still consume and check it afterwards.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent submit = shadowOf(details).peekNextStartedActivity();
        // The bean extra is a JSON string whose query is the created order; its first detail must
        // name goods 4, and the list extra must hold one unit of id 4.
        JsonObject order = Http.getGson().fromJson(submit.getStringExtra("bean"), JsonObject.class).getAsJsonObject("query");
        assertEquals(4, order.getAsJsonArray("order_detail_list").get(0).getAsJsonObject().get("detail_goods_id").getAsInt());
        assertEquals(1, submit.getIntExtra("type", 0));
        assertEquals("[{\"count\":\"1\",\"id\":\"4\"}]", submit.getStringExtra("list"));
        next(details, SubmitOrderActivity.class);
    }

    /**
     * Logged out, add and buy each answer with the same login toast and start nothing, yet the
     * cart button still opens the cart.
     */
    @Test
    public void loggedOutAddAndBuyAskForLoginWhileTheCartButtonOpensTheCart() {
        ProductDetailsActivity details = open("4", "可口可乐").get();
        for (int button : new int[]{R.id.ll_add, R.id.ll_buy}) {
            click(details.getWindow().getDecorView(), button);
            assertEquals("未登录账号", toast());
        }
        // Lets pending work run before checking that nothing was started, so a late start from
        // either click would still fail the test.
        settle();
        assertNull(shadowOf(details).getNextStartedActivity());
        click(details.getWindow().getDecorView(), R.id.ll_shoppingcart);
        next(details, ShoppingCartActivity.class);
    }

    /**
     * Two adds of goods 7 give two toasts and a server cart count of 2 for that goods, so a
     * repeated add raises the count instead of adding a second line. A rejected token must then
     * send the user to login and clear the login state.
     */
    @Test
    public void addToCartAnswersTheServerAndAStaleLoginOpensLogin() {
        TestSupport.login();
        ProductDetailsActivity details = open("7", "后谷原味咖啡").get();
        click(details.getWindow().getDecorView(), R.id.ll_add);
        waitFor(() -> "添加购物车成功".equals(toast()));
        click(details.getWindow().getDecorView(), R.id.ll_add);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(call("GET", "buycart/buycart-list/", token(), null).toString()
                .contains("{\"cart_goods_id\":7,\"cart_count\":2,"));

        // Replaces the stored token, so the server rejects the next add as an expired login.
        SharedPreferencesUtil.getInstance().setPrefString("user_token", "stale");
        click(details.getWindow().getDecorView(), R.id.ll_add);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        next(details, LoginActivity.class);
        assertEquals("登录已过期，请重新登录", toast());
        assertFalse(Tools.isLogin());
    }

    /**
     * The same activity instance must reload when handed id 5, showing its name and price; an
     * unknown id 999 only raises a toast and leaves goods 5 on screen.
     */
    @Test
    public void aNewIntentLoadsTheGoodsItNames() {
        ActivityController<ProductDetailsActivity> details = open("4", "可口可乐");
        details.newIntent(new Intent().putExtra("id", "5"));
        waitFor(() -> name(details.get()).equals("雪碧"));
        assertEquals("￥2.00", text(details.get().getWindow().getDecorView(), R.id.product_price));

        details.newIntent(new Intent().putExtra("id", "999"));
        waitFor(() -> "商品不存在".equals(toast()));
        assertEquals("雪碧", name(details.get()));
    }
}
