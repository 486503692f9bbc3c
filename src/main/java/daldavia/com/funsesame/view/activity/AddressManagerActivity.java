/*
 * Shows the user's shipping addresses in a pull-to-refresh list loaded page by page from the
 * server. From this screen the user can open the editor for a new or existing address or mark an
 * address as the default. When the screen was opened with "from" set to "SubmitOrderActivity",
 * tapping an address hands it back as the result. Every list load goes through getMyAddress:
 * onResume, onRefresh, onLoadMore and a successful setDefault each set page and call it, and its
 * callback replaces the list for page 1 or appends for later pages. The page and isLoading fields
 * are shared by these paths, and pageBack undoes a page increment whose request failed.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.MyAddressRes;
import daldavia.com.funsesame.model.javabean.Res.SetDefaultRes;
import daldavia.com.funsesame.view.adapter.AddressManagerAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.customer.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AddressManagerAdapter.AddressListItemListener{

    private LinearLayout mBack, mAdd;
    private TextView title;
    private String from;
    private XListView listView;
    /**
     * 1-based page number appended to the list URL; 1 means the response replaces the list, higher
     * values append to it.
     */
    private int page = 1;
    /**
     * Keeps onRefresh and onLoadMore from starting a second request while one is running; set
     * there before the call and cleared in onFinished.
     */
    private boolean isLoading;
    /**
     * Rows currently shown; positions reported by the adapter callbacks index into this list.
     */
    private List<MyAddressRes.QueryBean> addressList;
    private AddressManagerAdapter adapter;
    private View noDataView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adreess_manager);
        initView();
        initData();
    }

    private void initData() {
        title.setText("收货地址");
        // Caller tag read once; getStringExtra gives null when the extra is absent, and
        // itemClickListener only returns a result for "SubmitOrderActivity".
        from = getIntent().getStringExtra("from");
        addressList = new ArrayList<>();
        adapter = new AddressManagerAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void initView() {
        noDataView = findViewById(R.id.address_no_data);
        mAdd = findViewById(R.id.personal_title_editor);
        mAdd.setVisibility(View.VISIBLE);
        mAdd.setOnClickListener(this);
        mBack = findViewById(R.id.base_title_blue_back);
        mBack.setOnClickListener(this);
        title = findViewById(R.id.title_name);
        listView = findViewById(R.id.address_lv);
        // Load-more starts disabled; getMyAddress turns it on only when the first page holds more
        // than 10 rows.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_blue_back:
                finish();
                break;
            case R.id.personal_title_editor:
                //跳转到编辑页面
                startActivity(new Intent(AddressManagerActivity.this, UpdateAddressActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches from page 1 on every resume so that edits made in UpdateAddressActivity show
        // on return.
        page = 1;
        getMyAddress();
    }

    private void getMyAddress() {
        // The page number is concatenated onto the base URL, e.g. page 2 requests MY_ADDRESS_GET
        // followed by "2".
        Http.getInstance().getWithHeader(this, ConstantURL.MY_ADDRESS_GET + page, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccessful(int code, String json) {
                // Called on every response code so the pull-down header always closes.
                listView.stopRefresh();
                if (code == 1){
                    MyAddressRes res = Http.getGson().fromJson(json, MyAddressRes.class);
                    // Page 1 clears before adding so a reload never duplicates rows already shown.
                    if (page == 1) {
                        addressList.clear();
                        addressList.addAll(res.getQuery());
                        if (addressList.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.setList(addressList);
                            // Example: 11 rows on page 1 enable pull-to-load-more, while 10 or
                            // fewer rows keep it off.
                            if (addressList.size() > 10){
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        }else {
                            // An empty first page swaps the list for the no-data view; the adapter
                            // keeps its previous list.
                            noDataView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        addressList.addAll(res.getQuery());
                        // Later pages are appended after the rows already loaded, then
                        // stopLoadMore gets 1 when this page held more than 10 rows and 100
                        // otherwise.
                        if (res.getQuery().size() > 10) {
                            listView.stopLoadMore(1);
                        } else {
                            listView.stopLoadMore(100);
                        }
                        adapter.setList(addressList);
                    }
                }else if (code == 101){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    Tools.showToast(AddressManagerActivity.this, json);
                    startActivity(new Intent(AddressManagerActivity.this, LoginActivity.class));
                    finish();
                }else {
                    // Any other code shows the raw response text and rolls the page number back.
                    Tools.showToast(AddressManagerActivity.this, json);
                    pageBack();
                }
            }
            @Override
            public void onError(int errCode, String message) {
                listView.stopRefresh();
                Tools.showToast(AddressManagerActivity.this, message);
                pageBack();
            }

            @Override
            public void onFinished() {
                // Clearing the flag here lets the next refresh or load-more start.
                isLoading = false;
            }});
    }

    /**
     * A page that did not load is asked for again by the next load-more.
     */
    private void pageBack() {
        // A failed first page leaves page at 1. Example: page 3 fails, page drops to 2, and the
        // next load-more asks for 3 again.
        if (page > 1) {
            page--;
            listView.stopLoadMore(1);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading){
            isLoading = true;
            page = 1;
            getMyAddress();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading){
            isLoading = true;
            // Incremented before the request; getMyAddress reads this value, and pageBack lowers
            // it again if the request fails.
            page++;
            getMyAddress();
        }
    }

    @Override
    public void itemEditor(int pos) {
        // Sends the chosen address under "addressEditor"; the add button opens the same editor
        // without this extra.
        startActivity(new Intent(AddressManagerActivity.this, UpdateAddressActivity.class).putExtra("addressEditor", addressList.get(pos)));
    }

    @Override
    public void itemSetDefault(int pos) {
        // Only the address id is sent; the list is reloaded after the server confirms.
        setDefault(addressList.get(pos).getId());
    }

    @Override
    public void itemClickListener(int pos) {
        // From any other caller a tap does nothing; from order submission it returns result code
        // 1001 with the address under "addressBean".
        if (from != null && "SubmitOrderActivity".equals(from)){
            setResult(1001, new Intent().putExtra("addressBean", addressList.get(pos)));
            finish();
        }
    }

    private void setDefault(int id){
        // The id is appended to the URL; on code 1 the server message is shown and page 1 is
        // fetched again so the new default appears.
        Http.getInstance().getWithHeader(this, ConstantURL.SET_ADDRESS_DEFAULT_GET + id, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1){
                    SetDefaultRes res = Http.getGson().fromJson(json, SetDefaultRes.class);
                    Tools.showToast(AddressManagerActivity.this, res.getMsg());
                    page = 1;
                    getMyAddress();
                }else if (code == 101){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    Tools.showToast(AddressManagerActivity.this, json);
                    startActivity(new Intent(AddressManagerActivity.this, LoginActivity.class));
                    finish();
                }else {
                    // Other codes only show the raw response; network errors go to onError, which
                    // leaves the screen unchanged.
                    Tools.showToast(AddressManagerActivity.this, json);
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
