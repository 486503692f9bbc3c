/*
 * Shows an order built earlier and sends it to the server once a delivery address is set. onCreate
 * reads the "bean" extra as the order summary that fills the product list and prices. It also
 * reads the "type" and "list" extras into the SubmitOrderReq that is posted later. The address
 * comes either from the server's first saved entry or from AddressManagerActivity through
 * onActivityResult, and both paths set addressId and the request's address id together.
 * submitOrder sends the request only when the summary and an address are present, then hands the
 * created order to PayActivity.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.ActivityManagement;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Req.SubmitOrderReq;
import daldavia.com.funsesame.model.javabean.Res.GenerateOrderRes;
import daldavia.com.funsesame.model.javabean.Res.MyAddressRes;
import daldavia.com.funsesame.model.javabean.Res.SubmitOrderRes;
import daldavia.com.funsesame.view.adapter.OrderProductsAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.customer.view.MyListView;

import java.util.List;

/**
 * @Description:提交订单页面
 */


public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSubmit,mTotalPrice,mProductPrice,mYunPrice,mName;
    private ScrollView scrollView;
    private MyListView listView;
    private OrderProductsAdapter adapter;
    private LinearLayout mAddress;
    /**
     * Request code for AddressManagerActivity; onActivityResult only acts on a result tagged with
     * it.
     */
    private final int ADDRESS=1000;
    /**
     * Order summary from the "bean" extra; it stays null when the extra is absent, which blocks
     * submitOrder.
     */
    private GenerateOrderRes res;
    /**
     * Stays -1 until an address is chosen; submitOrder requires it to be at least 0.
     */
    private int addressId=-1;
    /**
     * Set while the submit request is on its way, so a second tap sends no second order.
     */
    private boolean isLoading;
    /**
     * Request posted by submitOrder; type and item list are set in onCreate, and the address id is
     * set later.
     */
    private SubmitOrderReq req=new SubmitOrderReq();
    private TextView addressName,addressTel,address;
    private TextView priceFinal,priceProducts,priceYun;
    private TextView title_name,mKuaidi;
    private LinearLayout base_title_blue_back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        ActivityManagement.getAppManager().addActivity(this);
        initView();
        // initView creates the adapter, so it must run before setAdapter.
        listView.setAdapter(adapter);
        String json=getIntent().getStringExtra("bean");
        int type=getIntent().getIntExtra("type",0);
        String list=getIntent().getStringExtra("list");
        if (json!=null){
            res=Http.getGson().fromJson(json, GenerateOrderRes.class);
            adapter.setList(res.getQuery().getOrder_detail_list());
            double order_freight=res.getQuery().getOrder_freight();
            priceFinal.setText(Tools.getTwoDecimalPointString(res.getQuery().getOrder_total_price()));
            priceYun.setText(Tools.getTwoDecimalPointString(order_freight));
            mKuaidi.setText(Tools.getTwoDecimalPointString(order_freight));
            // Goods price is the total minus freight, e.g. a total of 58.00 with freight 8.00
            // shows 50.00; the freight appears in both priceYun and mKuaidi.
            priceProducts.setText(Tools.getTwoDecimalPointString(res.getQuery().getOrder_total_price()-order_freight));
        }
        req.setType(type);
        // Gson returns null for a missing "list" extra, so the request then carries a null list.
        List<SubmitOrderReq.ListBean> listBeen=Http.getGson().fromJson(list,new TypeToken<List<SubmitOrderReq.ListBean>>(){}.getType());
        req.setList(listBeen);
        // Runs after req is set up, since its callback writes the address id into req.
        getMyAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 from the address request is handled; other results leave the
        // current address as it is.
        if (requestCode==ADDRESS&&resultCode==1001){
            MyAddressRes.QueryBean bean=(MyAddressRes.QueryBean)data.getSerializableExtra("addressBean");
            if (bean!=null){
                addressName.setText(bean.getAddres_name());
                addressTel.setText(bean.getAddres_phone());
                address.setText(bean.getAddres_are_name());
                // addressId and the request are updated together, so the check in submitOrder
                // matches what is sent.
                addressId=bean.getId();
                req.setAddressId(bean.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_blue_back:
                this.finish();
                break;

            case R.id.message:
                startActivityForResult(new Intent(SubmitOrderActivity.this,AddressManagerActivity.class).putExtra("from","SubmitOrderActivity"),ADDRESS);
                break;
            case R.id.submit:
                if (!isLoading) {
                    submitOrder();
                }
                break;
        }
    }

    private void initView() {
        mSubmit= findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        scrollView= findViewById(R.id.scrollView);
        listView= findViewById(R.id.listview);
        adapter=new OrderProductsAdapter(this);
        mAddress=findViewById(R.id.message);
        mAddress.setOnClickListener(this);
        mName= findViewById(R.id.name);
        title_name= findViewById(R.id.title_name);
        base_title_blue_back= findViewById(R.id.base_title_blue_back);
        base_title_blue_back.setOnClickListener(this);
        title_name.setText("提交订单");
        scrollView.smoothScrollTo(0,0);
        priceFinal= findViewById(R.id.price_final);
        priceProducts= findViewById(R.id.price_products);
        priceYun= findViewById(R.id.price_yun);
        addressName= findViewById(R.id.submit_order_name);
        addressTel= findViewById(R.id.submit_order_tel);
        address= findViewById(R.id.submit_order_address);
        mKuaidi= findViewById(R.id.kuaidi);
    }

    private void submitOrder() {
        if (res!=null&&addressId>=0){
            Http.getInstance().postWithHeader(this, req, ConstantURL.SUBMIT_ORDER_POST, new Http.HttpRequestCallBack() {
                @Override
                public void onStart() {
                    // isLoading stays true from the start to the finish of the request, so onClick
                    // ignores further submit taps in between.
                    isLoading = true;
                }

                @Override
                public void onSuccessful(int code, String json) {
                    // Only code 1 counts as success, and only then is the body parsed as an order.
                    if (code==1){
                        SubmitOrderRes submitOrderRes=Http.getGson().fromJson(json,SubmitOrderRes.class);
                        Tools.showToast(SubmitOrderActivity.this,submitOrderRes.getMsg());
                        // The new order's id, number and total price go to PayActivity, and this
                        // screen closes so going back skips it.
                        startActivity(new Intent(SubmitOrderActivity.this,PayActivity.class).putExtra("orderId",submitOrderRes.getQuery().getId()).putExtra("orderNumber",submitOrderRes.getQuery().getOrder_number()).putExtra("money",submitOrderRes.getQuery().getOrder_total_price()));
                        SubmitOrderActivity.this.finish();
                    }else if (code==101){
                        Tools.showToast(SubmitOrderActivity.this,json);
                        // On code 101 the stored preferences are cleared and the login screen is
                        // opened, while this screen stays in the back stack.
                        SharedPreferencesUtil.getInstance().clearPreference();
                        startActivity(new Intent(SubmitOrderActivity.this,LoginActivity.class));
                    } else{
                        Tools.showToast(SubmitOrderActivity.this,json);
                    }
                }

                @Override
                public void onError(int errCode, String message) {
                    // Errors only show the message; the screen stays open for another try.
                    Tools.showToast(SubmitOrderActivity.this,message);
                }

                @Override
                public void onFinished() {
                    isLoading = false;
                }
            });
        }else{
            // Also shown when the order summary is missing, since both conditions share this
            // branch.
            Tools.showToast(this,"请选择收货地址");
        }

    }

    private void getMyAddress() {
        // Only the first entry of the returned list is considered, and it is filled in only when
        // its addres_status is 1 and no address has been picked meanwhile. Otherwise the user must
        // pick an address.
        Http.getInstance().getWithHeader(ConstantURL.MY_ADDRESS_GET + 1, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code==1){
                    // This local res hides the field of the same name, so the order summary is not
                    // touched.
                    MyAddressRes res=Http.getGson().fromJson(json,MyAddressRes.class);
                    if (res.getQuery().size()>0){
                        MyAddressRes.QueryBean bean=res.getQuery().get(0);
                        if (bean.getAddres_status()==1&&addressId<0){
                            addressName.setText(bean.getAddres_name());
                            addressTel.setText(bean.getAddres_phone());
                            address.setText(bean.getAddres_are_name());
                            addressId=bean.getId();
                            req.setAddressId(bean.getId());
                        }
                    }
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
