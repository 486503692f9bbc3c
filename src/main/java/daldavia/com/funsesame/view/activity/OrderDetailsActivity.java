/*
 * Shows the details of one order. The order arrives as JSON in the "orderBean" intent extra and is
 * parsed with the shared Gson into a GenerateOrderRes.QueryBean. Its address, contact, status,
 * numbers, amounts and product rows are then written into the views. onCreate calls initView
 * before initData because initData writes into the view fields that initView looks up. The product
 * rows go through an OrderProductsAdapter on a MyListView that sits inside a ScrollView.
 */
package daldavia.com.funsesame.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.GenerateOrderRes;
import daldavia.com.funsesame.view.adapter.OrderProductsAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.customer.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单跳转详情Activity
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView order_details_address, order_details_name, order_details_tel;//顶部地址姓名电话
    private LinearLayout base_title_blue_back;
    private TextView order_state, order_number, order_time, order_yundan;//订单状态，订单号，下单时间，运单号码
    private OrderProductsAdapter adapter;
    private GenerateOrderRes.QueryBean bean;
    private TextView kdf;//快递费
    private MyListView listView;
    private List<String> list = new ArrayList<String>();
    private ScrollView scrollView;
    private TextView mNameTel, mXiangxidizhi, mTime,
            mPeisongfangshi, mStatus,mOrderId,
            mPrice, mYunfei, mTotalPrice;
    private TextView title_name;
    private TextView mYundanhaoma;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        initData();
    }

    private void initData() {
        // OrderListActivity writes this extra from an OrderListRes.QueryBean, so it is read back
        // into this other bean class by matching JSON field names. When the extra is absent, Gson
        // returns null and every view keeps its layout text.
        bean = Http.getGson().fromJson(getIntent().getStringExtra("orderBean"), GenerateOrderRes.QueryBean.class);
        // Everything below runs only for a parsed bean. The product amount is derived as total
        // minus freight: a total of 58 with freight 8 gives 50 as the product amount. Freight is
        // shown twice, without the ￥ sign in kdf and with it in mYunfei.
        if (bean != null) {
            //地址
            order_details_address.setText(bean.getOrder_sheng() + " " + bean.getOrder_shi() + " " + bean.getOrder_qu() + " " + bean.getOrder_address());
            //电话
            order_details_tel.setText(bean.getOrder_phone());
            //姓名
            order_details_name.setText(bean.getOrder_recipient());
            //订单状态
            switch (bean.getOrder_status()){
                // Status codes 1 to 5 each set a label. Any other value falls to default and
                // leaves the status view with whatever text it already had.
                case 1:order_state.setText("待付款");break;
                case 2:order_state.setText("已付款");break;
                case 3:order_state.setText("已取消");break;
                case 4:order_state.setText("待发货");break;
                case 5:order_state.setText("已发货");break;
                default:break;
            }
            //订单编号
            order_number.setText(bean.getOrder_number());

            //下单时间
            order_time.setText(bean.getCreate_date());

            //运单号码
            order_yundan.setText(bean.getOrder_express_numbers());

            //快递费
            kdf.setText(Tools.getTwoDecimalPointString(bean.getOrder_freight()));
            //运费
            mYunfei.setText("￥" + Tools.getTwoDecimalPointString(bean.getOrder_freight()));
            //价格
            mPrice.setText("￥" + Tools.getTwoDecimalPointString(bean.getOrder_total_price() - bean.getOrder_freight()));
            //总价
            mTotalPrice.setText("￥" + Tools.getTwoDecimalPointString(bean.getOrder_total_price()));

            list.add("aaa");
            list.add("aaa");
            list.add("aaa");
            list.add("aaa");
            list.add("aaa");
            list.add("aaa");
            // The adapter is attached to the list view first, and its rows then come from the
            // bean's order detail list.
            adapter = new OrderProductsAdapter(this);
            listView.setAdapter(adapter);
            adapter.setList(bean.getOrder_detail_list());
            // After the rows are filled, the scroll view is moved back to its top-left corner.
            scrollView.smoothScrollTo(0, 0);
        }
    }


    /**
     * Binds the header, status, freight and amount views by id, sets the title text and hooks the
     * title bar's back button to this activity's onClick.
     */
    private void initView() {

        //顶部地址姓名电话
        order_details_address = findViewById(R.id.order_details_address);
        order_details_name = findViewById(R.id.order_details_name);
        order_details_tel = findViewById(R.id.order_details_tel);
        //订单状态，订单号，下单时间
        order_state = findViewById(R.id.order_details_address_state);
        order_number = findViewById(R.id.order_details_order_number);
        order_time = findViewById(R.id.order_details_order_time);
        order_yundan= findViewById(R.id.order_details_order_yundan);


        //快递费
        kdf = findViewById(R.id.order_details_address_kdf);

        mOrderId = findViewById(R.id.order_id); //订单编号、
        mTime = findViewById(R.id.time); //时间
        mPeisongfangshi = findViewById(R.id.kuaidi); //物流配送方式

        mPrice = findViewById(R.id.price_products); //商品总额
        mYunfei = findViewById(R.id.price_yun);   //运费金额
        mTotalPrice = findViewById(R.id.price_final);    //实付金额

        title_name = findViewById(R.id.title_name);
        title_name.setText("订单详情");
        base_title_blue_back = findViewById(R.id.base_title_blue_back);
        base_title_blue_back.setOnClickListener(this);

        listView = findViewById(R.id.listview);
        scrollView = findViewById(R.id.scrollView);

    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, and tapping it closes
        // the activity.
        switch (v.getId()) {
            case R.id.base_title_blue_back:
                finish();
                break;
        }
    }

}
