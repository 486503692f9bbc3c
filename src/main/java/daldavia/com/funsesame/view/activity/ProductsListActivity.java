/*
 * Lists the products of one category, one tab per subcategory. The activity reads "classId" and
 * "title" from its intent and fetches the subcategories from CLASSIFY_CHILD plus that id. It
 * stores them in the static mTitle and only then attaches a pager adapter that creates one
 * PageFragment per entry. Each fragment posts the shared static map (fatherId, classifyId, page)
 * to GOODS_LIST and shows the reply in an XListView with pull-to-refresh, add-to-cart buttons and
 * a click-through to ProductDetailsActivity. Fragments depend on the activity having set the
 * static fields fatherId and mTitle before they load.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.CartSaveRes;
import daldavia.com.funsesame.model.javabean.Res.ClassifyChildRes;
import daldavia.com.funsesame.model.javabean.Res.ProductsListRes;
import daldavia.com.funsesame.view.adapter.ProductsListAdapter;
import daldavia.com.funsesame.view.base.BaseActivity;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.customer.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductsListActivity extends BaseActivity implements View.OnClickListener{
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Holds the subcategories from the last successful fetch; getCount and getPageTitle read it,
     * and each PageFragment looks up its own entry by position.
     */
    public static List<ClassifyChildRes.QueryBean> mTitle=new ArrayList<>();
    public static int page =1 ;
    /**
     * One raw map serves as the request body for every page; each fragment overwrites the same
     * keys before posting, so the values put last are the ones sent.
     */
    public static HashMap map= new HashMap();
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private LinearLayout base_title_blue_back;
    private XListView listView;
    private String url;
    private String title;
    public static int Classify ;
    public static int ChildId ;
    /**
     * Static so the fragments can copy it into map without a reference to the activity.
     */
    public static String fatherId ;
    private TextView titleTv;

    public ProductsListActivity(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        initView();

    }

    private void initView() {
        tabLayout = findViewById(R.id.class_tb);
        viewPager = findViewById(R.id.class_vp);
        titleTv = findViewById(R.id.title);
        fatherId = getIntent().getStringExtra("classId");
        Log.d("ProductsListActivity",String.valueOf(fatherId));
        title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        // url is only built when an id was passed; otherwise it stays null.
        if(!TextUtils.isEmpty(fatherId)){
            url = ConstantURL.CLASSIFY_CHILD+fatherId;
        }
        initTitleGet();
        // The adapter is created here but attached only in the subcategory callback, once mTitle
        // is filled.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this);

        base_title_blue_back = findViewById(R.id.base_title_blue_back);
        base_title_blue_back.setOnClickListener(this);
    }

    /**
     * 获取产品子分类
     */
    private void initTitleGet() {
        Http.getInstance().getNoBodySendCode(this, url, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {

                // Only code 1 builds the tabs; any other reply leaves the pager without an
                // adapter.
                if (code == 1) {
                    Log.d("ProductsListActivity",json);

                    ClassifyChildRes classifyChildRes = Http.getGson().fromJson(json, ClassifyChildRes.class);
                    // Cleared first: a screen recreated by rotation still holds the titles that
                    // its restored pages read.
                    mTitle.clear();
                    mTitle.addAll(classifyChildRes.getQuery());
                    viewPager.setAdapter(pagerAdapter);
                    // Unselected tab text is gray and the selected tab's text is black.
                    tabLayout.setTabTextColors(Color.parseColor("#C7C7C7"), Color.parseColor("#000000"));
                    tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                    // Tab labels come from getPageTitle, that is, each subcategory's
                    // classify_name.
                    tabLayout.setupWithViewPager(viewPager);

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_blue_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves no old category's tabs behind for the next screen. A rotation keeps them for the
        // pages that the pager restores.
        if (isFinishing()) {
            mTitle.clear();
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity. FragmentStatePagerAdapter keeps
     * saved state for pages that scroll out of range and rebuilds them through getItem.
     */
    private static class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the position is passed; the fragment reads its subcategory from mTitle at that
            // index.
            return PageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position).getClassify_name();
        }


    }

    public static class PageFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
        public static final String ARG_PAGE = "ARG_PAGE";
        private static String title_num;
        private int mPage;
        private XListView productsListView;
        private ProductsListAdapter adapter;
        private ImageView headerImg;
        private boolean isLoading;
        private List<ProductsListRes.QueryBean> data;
        private View noData;
        public String title;
        /**
         * The fragment's own page counter, separate from the activity's static page; 1 means the
         * first page.
         */
        private int page = 1;
        /**
         * Begins as CART_SAVE with no id; each add click appends the clicked item's id before
         * sending.
         */
        private String url_add =ConstantURL.CART_SAVE;



        /**
         * The position goes into the arguments so it survives when the state adapter recreates the
         * fragment.
         */
        public static PageFragment newInstance(int page) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            PageFragment pageFragment = new PageFragment();
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            mPage = getArguments().getInt(ARG_PAGE);

        }

        @Override
        public int setLayout() {
            return R.layout.fragment_page;
        }

        @Override
        public void initView(View view) {
            productsListView = view.findViewById(R.id.listview);
            productsListView.setHeaderDividersEnabled(false);
            adapter = new ProductsListAdapter(context);
            productsListView.setAdapter(adapter);
            // Pull-to-load-more is turned off; only pull-to-refresh is offered.
            productsListView.setPullLoadEnable(false);
            productsListView.setPullRefreshEnable(true);
            productsListView.setXListViewListener(this);
            // An empty ViewStub is added as a header and a footer; the item click handler below
            // subtracts 2 from positions to skip the rows ahead of the first product.
            productsListView.addHeaderView(new ViewStub(context));
            productsListView.addFooterView(new ViewStub(context));
            noData = view.findViewById(R.id.page_f_no_data);

        }

        @Override
        public void initData() {
            data = new ArrayList<>();
            // Writes this page's fatherId, subcategory id and page number into the shared map
            // right before the first request.
            map.put("fatherId",fatherId);
            map.put("classifyId",mTitle.get(mPage).getId());
            map.put("page",page);
            //获取产品列表
            initProductsListPost();
            adapter.setOnItemDeleteClickListener(new ProductsListAdapter.onItemDeleteListener() {
                @Override
                public void onDeleteClick(int i) {
                    // Rebuilt on every click from CART_SAVE, so clearing url_add after a success
                    // does not affect the next click.
                    url_add = ConstantURL.CART_SAVE+data.get(i).getId();
                    addShopCartGet();
                    Toast.makeText(context,"添加购物车成功",Toast.LENGTH_SHORT).show();

                }

            });
            productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The list position is reduced by 2 to reach the data index, so position 2
                    // opens data.get(0); the id is turned into a string for the extra.
                    startActivity(new Intent(context,ProductDetailsActivity.class).putExtra("id",data.get(i-2).getId()+""));                }
            });
        }

        private void addShopCartGet() {
            // Sends url_add with headers. On code 1 it shows the server message and empties
            // url_add; other codes and errors show nothing.
            Http.getInstance().getWithHeader(context, url_add, new Http.HttpRequestCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccessful(int code, String json) {
                    if (code == 1) {
                        CartSaveRes cartSaveRes = Http.getGson().fromJson(json, CartSaveRes.class);
                        Tools.showToast(PageFragment.this.context, cartSaveRes.getMsg());
                        url_add="";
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

        /**
         * Posts the shared map without headers; the reply is handled by the success branch, and
         * onFinished always ends the loading state.
         */
        public void initProductsListPost() {

            Http.getInstance().postNoHeader(context, map, ConstantURL.GOODS_LIST, new Http.HttpRequestCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccessful(int code, String json) {
                    Log.d("PageFragment",json);


                    if (code == 1) {
                        ProductsListRes productsListRes = Http.getGson().fromJson(json, ProductsListRes.class);
                        // An empty result swaps the list for the no-data view. Page 1 replaces
                        // data when its reply comes, and later pages are appended to it.
                        if (productsListRes.getQuery().size() > 0) {
                            noData.setVisibility(View.GONE);
                            productsListView.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            productsListView.setVisibility(View.GONE);
                        }
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(productsListRes.getQuery());
                        adapter.setList(data);

                    }

                }

                @Override
                public void onFinished() {
                    // Clears the loading flag and stops the refresh animation, ending an onRefresh
                    // cycle.
                    isLoading = false;
                    productsListView.stopRefresh();
                }

                @Override
                public void onError(int errCode, String message) {

                }
            });
        }

        @Override
        public void onRefresh() {
            // A pull made while a request is still in flight is ignored.
            if (!isLoading) {
                isLoading = true;
                page = 1;
                // classifyId is written again before posting because the map is shared, and
                // another page may have put its own id there since.
                map.put("classifyId",mTitle.get(mPage).getId());
                map.put("page",page);
                initProductsListPost();
            }
        }

        @Override
        public void onLoadMore() {
            if (!isLoading) {
                isLoading = true;
                page++;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivity(new Intent(context,ProductDetailsActivity.class));

        }
    }
}
