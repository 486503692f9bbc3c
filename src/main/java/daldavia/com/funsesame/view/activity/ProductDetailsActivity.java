/*
 * Shows one product's details, fetched by the id passed in the launching intent, and lets a
 * logged-in user add it to the cart or buy one unit. onCreate binds the views first and then reads
 * the id. onNewIntent re-reads the id and fetches again when an existing instance is reused. All
 * three server calls go through Http with a callback where code 1 means success and code 101
 * clears saved preferences and opens the login screen. productId is the shared state that every
 * request appends or sends, so it must be set before any of them runs.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.ActivityManagement;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Req.GenerateOrderReq;
import daldavia.com.funsesame.model.javabean.Res.CartSaveRes;
import daldavia.com.funsesame.model.javabean.Res.ProductsDetailsRes;
import daldavia.com.funsesame.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLL;
    private ImageView imageView;

    public static List<String> images = new ArrayList<>();
    public static List<String> titles = new ArrayList<>();
    private TextView title;
    private LinearLayout addLL,buyLL,cartLL;
    /**
     * Starts as an empty string and is replaced by the intent's "id" extra in initData and
     * onNewIntent, then appended to the cart and details URLs.
     */
    private String productId="";
    private TextView mProductsName;
    private TextView mProductsPrice;
    private TextView mProductsLeft;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ActivityManagement.getAppManager().addActivity(this);
        // initView must run before initData, because initData writes to title and imageView, and
        // the details callback fills the text views and web view found in initView.
        initView();
        initData();
        Log.d("ProductDetailsActivity","onCreate");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without a call to setIntent, getIntent() still returns the first intent, so only
        // productId carries the new id.
        super.onNewIntent(intent);
        productId = intent.getStringExtra("id");
        // An empty or missing id skips the request, leaving the previous product's views as they
        // were.
        if(!TextUtils.isEmpty(productId)){
            ProductDetailsGet();
        }
        Log.d("ProductDetailsActivity","商品的id"+productId);
        Log.d("ProductDetailsActivity","onNewIntent");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_blue_back:
                finish();
                break;
            case R.id.ll_add://加入购物车
                // The cart and buy actions are sent only when Tools.isLogin() reports a login;
                // otherwise the user just gets a toast.
                if(Tools.isLogin()){
                    addShopCartGet();
                }
                else{
                    Tools.showToast(this,"未登录账号");
                }

                break;
            case R.id.ll_buy://购买
                if(Tools.isLogin()){
                    generateOrders();
                }
                else{
                    Tools.showToast(this,"未登录账号");
                }

                break;
            case R.id.ll_shoppingcart://购物车
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with headers to CART_SAVE plus productId. Code 1 shows the message parsed from
     * CartSaveRes, and any other code shows the raw response text.
     */
    private void addShopCartGet() {
        Http.getInstance().getWithHeader(this, ConstantURL.CART_SAVE+productId, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) {
                    CartSaveRes cartSaveRes = Http.getGson().fromJson(json, CartSaveRes.class);
                    Tools.showToast(ProductDetailsActivity.this, cartSaveRes.getMsg());
                } else if(code == 101){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ProductDetailsActivity.this,LoginActivity.class));
                    Tools.showToast(ProductDetailsActivity.this, json);
                }  else {
                    Tools.showToast(ProductDetailsActivity.this, json);
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(int errCode, String message) {

            }


        });
    }

    private void initData() {
        title.setText("商品详情");
        productId = getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(productId)){
            ProductDetailsGet();
        }
        Log.d("ProductDetailsActivity","商品的id"+productId);
        // A screen 1080 px wide gives the picture a height of 1080 px, so the product image area
        // is square.
        int w = Tools.getScreenWidth(this);  //获取屏幕宽像素
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = w;//这里重新赋值为高宽
        imageView.setLayoutParams(params);
    }

    /**
     * Fetches the product with GOODS_DETAILS plus productId and fills the name, stock, price, web
     * page and picture from the query object of ProductsDetailsRes.
     */
    private void ProductDetailsGet() {
        Http.getInstance().getWithHeader(this, ConstantURL.GOODS_DETAILS+productId, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {

                Log.d("ProductDetailsActivity",json);
                if (code == 1) {
                    ProductsDetailsRes productsDetailsRes = Http.getGson().fromJson(json, ProductsDetailsRes.class);
                    mProductsName.setText(productsDetailsRes.getQuery().getGoods_name());
                    // With a count of 5 this shows "剩余：5件", and a price of 9.9 shows "￥9.9".
                    mProductsLeft.setText("剩余："+productsDetailsRes.getQuery().getGood_Count()+"件");
                    mProductsPrice.setText("￥"+productsDetailsRes.getQuery().getGood_price());
                    // The client set in initView keeps links clicked on this page inside the same
                    // web view.
                    webView.loadUrl(productsDetailsRes.getQuery().getGood_details_url());
                    // Falls back to the base_products image when the picture cannot be loaded.
                    Glide.with(ProductDetailsActivity.this).load(productsDetailsRes.getQuery().getBig_img()).error(R.mipmap.base_products).into(imageView);

                } else if(code ==100) {
                    Tools.showToast(ProductDetailsActivity.this, json);
                } else if(code == 101){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ProductDetailsActivity.this,LoginActivity.class));
                    Tools.showToast(ProductDetailsActivity.this, json);
                    // Closes the details screen, since nothing can be shown without a login.
                    finish();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
    }

    private void initView() {
        title = findViewById(R.id.title_name);
        backLL = findViewById(R.id.base_title_blue_back);
        backLL.setOnClickListener(this);
        addLL = findViewById(R.id.ll_add);
        buyLL = findViewById(R.id.ll_buy);
        addLL.setOnClickListener(this);
        buyLL.setOnClickListener(this);
        cartLL = findViewById(R.id.ll_shoppingcart);
        cartLL.setOnClickListener(this);
        mProductsName = findViewById(R.id.product_name);
        mProductsPrice = findViewById(R.id.product_price);
        mProductsLeft = findViewById(R.id.left);
        webView = findViewById(R.id.webview);
        imageView = findViewById(R.id.product_pic);
        webView.getSettings().setJavaScriptEnabled(true);//是WebView支持JavaScript脚本
        // Returning true after loading the URL in the same view keeps navigation inside the
        // WebView rather than handing the link to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The web view cannot take focus, so it does not pull focus away from the rest of the
        // page.
        webView.setFocusable(false);
    }

    /**
     * 点击购买时，生成订单
     */
    private void generateOrders() {
        // Builds a one-item order with count "1" for productId and posts it to SAVE_ORDER_POST. On
        // code 1 it opens SubmitOrderActivity with the raw response as "bean", type 1 and the
        // serialized item list as "list". Unlike the other requests, a failed request shows its
        // error message.
        GenerateOrderReq req =  new GenerateOrderReq();
        // Final so the callback can serialize the same list it sent.
        final List<GenerateOrderReq.ListBean> listBeen = new ArrayList<>();
        GenerateOrderReq.ListBean listBean = new GenerateOrderReq.ListBean();
        listBean.setCount("1");
        listBean.setId(productId);
        listBeen.add(listBean);
        req.setList(listBeen);
        Http.getInstance().postWithHeader(this, req, ConstantURL.SAVE_ORDER_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if(code == 1){
                    startActivity(new Intent(ProductDetailsActivity.this, SubmitOrderActivity.class).putExtra("bean",json).putExtra("type",1).putExtra("list",Http.getGson().toJson(listBeen)));

                }else if(code == 101){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ProductDetailsActivity.this,LoginActivity.class));
                    Tools.showToast(ProductDetailsActivity.this, json);
                }  else {
                    Tools.showToast(ProductDetailsActivity.this, json);
                }


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(int errCode, String message) {
                Tools.showToast(ProductDetailsActivity.this, message);
            }
        });
    }
}
