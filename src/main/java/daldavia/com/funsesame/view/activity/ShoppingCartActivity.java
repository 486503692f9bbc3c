/*
 * Shows the user's cart as loaded from the server, lets the user select rows, change quantities
 * and clear the cart, and turns the selected rows into an order request. list_shopping is the
 * shared state: the server reply fills it, the adapter draws it, the row callbacks and the
 * select-all button change its selected flags and counts, and CalPrice and settlement read it.
 * Each quantity change updates the row locally and sends a GET to the cart save or delete path,
 * and a failed request reloads the whole cart. The recommended grid below the cart is filled from
 * a fixed list of three goods, not from the server.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.JumpEvent;
import daldavia.com.funsesame.model.javabean.RecommendedGoodsBean;
import daldavia.com.funsesame.model.javabean.Req.GenerateOrderReq;
import daldavia.com.funsesame.model.javabean.Res.ClearBuyCarRes;
import daldavia.com.funsesame.model.javabean.Res.ShoppingCartRes;
import daldavia.com.funsesame.view.adapter.CartNewProductsAdapter;
import daldavia.com.funsesame.view.adapter.ShoppingCartAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.customer.view.ConfirmDialog;
import daldavia.com.funsesame.view.customer.view.MyGridView;
import daldavia.com.funsesame.view.fragment.ShoppingCartFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private TextView mLooking;
    private MyGridView gridView;
    private CartNewProductsAdapter adapter;
    /**
     * Fixed recommended goods for the grid, refilled by initData.
     */
    private List<RecommendedGoodsBean> list = new ArrayList<>();
    /**
     * Cart rows from the server; this same list object is handed to the adapter, so edits here
     * show once notifyDataSetChanged is called.
     */
    private List<ShoppingCartRes.QueryBean> list_shopping = new ArrayList<>();
    private LinearLayout mAllSelectedLL;
    private LinearLayout emptyLL;
    private RelativeLayout haveLL;
    private LinearLayout carLL;
    private LinearLayout mJiesuan;
    private TextView mToalPriceTv;
    private TextView mYunfeiTv;
    private ImageView isAllImg;
    /**
     * Whether the select-all icon shows as selected; the select-all click branches on it, so it
     * must be kept in step with the icon.
     */
    private boolean isAll = false;
    /**
     * Sum of price times count over the selected rows, rebuilt from scratch by each CalPrice call.
     */
    private double totalPrice = 0.00;
    private TextView product_count;
    private ShoppingCartFragment.OnLookingClick onLookingClick;
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Path for the next plus request; the plus listener appends a goods id, and a successful reply
     * resets it to the base path.
     */
    private String url_add = ConstantURL.CART_SAVE;
    private String url_del = ConstantURL.CART_DEL;
    /**
     * Order lines that settlement builds from the selected rows, then sent by generateOrders and
     * passed on as JSON.
     */
    private List<GenerateOrderReq.ListBean> listBeen = new ArrayList<>();
    private ConfirmDialog dialog;
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // Views must be found before initData attaches adapters and before the cart load touches
        // isAllImg and the layouts.
        initView();
        initData();
        initShoppingCartListPost();
    }

    private void initView() {
        findViewById(R.id.base_title_blue_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_name)).setText("订单列表");
        mLooking = findViewById(R.id.looking);
        mLooking.setOnClickListener(this);
        gridView = findViewById(R.id.cart_new);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.personal_title_editor).setOnClickListener(this);
        mAllSelectedLL = findViewById(R.id.selected_all);
        emptyLL = findViewById(R.id.cart_empty);
        haveLL = findViewById(R.id.cart_full);
        mAllSelectedLL.setOnClickListener(this);
        mJiesuan = findViewById(R.id.ll_commit);
        carLL = findViewById(R.id.car);
        mJiesuan.setOnClickListener(this);
        mToalPriceTv = findViewById(R.id.totle_price);
        mYunfeiTv = findViewById(R.id.yun_price);
        isAllImg = findViewById(R.id.selected_all_img);
        product_count = findViewById(R.id.product_count);
        findViewById(R.id.clear_cart).setOnClickListener(this);
    }

    private void initData() {
        list.clear();
        list.add(new RecommendedGoodsBean("卫龙亲嘴烧", "0.50", "15"));
        list.add(new RecommendedGoodsBean("卫龙魔芋爽素毛肚香麻辣", "1.00", "16"));
        list.add(new RecommendedGoodsBean("卫龙大面筋", "3.00", "14"));
        adapter = new CartNewProductsAdapter(this);
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        // The adapter gets the list reference before any data arrives, so the later clear and
        // addAll fill what it draws.
        shoppingCartAdapter.setList(list_shopping);
        gridView.setAdapter(adapter);
        listView.setAdapter(shoppingCartAdapter);
        adapter.setList(list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid positions index the fixed recommended list, so the detail screen gets that
                // entry's goods id.
                Log.d("ShoppingCartActivity", "商品的id" + list.get(i).getGoods_id());
                startActivity(new Intent(ShoppingCartActivity.this, ProductDetailsActivity.class)
                        .putExtra("id", list.get(i).getGoods_id()));
            }
        });
        shoppingCartAdapter.setOnItemChooseListener(new ShoppingCartAdapter.onItemChooseListener() {
            @Override
            public void onChooseClick(int position) {
                // Flips the tapped row's flag, then the total is recomputed and the select-all
                // icon follows the new state.
                if (list_shopping.get(position).isSelected()) {
                    list_shopping.get(position).setSelected(false);
                } else {
                    list_shopping.get(position).setSelected(true);
                }
                shoppingCartAdapter.notifyDataSetChanged();
                CalPrice();
                ChangeAllSelected();
            }
        });
        shoppingCartAdapter.setOnItemPlusListener(new ShoppingCartAdapter.onItemPlusListener() {
            @Override
            public void onPlusClick(int position) {
                // The URL is built from the base path each time, so taps sent before a reply each
                // name their own goods.
                url_add = ConstantURL.CART_SAVE + list_shopping.get(position).getCart_goods_id();
                // The local count goes up right away and does not wait for the server reply; a
                // failed request reloads the cart from the server.
                addShopCartGet();
                list_shopping.get(position).setCart_count(list_shopping.get(position).getCart_count() + 1);
                shoppingCartAdapter.notifyDataSetChanged();
                // The total only changes if this row is selected; an unselected row's count still
                // rises without moving the sum.
                CalPrice();
            }
        });
        shoppingCartAdapter.setOnItemMinusListener(new ShoppingCartAdapter.onItemMinusListener() {
            @Override
            public void onMinusClick(int position) {
                // At a count of 1 nothing happens and no request is sent, so this button never
                // takes a row below 1.
                if (list_shopping.get(position).getCart_count() > 1) {
                    // Built from the delete base path each time, like plus.
                    url_del = ConstantURL.CART_DEL + list_shopping.get(position).getCart_goods_id();
                    delShopCartGet();
                    list_shopping.get(position).setCart_count(list_shopping.get(position).getCart_count() - 1);
                    shoppingCartAdapter.notifyDataSetChanged();
                    CalPrice();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_blue_back:
                finish();
                break;
            case R.id.clear_cart:
                clearCart();
                break;
            case R.id.ll_commit:
                settlement();
                break;
            case R.id.looking:
                // Only posts a JumpEvent naming MainActivity on the default EventBus; the activity
                // itself starts nothing here.
                EventBus.getDefault().post(new JumpEvent("MainActivity"));
                break;
            case R.id.personal_title_editor:
                startActivity(new Intent(this, CaActivity.class));
                break;
            case R.id.selected_all:
                // When not all selected, every row is marked selected; e.g. rows of 2.5 x 3 and
                // 1.0 x 2 then total 9.5 after CalPrice.
                if (!isAll) {
                    for (int i = 0; i < list_shopping.size(); i++) {
                        list_shopping.get(i).setSelected(true);
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    isAllImg.setImageResource(R.mipmap.selected);
                    isAll = true;
                } else {
                    // Zeroing here is redundant with CalPrice below, which starts from 0 and finds
                    // no selected rows.
                    totalPrice = 0;
                    for (int i = 0; i < list_shopping.size(); i++) {
                        list_shopping.get(i).setSelected(false);
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    isAllImg.setImageResource(R.mipmap.unselected);
                    isAll = false;
                }
                CalPrice();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cart goods id is turned into a String with + "", the same extra name and type the
        // grid passes.
        startActivity(new Intent(this, ProductDetailsActivity.class)
                .putExtra("id", list_shopping.get(position).getCart_goods_id() + ""));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks the long press as handled, so it does nothing further.
        return true;
    }

    private void initShoppingCartListPost() {
        // The icon and flag are reset before the request, since the reply replaces every row and
        // its selection state.
        isAll = false;
        isAllImg.setImageResource(R.mipmap.unselected);
        Http.getInstance().getWithHeader(this, ConstantURL.CART_LIST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessful(int code, String json) {
                Log.d("ShoppingCartFragment", json);
                // Code 1 fills the cart; code 101 clears stored preferences and shows the empty
                // layout; any other code leaves the views as they were.
                if (code == 1) {
                    ShoppingCartRes res = Http.getGson().fromJson(json, ShoppingCartRes.class);
                    // The reply replaces the rows, so a reload after a failed plus or minus never
                    // doubles them.
                    list_shopping.clear();
                    list_shopping.addAll(res.getQuery());
                    // Handing the list back to the adapter lets it redraw with the new rows.
                    shoppingCartAdapter.setList(list_shopping);
                    CalPrice();
                    if (list_shopping.size() > 0) {
                        emptyLL.setVisibility(View.GONE);
                        haveLL.setVisibility(View.VISIBLE);
                        carLL.setVisibility(View.VISIBLE);
                    } else {
                        emptyLL.setVisibility(View.VISIBLE);
                        carLL.setVisibility(View.GONE);
                        haveLL.setVisibility(View.GONE);
                    }
                    // The label counts rows, not units: two rows with counts 3 and 1 show 2.
                    product_count.setText("购物车 （" + list_shopping.size() + "）");
                } else if (code == 101) {
                    emptyLL.setVisibility(View.VISIBLE);
                    carLL.setVisibility(View.GONE);
                    haveLL.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance().clearPreference();
                }
            }

            @Override
            public void onError(int errCode, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows the selected icon unless some item is unselected, so an empty cart ends up showing it
     * as selected. isAll follows the icon, so the select-all button then clears the selection.
     */
    private void ChangeAllSelected() {
        isAllImg.setImageResource(R.mipmap.selected);
        isAll = true;
        for (int i = 0; i < list_shopping.size(); i++) {
            if (list_shopping.get(i).isSelected() == false) {
                isAllImg.setImageResource(R.mipmap.unselected);
                isAll = false;
            }
        }
    }

    /**
     * Adds price times count for each selected row; e.g. a selected row at 2.5 x 3 and an
     * unselected row at 1.0 x 2 give 7.5, formatted by Tools.getTwoDecimalPointString.
     */
    private void CalPrice() {
        totalPrice = 0;
        for (int i = 0; i < list_shopping.size(); i++) {
            if (list_shopping.get(i).isSelected()) {
                totalPrice += list_shopping.get(i).getGood_price() * list_shopping.get(i).getCart_count();
            } else {
                // This text is always replaced by the final setText below, so the label ends with
                // the computed sum.
                mToalPriceTv.setText("合计：" + "0.00");
            }
        }
        mToalPriceTv.setText("合计：" + Tools.getTwoDecimalPointString(totalPrice));
    }

    /**
     * Sends whatever url_add holds, so the caller must set the goods id into it before calling.
     */
    private void addShopCartGet() {
        Http.getInstance().getWithHeader(url_add, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                // Back to the base path so a later tap starts from it.
                url_add = ConstantURL.CART_SAVE;
            }

            @Override
            public void onError(int errCode, String message) {
                // On failure the cart is reloaded from the server, which replaces the locally
                // raised count with the server's count.
                initShoppingCartListPost();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends url_del as set by the minus listener; success resets it and failure reloads the cart,
     * as for plus.
     */
    private void delShopCartGet() {
        Http.getInstance().getWithHeader(url_del, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                url_del = ConstantURL.CART_DEL;
            }

            @Override
            public void onError(int errCode, String message) {
                initShoppingCartListPost();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Collects each selected row as an order line, with count and goods id both turned into
     * strings.
     */
    private void settlement() {
        listBeen.clear();
        if (list_shopping.size() > 0) {
            for (ShoppingCartRes.QueryBean queryBean : list_shopping) {
                if (queryBean.isSelected()) {
                    GenerateOrderReq.ListBean bean = new GenerateOrderReq.ListBean();
                    bean.setCount(String.valueOf(queryBean.getCart_count()));
                    bean.setId(String.valueOf(queryBean.getCart_goods_id()));
                    listBeen.add(bean);
                }
            }
            // An order is sent only when at least one row is selected; an empty cart and a cart
            // with nothing selected both get the same toast.
            if (listBeen.size() > 0) {
                generateOrders();
            } else {
                Tools.showToast(this, "请选择一件商品后再结算");
            }
        } else {
            Tools.showToast(this, "请选择一件商品后再结算");
        }
    }

    private void generateOrders() {
        GenerateOrderReq req = new GenerateOrderReq();
        req.setList(listBeen);
        // The request body is a GenerateOrderReq wrapping listBeen, so listBeen must not change
        // until the reply arrives.
        Http.getInstance().postWithHeader(this, req, ConstantURL.SAVE_ORDER_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) {
                    // Passes the raw reply JSON, type 2 and the order lines as JSON to the submit
                    // screen, which reads them by these extra names.
                    startActivity(new Intent(ShoppingCartActivity.this, SubmitOrderActivity.class)
                            .putExtra("bean", json).putExtra("type", 2)
                            .putExtra("list", Http.getGson().toJson(listBeen)));
                } else if (code == 101) {
                    // Code 101 clears stored preferences and sends the user to login, then shows
                    // the reply body as a toast.
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ShoppingCartActivity.this, LoginActivity.class));
                    Tools.showToast(ShoppingCartActivity.this, json);
                } else {
                    Tools.showToast(ShoppingCartActivity.this, json);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                Tools.showToast(ShoppingCartActivity.this, message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void clearCart() {
        // A new dialog each time; only its yes button is wired here, and it sends the clear
        // request before closing.
        final ConfirmDialog dialog = new ConfirmDialog(this,R.style.Dialog);
        dialog.show();
        dialog.setDialogText(this,"是否清空购物车？");
        dialog.setyesClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBuyCar();
                dialog.dismiss();
            }
        });
    }

    private void clearBuyCar() {
        // The clear request posts an empty string as its body.
        Http.getInstance().postWithHeader(this, "", ConstantURL.BUY_CAR_CLEAR_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) {
                    ClearBuyCarRes res = Http.getGson().fromJson(json, ClearBuyCarRes.class);
                    Tools.showToast(ShoppingCartActivity.this, res.getMsg());
                    // Local rows are emptied only after the server replies with code 1, so the
                    // size check below always picks the empty layout and the label shows 0.
                    list_shopping.clear();
                    shoppingCartAdapter.notifyDataSetChanged();
                    if (list_shopping.size() > 0) {
                        emptyLL.setVisibility(View.GONE);
                        carLL.setVisibility(View.VISIBLE);
                        haveLL.setVisibility(View.VISIBLE);
                    } else {
                        emptyLL.setVisibility(View.VISIBLE);
                        carLL.setVisibility(View.GONE);
                        haveLL.setVisibility(View.GONE);
                    }
                    product_count.setText("购物车 （" + list_shopping.size() + "）");
                } else if (code == 101) {
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ShoppingCartActivity.this, LoginActivity.class));
                    Tools.showToast(ShoppingCartActivity.this, json);
                } else {
                    // Any other code shows the raw reply body as a toast and leaves the cart
                    // unchanged.
                    Tools.showToast(ShoppingCartActivity.this, json);
                }
            }

            @Override
            public void onError(int errCode, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
