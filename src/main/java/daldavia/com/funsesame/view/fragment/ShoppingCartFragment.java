/*
 * Shows the user's shopping cart: rows are loaded from the server each time the fragment is shown,
 * and the user can select rows, change counts, clear the cart or settle the selected rows into an
 * order. list_shopping is the state behind the list adapter, and every change to it is followed by
 * notifyDataSetChanged and CalPrice so the total text stays in step. isAll and the select-all icon
 * are kept together by the select-all click and by ChangeAllSelected. Count changes write a
 * per-item URL into url_add or url_del before the request and reset it when the request succeeds,
 * and a failed request reloads the whole list. Settlement copies the selected rows into listBeen
 * and posts them, and on success opens the order screen.
 */
package daldavia.com.funsesame.view.fragment;

import android.content.Intent;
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
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.SubmitOrderActivity;
import daldavia.com.funsesame.view.adapter.CartNewProductsAdapter;
import daldavia.com.funsesame.view.adapter.ShoppingCartAdapter;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.customer.view.ConfirmDialog;
import daldavia.com.funsesame.view.customer.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for the go-shopping, select-all, edit, settle and clear views, and for
 * taps and long presses on cart rows.
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private TextView mLooking, mProductsNumber, mYunfeiTv, product_count;
    private TextView mToalPriceTv;
    private LinearLayout mJiesuan, mAllSelectedLL;
    private ImageView isAllImg;
    /**
     * Fixed recommended goods for the grid, added in initData rather than loaded from the server;
     * a tap opens details with the item's goods id.
     */
    private List<RecommendedGoodsBean> list = new ArrayList<>();
    /**
     * Cart rows from the last load. Each row carries its own selected flag and count, and the
     * total and the order request are both read from these.
     */
    private List<ShoppingCartRes.QueryBean> list_shopping = new ArrayList<>();
    private MyGridView gridView;
    private ListView listView;
    private CartNewProductsAdapter adapter;
    private ShoppingCartAdapter shoppingCartAdapter;
    private OnLookingClick onLookingClick;
    /**
     * True only while every row counts as selected; each place that changes it also sets the
     * matching icon on isAllImg.
     */
    private boolean isAll = false;
    private ConfirmDialog dialog;
    /**
     * Rebuilt from zero by each CalPrice call, so an old sum never carries over.
     */
    private double totalPrice = 0;
    /**
     * Holds the base URL until a plus tap appends the row's cart_goods_id; it goes back to the
     * base only when that request succeeds.
     */
    private String url_add = ConstantURL.CART_SAVE;
    /**
     * Works like url_add for minus taps, starting from ConstantURL.CART_DEL.
     */
    private String url_del = ConstantURL.CART_DEL;
    private LinearLayout emptyLL;
    private RelativeLayout haveLL;
    private LinearLayout carLL;

    @Override
    public int setLayout() {
        return R.layout.fragment_shoppingcart;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.looking:
                //点击“去逛逛”
                EventBus.getDefault().post(new JumpEvent("MainActivity"));
                break;
            case R.id.ll_commit:
                //点击结算
                settlement();
                break;
            case R.id.selected_all:
                //点击选中状态
                if (!isAll) {
                    for (int i = 0; i < list_shopping.size(); i++) {
                        list_shopping.get(i).setSelected(true);
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    isAllImg.setImageResource(R.mipmap.selected);
                    isAll = true;

                } else {
                    totalPrice = 0;
                    for (int i = 0; i < list_shopping.size(); i++) {
                        list_shopping.get(i).setSelected(false);
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                    isAllImg.setImageResource(R.mipmap.unselected);
                    isAll = false;
                }
                // Runs after both branches so the total matches the new flags; an empty list gives
                // a total of zero.
                CalPrice();
                break;

            case R.id.personal_title_editor:
                //点击编辑
                startActivity(new Intent(context, CaActivity.class));

                break;
            case R.id.clear_cart:
                //清空购物车
                clearCart();
                break;
        }
    }


    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.base_title_name)).setText("购物车");
        mLooking = view.findViewById(R.id.looking);
        mLooking.setOnClickListener(this);
        gridView = view.findViewById(R.id.cart_new);
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        view.findViewById(R.id.personal_title_editor).setOnClickListener(this);
        mAllSelectedLL = view.findViewById(R.id.selected_all);
        emptyLL = view.findViewById(R.id.cart_empty);
        haveLL = view.findViewById(R.id.cart_full);
        mAllSelectedLL.setOnClickListener(this);
        mJiesuan = view.findViewById(R.id.ll_commit);
        carLL = view.findViewById(R.id.car);
        mJiesuan.setOnClickListener(this);
        mToalPriceTv = view.findViewById(R.id.totle_price);
        mYunfeiTv = view.findViewById(R.id.yun_price);
        isAllImg = view.findViewById(R.id.selected_all_img);

        product_count = view.findViewById(R.id.product_count);
        view.findViewById(R.id.clear_cart).setOnClickListener(this);
    }

    @Override
    public void initData() {

        list.add(new RecommendedGoodsBean("卫龙亲嘴烧", "0.50", "15"));
        list.add(new RecommendedGoodsBean("卫龙魔芋爽素毛肚香麻辣", "1.00", "16"));
        list.add(new RecommendedGoodsBean("卫龙大面筋", "3.00", "14"));

        adapter = new CartNewProductsAdapter(context);
        shoppingCartAdapter = new ShoppingCartAdapter(context);
        // The adapter receives list_shopping before any load, so rows appear only after
        // initShoppingCartListPost fills the list.
        shoppingCartAdapter.setList(list_shopping);
        gridView.setAdapter(adapter);
        listView.setAdapter(shoppingCartAdapter);
        adapter.setList(list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id",
                        list.get(position).getGoods_id()));
            }
        });

        shoppingCartAdapter.setOnItemChooseListener(new ShoppingCartAdapter.onItemChooseListener() {
            @Override
            public void onChooseClick(int i) {
                // Flips only the tapped row, then recomputes the total and checks whether every
                // row is now selected.
                if (list_shopping.get(i).isSelected()) {
                    list_shopping.get(i).setSelected(false);
                } else {
                    list_shopping.get(i).setSelected(true);
                }
                shoppingCartAdapter.notifyDataSetChanged();
                CalPrice();
                ChangeAllSelected();
            }
        });

        shoppingCartAdapter.setOnItemPlusListener(new ShoppingCartAdapter.onItemPlusListener() {
            @Override
            public void onPlusClick(int i) {
                // The URL is the base plus the row id: a row with cart_goods_id 42 requests
                // ConstantURL.CART_SAVE followed by 42. It must be set before addShopCartGet,
                // which reads the field.
                url_add = ConstantURL.CART_SAVE + list_shopping.get(i).getCart_goods_id();
                addShopCartGet();
                // The local count goes up as soon as the request is sent. It does not wait for the
                // server reply; a failed request reloads the cart from the server.
                list_shopping.get(i).setCart_count(list_shopping.get(i).getCart_count() + 1);
                shoppingCartAdapter.notifyDataSetChanged();
                CalPrice();
            }
        });

        shoppingCartAdapter.setOnItemMinusListener(new ShoppingCartAdapter.onItemMinusListener() {
            @Override
            public void onMinusClick(int i) {
                // Only counts above one go down. A row at 1 stays at 1, and that tap sends no
                // request.
                if (list_shopping.get(i).getCart_count() > 1) {
                    url_del = ConstantURL.CART_DEL + list_shopping.get(i).getCart_goods_id();
                    delShopCartGet();
                    list_shopping.get(i).setCart_count(list_shopping.get(i).getCart_count() - 1);
                    shoppingCartAdapter.notifyDataSetChanged();
                    CalPrice();
                }
            }
        });
    }

    /**
     * 购物车列表接口
     */
    private void initShoppingCartListPost() {
        // Select-all is reset before the request, so the icon shows unselected while the reply is
        // pending and after it arrives.
        isAll = false;
        isAllImg.setImageResource(R.mipmap.unselected);
        Http.getInstance().getWithHeader(context, ConstantURL.CART_LIST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessful(int code, String json) {
                Log.d("ShoppingCartFragment", json);
                // Code 1 fills the list. The 101 path shows the empty layout and wipes stored
                // preferences. Any other code, and onError, leave the screen as it was.
                if (code == 1) {
                    ShoppingCartRes res = Http.getGson().fromJson(json, ShoppingCartRes.class);
                    // The reply replaces the rows, so a reload never doubles them.
                    list_shopping.clear();
                    list_shopping.addAll(res.getQuery());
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
                    // The title shows the number of rows, not the sum of counts: two rows with
                    // counts 3 and 1 show 2.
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

    //判断列表是否选中
    private void ChangeAllSelected() {
        // Starts by assuming every row is selected, and any unselected row turns both the flag and
        // the icon back off. With no rows, the icon ends as selected.
        isAllImg.setImageResource(R.mipmap.selected);
        isAll = true;
        for (int i = 0; i < list_shopping.size(); i++) {
            if (!list_shopping.get(i).isSelected()) {
                isAllImg.setImageResource(R.mipmap.unselected);
                isAll = false;
            }
        }
    }

    //计算价格
    private void CalPrice() {
        // Adds price times count for selected rows only. For example, a selected row priced 1.5
        // with count 2 and an unselected row priced 3.0 give a totalPrice of 3.0.
        totalPrice = 0;
        for (int i = 0; i < list_shopping.size(); i++) {
            if (list_shopping.get(i).isSelected()) {
                totalPrice = totalPrice + (list_shopping.get(i).getGood_price() * list_shopping.get(i).getCart_count());
            } else {
                mToalPriceTv.setText("合计：" + "0.00");
            }
        }
        mToalPriceTv.setText("合计：" +
                Tools.getTwoDecimalPointString(totalPrice));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the row does not also receive a click.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cart rows send cart_goods_id as a string under "id", while the recommended grid sends
        // the item's goods id under the same key.
        startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", list_shopping.get(position).getCart_goods_id() + ""));

    }

    public interface OnLookingClick {
        void onClick(View v);
    }

    public OnLookingClick getOnLookingClick() {
        return onLookingClick;
    }

    public void setOnLookingClick(OnLookingClick onLookingClick) {
        this.onLookingClick = onLookingClick;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on every show and empties the list on hide.
        if (!hidden) {
            initShoppingCartListPost();
        } else {
            list_shopping.clear();
        }


    }

    private void addShopCartGet() {
        // Uses the overload without a context. On success it ignores the code and only resets
        // url_add, so the count raised locally stays as it is.
        Http.getInstance().getWithHeader(url_add, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessful(int code, String json) {

                url_add = ConstantURL.CART_SAVE;

            }

            @Override
            public void onError(int errCode, String message) {
                // The reload replaces the local rows with the server's, which undoes the local
                // count change; it also resets select-all.
                initShoppingCartListPost();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void delShopCartGet() {
        // Mirrors addShopCartGet for the minus button, using url_del.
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
                // As with a failed add, the reload replaces the lowered local count with the
                // server's value.
                initShoppingCartListPost();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /*结算*/
    private List<GenerateOrderReq.ListBean> listBeen = new ArrayList<>();

    /**
     * Clears listBeen first, so repeated taps never pile up entries. Only selected rows go in,
     * with count and id as strings: if rows 5 and 9 exist and only 9 is selected with count 2, the
     * result is one entry with id "9" and count "2". An empty cart and a cart with nothing
     * selected show the same toast and send nothing.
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

            if (listBeen.size() > 0) {
                generateOrders();
            } else {
                Tools.showToast(context, "请选择一件商品后再结算");
            }
        } else {
            Tools.showToast(context, "请选择一件商品后再结算");
        }

    }

    //生成订单
    private void generateOrders() {
        GenerateOrderReq req = new GenerateOrderReq();
        req.setList(listBeen);

        Http.getInstance().postWithHeader(context, req, ConstantURL.SAVE_ORDER_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessful(int code, String json) {
                // On code 1, the raw reply goes to SubmitOrderActivity as "bean", along with type
                // 2 and the posted list as JSON. Code 101 wipes preferences and opens
                // LoginActivity. Other codes show the raw reply as a toast.
                if (code == 1) {
                    startActivity(new Intent(context, SubmitOrderActivity.class)
                            .putExtra("bean", json).putExtra("type", 2).putExtra("list", Http.getGson().toJson(listBeen)));
                } else if (code == 101) {
                    SharedPreferencesUtil.getInstance().clearPreference();//清空sharedPreference
                    startActivity(new Intent(context, LoginActivity.class));
                    Tools.showToast(context, json);
                } else {
                    Tools.showToast(context, json);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // A transport error shows the callback's message and keeps the selection, so the
                // user can settle again.
                Tools.showToast(context, message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //清空购物车
    private void clearCart() {
        // The yes handler is attached after show. Only the yes button is wired here, so any other
        // button's behaviour comes from ConfirmDialog.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
        dialog.show();
        dialog.setDialogText(context, "是否清空购物车？");
        dialog.setyesClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the server clear and closes the dialog at once; the local list is emptied
                // only if the reply has code 1.
                clearBuyCar();
                dialog.dismiss();
            }
        });

    }

    private void clearBuyCar() {
        // Sends an empty string as the body.
        Http.getInstance().postWithHeader(context, "", ConstantURL.BUY_CAR_CLEAR_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) {
                    // The toast text comes from the parsed reply's message, not from the raw JSON
                    // as in the other branches.
                    ClearBuyCarRes res = Http.getGson().fromJson(json, ClearBuyCarRes.class);
                    Tools.showToast(context, res.getMsg());
                    list_shopping.clear();    //清空集合
                    shoppingCartAdapter.notifyDataSetChanged();
                    CalPrice();
                    // The list was just cleared, so this always takes the empty branch and the
                    // title shows a count of 0.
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
                    // Same handling as the 101 path in generateOrders: stored preferences are
                    // wiped and the login screen is opened.
                    SharedPreferencesUtil.getInstance().clearPreference();//清空sharedPreference
                    startActivity(new Intent(context, LoginActivity.class));
                    Tools.showToast(context, json);
                } else {
                    Tools.showToast(context, json);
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
