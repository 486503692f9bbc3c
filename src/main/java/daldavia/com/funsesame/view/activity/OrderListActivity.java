/*
 * Lists the user's orders page by page. The intent's "type" and the current page number are
 * appended to the order-list URL, and each reply either replaces the list (page 1) or appends to
 * it. Pull-to-refresh resets to page 1 and load-more advances the page; isLoading stops a second
 * request from starting while one is running. A login-state error sends the user to LoginActivity
 * and other failures roll the page back. Tapping a row opens OrderDetailsActivity with that order
 * as JSON.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.OrderListRes;
import daldavia.com.funsesame.view.adapter.OrderListAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.customer.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, OrderListAdapter.OrderListItemClickListener {

    private XListView listView;
    private OrderListAdapter adapter;
    private View noDataView;
    private List<OrderListRes.QueryBean> list;
    private int type;
    /**
     * Set before a refresh or load-more request and cleared in onFinished. While it is true,
     * further pull gestures are ignored.
     */
    private boolean isLoading;
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
        initData();
    }

    private void initView() {
        noDataView = findViewById(R.id.order_list_no_data);
        listView = findViewById(R.id.order_list_lv);
        listView.setXListViewListener(this);
        // Load-more stays off until a first page arrives with at least 10 orders.
        listView.setPullLoadEnable(false);

        findViewById(R.id.base_title_blue_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("订单列表");
    }

    private void initData() {
        list = new ArrayList<OrderListRes.QueryBean>();
        // Defaults to 0 when the extra is missing, and the value goes straight into the request
        // path.
        type = getIntent().getIntExtra("type", 0);
        adapter = new OrderListAdapter(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        getListData();
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            page = 1;
            getListData();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            page ++;
            getListData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_blue_back:
                finish();
                break;
        }
    }

    private void getListData() {
        // The path is the base URL followed by type, a slash and page, so type 2 on page 3
        // requests ORDER_LIST_GET followed by "2/3".
        Http.getInstance().getWithHeader(this, ConstantURL.ORDER_LIST_GET + type + "/" + page, new Http.HttpRequestCallBack() {
            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) { //成功
                    OrderListRes res = Http.getGson().fromJson(json, OrderListRes.class);
                    if (page == 1) {
                        list.clear();
                        if (res.getQuery().size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            list.addAll(res.getQuery());
                            adapter.setList(list);
                            // A first page of 10 or more orders turns load-more on; a first page
                            // of 7 orders leaves it off.
                            if (res.getQuery().size() >= 10) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For later pages, the argument to stopLoadMore depends on whether more
                        // than 10 orders came back. The new orders are appended to list, and the
                        // whole list is handed to the adapter again.
                        if (res.getQuery().size() > 10) {
                            listView.stopLoadMore(1);
                        } else {
                            listView.stopLoadMore(100);
                        }
                        list.addAll(res.getQuery());
                        adapter.setList(list);
                    }
                } else if (code == 101) { //登录状态错误
                    // On a login-state error, the login screen is opened, stored preferences are
                    // cleared and the server's text is shown before this screen closes.
                    startActivity(new Intent(OrderListActivity.this, LoginActivity.class));
                    SharedPreferencesUtil.getInstance().clearPreference();
                    Tools.showToast(OrderListActivity.this, json);
                    finish();
                } else {
                    Tools.showToast(OrderListActivity.this, json);
                    // Other codes show the reply text and undo the page step.
                    pageBack();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                Tools.showToast(OrderListActivity.this, message);
                pageBack();
            }

            @Override
            public void onFinished() {
                // Runs after each request. It lets the next refresh or load-more start and hides
                // the refresh header.
                isLoading = false;
                listView.stopRefresh();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * A page that did not load is asked for again by the next load-more.
     */
    private void pageBack() {
        // Only a page that was advanced is stepped back. A failed load of page 3 returns page to
        // 2, so the next load-more asks for 3 again; a failed first page leaves page at 1.
        if (page > 1) {
            page--;
            listView.stopLoadMore(1);
        }
    }

    @Override
    public void orderListItemClick(int pos) {
        //跳转到订单详情界面
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        Log.d("OrderListActivity",">>>>"+Http.getGson().toJson(list.get(pos)));
        // pos indexes list, the same list that was handed to the adapter. The "orderBean" key must
        // match the one OrderDetailsActivity reads.
        intent.putExtra("orderBean", Http.getGson().toJson(list.get(pos)));
        startActivity(intent);
    }
}
