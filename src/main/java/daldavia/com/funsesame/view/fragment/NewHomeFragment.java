/*
 * Builds a shop home screen with a rotating image banner, category tiles and eight product grids,
 * and sends each tap to a product-list or product-detail screen. initView looks up every view by
 * id, makes this fragment the click and item-click listener, and starts the banner. initData must
 * run after it, because it fills the grids that initView found. initData sorts a fixed set of
 * products into eight per-section lists and gives each list to its own new adapter. onItemClick
 * later reads those same fields: it finds the tapped grid by its adapter and uses the tap position
 * as an index into the matching list.
 */
package daldavia.com.funsesame.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.model.javabean.Res.TestHomeRes;
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.ProductDetailsActivity;
import daldavia.com.funsesame.view.activity.ProductsListActivity;
import daldavia.com.funsesame.view.adapter.GuessAdapter;
import daldavia.com.funsesame.view.adapter.HotSellingAdapter;
import daldavia.com.funsesame.view.adapter.HuotuiAdapter;
import daldavia.com.funsesame.view.adapter.JianguoAdapter;
import daldavia.com.funsesame.view.adapter.LingshiAdapter;
import daldavia.com.funsesame.view.adapter.LuweiAdapter;
import daldavia.com.funsesame.view.adapter.ShenghuoAdapter;
import daldavia.com.funsesame.view.adapter.ShowProductsAdapter;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.customer.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the one click listener for every tile and the one item-click listener for all
 * eight grids. Both callbacks therefore tell their sources apart, onClick by view id and
 * onItemClick by adapter identity.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Adapters are kept in fields so onItemClick can compare parent.getAdapter() against each of
     * them by reference. initData replaces every one with a new instance each time it runs.
     */
    private HotSellingAdapter hotSellingAdapter;
    private HuotuiAdapter huotuiAdapter;
    private LingshiAdapter lingshiAdapter;
    private LuweiAdapter luweiAdapter;
    private JianguoAdapter jianguoAdapter;
    private ShenghuoAdapter shenghuoAdapter;
    private ShowProductsAdapter showProductsAdapter;
    private GuessAdapter guessAdapter;

    /**
     * Views are found in initView and stay null until it has run, so initData and onHiddenChanged
     * need initView to have been called first.
     */
    private Banner banner;
    private GridView hotSellingGv;
    private GridView showGv;
    private GridView guessGv;
    private GridView huotuiGv;
    private GridView lingshiGv;
    private GridView luweiGv;
    private GridView jianguoGv;
    private GridView shenghuoGv;
    private ImageView showImg;


    /**
     * Per-section product lists, cleared and refilled in initData. Each list is given to its
     * adapter through setList, and onItemClick indexes into the same list by tap position.
     */
    private List<TestHomeRes> hotSellingData = new ArrayList<>();
    private List<TestHomeRes> showData = new ArrayList<>();
    private List<TestHomeRes> guessData = new ArrayList<>();
    private List<TestHomeRes> huotuiData = new ArrayList<>();
    private List<TestHomeRes> lingshiData = new ArrayList<>();
    private List<TestHomeRes> luweiData = new ArrayList<>();
    private List<TestHomeRes> jianguoData = new ArrayList<>();
    private List<TestHomeRes> shenghuoData = new ArrayList<>();
    private List<TestHomeRes> testHomeResList = new ArrayList<>();


    /**
     * Banner image addresses and captions, paired by index: titles.get(i) goes with images.get(i).
     * Because they are static, every instance of this fragment shares and rewrites the same two
     * lists.
     */
    public static List<String> images = new ArrayList<>();
    public static List<String> titles = new ArrayList<>();
    /**
     * Category tiles. onClick sends each one to the product list with its own class id and title.
     */
    private LinearLayout closeLL;
    private LinearLayout foodLL;
    private LinearLayout applianceLL;
    private LinearLayout liveLL;
    private LinearLayout otherLL;
    private LinearLayout furnitureLL;

    /**
     * scrollView is scrolled back to the top whenever the fragment is shown again. Tapping
     * personal_title_editor opens CaActivity.
     */
    private ScrollView scrollView;
    private LinearLayout personal_title_editor;

    /**
     * Layout resource holding every id that initView looks up. If an id is missing from it,
     * findViewById returns null and the call after it throws.
     */
    @Override
    public int setLayout() {
        return R.layout.fragment_new_home;
    }

    /**
     * Only finds views, sets listeners, sets the header text and starts the banner. No product
     * data is bound here; that happens in initData.
     */
    @Override
    public void initView(View rootView) {

        ((TextView) rootView.findViewById(R.id.base_title_name)).setText("乐趣芝麻");
        // ll_phone and ll_meizhuang are not kept in fields. Only their listener matters, and
        // onClick tells them apart by view id.
        rootView.findViewById(R.id.ll_phone).setOnClickListener(this);
        rootView.findViewById(R.id.ll_meizhuang).setOnClickListener(this);
        scrollView = rootView.findViewById(R.id.scrollView);
        personal_title_editor = rootView.findViewById(R.id.personal_title_editor);
        personal_title_editor.setOnClickListener(this);

        // banner is configured at the end of this method, after images and titles have been
        // refilled.
        banner = rootView.findViewById(R.id.banner);
        closeLL = rootView.findViewById(R.id.ll_close);
        closeLL.setOnClickListener(this);
        foodLL = rootView.findViewById(R.id.ll_food);
        foodLL.setOnClickListener(this);
        applianceLL = rootView.findViewById(R.id.ll_appliance);
        applianceLL.setOnClickListener(this);

        liveLL = rootView.findViewById(R.id.ll_live);
        liveLL.setOnClickListener(this);
        otherLL = rootView.findViewById(R.id.ll_other);
        otherLL.setOnClickListener(this);
        furnitureLL = rootView.findViewById(R.id.ll_furniture);
        furnitureLL.setOnClickListener(this);


        //hot selling带广告
        showImg = rootView.findViewById(R.id.ad);
        hotSellingGv = rootView.findViewById(R.id.selling_gridview);
        // Every product grid reports item taps to onItemClick, including guessGv, whose listener
        // is set further down.
        hotSellingGv.setOnItemClickListener(this);
        hotSellingGv.setFocusable(false);
        showGv = rootView.findViewById(R.id.show_gridview);
        showGv.setOnItemClickListener(this);
        guessGv = rootView.findViewById(R.id.guess_gridview);

        huotuiGv = rootView.findViewById(R.id.huotui_gridview);
        huotuiGv.setOnItemClickListener(this);
        lingshiGv = rootView.findViewById(R.id.lingshi_gridview);
        lingshiGv.setOnItemClickListener(this);
        luweiGv = rootView.findViewById(R.id.luwei_gridview);
        luweiGv.setOnItemClickListener(this);
        jianguoGv = rootView.findViewById(R.id.jianguo_gridview);
        jianguoGv.setOnItemClickListener(this);
        shenghuoGv = rootView.findViewById(R.id.shenghuo_gridview);
        shenghuoGv.setOnItemClickListener(this);

        guessGv.setOnItemClickListener(this);

        //轮播图的数据，静态列表先清空以免重建时重复添加
        images.clear();
        titles.clear();
        // Three images here and three captions below. The two lists are kept the same length so
        // each banner index pairs an image with its caption.
        images.add("http://i4.bvimg.com/627798/ea34d86b319fe9a5.jpg");
        images.add("http://i4.bvimg.com/627798/f622553e529e7506.jpg");
        images.add("http://i4.bvimg.com/627798/b8d8f6180b1235f5.jpg");
        titles.add("51巅峰钜惠");
        titles.add("十大星级品牌联盟，全场2折起");
        titles.add("生命不是要超越别人，而是要超越自己。");

        // The banner hands each entry of images to this loader to draw.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        // Each page shows for 3000 ms while auto-play is on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        // start() is called last so the banner uses the images, titles and settings applied above.
        banner.start();

    }

    /**
     * Builds the fixed product data and binds each section's grid. The lists are cleared first, so
     * a view created again on the same fragment shows each item once.
     */
    @Override
    public void initData() {
        hotSellingData.clear();
        showData.clear();
        guessData.clear();
        huotuiData.clear();
        lingshiData.clear();
        luweiData.clear();
        jianguoData.clear();
        shenghuoData.clear();

        //按序号把测试商品分到各个栏目
        for (int i = 0; i < 47; i++) {
            // A new object is created for every index, but it is added to a list only inside a
            // matching case.
            TestHomeRes testHomeRes = new TestHomeRes();
            switch (i) {
                case 0:
                    // Ids are strings and are sent as the "id" extra to ProductDetailsActivity.
                    // Prices are display strings that already carry the currency sign.
                    testHomeRes.setId("4");
                    testHomeRes.setName("可口可乐");
                    testHomeRes.setPrice("￥3.00");
                    hotSellingData.add(testHomeRes);
                    break;
                case 1:
                    testHomeRes.setId("5");
                    testHomeRes.setName("雪碧");
                    testHomeRes.setPrice("￥2.00");
                    hotSellingData.add(testHomeRes);
                    break;
                case 2:
                    testHomeRes.setId("6");
                    testHomeRes.setName("怡泉苏打水");
                    testHomeRes.setPrice("￥3.50");
                    hotSellingData.add(testHomeRes);
                    break;


                case 3:
                    testHomeRes.setId("7");
                    testHomeRes.setName("后谷原味咖啡");
                    testHomeRes.setPrice("￥20.00");
                    showData.add(testHomeRes);
                    break;
                case 4:
                    testHomeRes.setId("8");
                    testHomeRes.setName("后谷特浓咖啡");
                    testHomeRes.setPrice("￥20.00");
                    showData.add(testHomeRes);
                    break;
                case 5:
                    testHomeRes.setId("9");
                    testHomeRes.setName("后谷摩卡");
                    testHomeRes.setPrice("￥35.80");
                    showData.add(testHomeRes);
                    break;
                case 6:
                    testHomeRes.setId("10");
                    testHomeRes.setName("后谷意大利咖啡条");
                    testHomeRes.setPrice("￥40.00");
                    showData.add(testHomeRes);
                    break;


                case 7:
                    testHomeRes.setId("11");
                    testHomeRes.setName("趵突泉芝麻香52度");
                    testHomeRes.setPrice("￥80.00");
                    guessData.add(testHomeRes);
                    break;
                case 8:
                    testHomeRes.setId("12");
                    testHomeRes.setName("趵突泉特娘39度");
                    testHomeRes.setPrice("￥100.00");
                    guessData.add(testHomeRes);
                    break;
                case 9:
                    testHomeRes.setId("13");
                    testHomeRes.setName("泉香358 38.5%vol");
                    testHomeRes.setPrice("￥280.00");
                    guessData.add(testHomeRes);
                    break;


                case 10:
                    testHomeRes.setId("75");
                    testHomeRes.setName("金百味小肉派");
                    testHomeRes.setPrice("￥3.00");
                    huotuiData.add(testHomeRes);
                    break;
                case 11:
                    testHomeRes.setId("81");
                    testHomeRes.setName("金百味小鱼派");
                    testHomeRes.setPrice("￥2.00");
                    huotuiData.add(testHomeRes);
                    break;
                case 12:
                    testHomeRes.setId("182");
                    testHomeRes.setName("金百味脆脆肠SL");
                    testHomeRes.setPrice("￥3.00");
                    huotuiData.add(testHomeRes);
                    break;


                case 13:
                    testHomeRes.setId("59");
                    testHomeRes.setName("开小差焦糖味爆米花45g");
                    testHomeRes.setPrice("￥3.33");
                    lingshiData.add(testHomeRes);
                    break;
                case 14:
                    testHomeRes.setId("94");
                    testHomeRes.setName("郭小帅土豆脆锅麻辣味100g");
                    testHomeRes.setPrice("￥3.33");
                    lingshiData.add(testHomeRes);
                    break;
                case 15:
                    testHomeRes.setId("96");
                    testHomeRes.setName("郭小帅东北老锅巴麻辣味100g");
                    testHomeRes.setPrice("￥3.33");
                    lingshiData.add(testHomeRes);
                    break;


                case 16:
                    testHomeRes.setId("56");
                    testHomeRes.setName("金厨娘泡脚凤爪45g");
                    testHomeRes.setPrice("￥2.00");
                    luweiData.add(testHomeRes);
                    break;
                case 17:
                    testHomeRes.setId("60");
                    testHomeRes.setName("金厨娘多味爪45g");
                    testHomeRes.setPrice("￥2.00");
                    luweiData.add(testHomeRes);
                    break;
                case 18:
                    testHomeRes.setId("67");
                    testHomeRes.setName("舌尖功夫麻辣味性感鸭锁骨25g");
                    testHomeRes.setPrice("￥2.50");
                    luweiData.add(testHomeRes);
                    break;
                case 19:
                    testHomeRes.setId("73");
                    testHomeRes.setName("金厨娘鸭腿");
                    testHomeRes.setPrice("￥7.00");
                    luweiData.add(testHomeRes);
                    break;
                case 20:
                    testHomeRes.setId("76");
                    testHomeRes.setName("金厨娘多味碎爪");
                    testHomeRes.setPrice("￥4.50");
                    luweiData.add(testHomeRes);
                    break;
                case 21:
                    testHomeRes.setId("87");
                    testHomeRes.setName("舌尖功夫麻辣味功夫小腿60g");
                    testHomeRes.setPrice("￥5.00");
                    luweiData.add(testHomeRes);
                    break;
                case 22:
                    testHomeRes.setId("95");
                    testHomeRes.setName("金厨娘野山椒凤爪");
                    testHomeRes.setPrice("￥4.50");
                    luweiData.add(testHomeRes);
                    break;
                case 23:
                    testHomeRes.setId("97");
                    testHomeRes.setName("德食好馋吖劲辣烤脖");
                    testHomeRes.setPrice("￥2.5");
                    luweiData.add(testHomeRes);
                    break;
                case 24:
                    testHomeRes.setId("178");
                    testHomeRes.setName("金厨娘多味双爪");
                    testHomeRes.setPrice("￥5.00");
                    luweiData.add(testHomeRes);
                    break;
                case 25:
                    testHomeRes.setId("90");
                    testHomeRes.setName("舌尖功夫麻辣味叱咤鸡爪50g");
                    testHomeRes.setPrice("￥5.00");
                    luweiData.add(testHomeRes);
                    break;
                case 26:
                    testHomeRes.setId("98");
                    testHomeRes.setName("德食好馋吖蜜汁烤脖");
                    testHomeRes.setPrice("￥2.50");
                    luweiData.add(testHomeRes);
                    break;
                case 27:
                    testHomeRes.setId("119");
                    testHomeRes.setName("舌尖功夫麻辣味七巧鸡翅尖");
                    testHomeRes.setPrice("￥5.00");
                    luweiData.add(testHomeRes);
                    break;
                case 28:
                    testHomeRes.setId("179");
                    testHomeRes.setName("金厨娘香辣翅");
                    testHomeRes.setPrice("￥7.00");
                    luweiData.add(testHomeRes);
                    break;
                case 29:
                    testHomeRes.setId("121");
                    testHomeRes.setName("舌尖功夫麻辣味疯狂鸭翅");
                    testHomeRes.setPrice("￥5.00");
                    luweiData.add(testHomeRes);
                    break;
                case 30:
                    testHomeRes.setId("180");
                    testHomeRes.setName("德食好馋吖黑鸭味烤脖SL");
                    testHomeRes.setPrice("￥2.50");
                    luweiData.add(testHomeRes);
                    break;


                case 31:
                    testHomeRes.setId("57");
                    testHomeRes.setName("新农村卤味花生");
                    testHomeRes.setPrice("￥6.00");
                    jianguoData.add(testHomeRes);
                    break;
                case 32:
                    testHomeRes.setId("63");
                    testHomeRes.setName("创明开心果");
                    testHomeRes.setPrice("￥30.80");
                    jianguoData.add(testHomeRes);
                    break;
                case 33:
                    testHomeRes.setId("69");
                    testHomeRes.setName("创明枣夹核桃");
                    testHomeRes.setPrice("￥26.70");
                    jianguoData.add(testHomeRes);
                    break;
                case 34:
                    testHomeRes.setId("71");
                    testHomeRes.setName("创明烤核桃");
                    testHomeRes.setPrice("￥21.70");
                    jianguoData.add(testHomeRes);
                    break;
                case 35:
                    testHomeRes.setId("120");
                    testHomeRes.setName("创明南瓜子仁");
                    testHomeRes.setPrice("￥15.00");
                    jianguoData.add(testHomeRes);
                    break;
                case 36:
                    testHomeRes.setId("122");
                    testHomeRes.setName("创明原味核桃仁");
                    testHomeRes.setPrice("￥28.20");
                    jianguoData.add(testHomeRes);
                    break;


                case 37:
                    testHomeRes.setId("58");
                    testHomeRes.setName("阳光大姐洗洁精1.1KG");
                    testHomeRes.setPrice("￥12.20");
                    shenghuoData.add(testHomeRes);
                    break;
                case 38:
                    testHomeRes.setId("77");
                    testHomeRes.setName("阳光大姐肥皂208gx6");
                    testHomeRes.setPrice("￥21.00");
                    shenghuoData.add(testHomeRes);
                    break;
                case 39:
                    testHomeRes.setId("86");
                    testHomeRes.setName("阳光大姐洗衣液2KG");
                    testHomeRes.setPrice("￥17.00");
                    shenghuoData.add(testHomeRes);
                    break;
                case 40:
                    testHomeRes.setId("88");
                    testHomeRes.setName("阳光大姐皂粉1068g");
                    testHomeRes.setPrice("￥12.00");
                    shenghuoData.add(testHomeRes);
                    break;
                case 41:
                    testHomeRes.setId("89");
                    testHomeRes.setName("阳光大姐皂粉");
                    testHomeRes.setPrice("￥18.30");
                    shenghuoData.add(testHomeRes);
                    break;
                case 42:
                    testHomeRes.setId("99");
                    testHomeRes.setName("阳光大姐洗衣粉260g");
                    testHomeRes.setPrice("￥2.33");
                    shenghuoData.add(testHomeRes);
                    break;
                case 43:
                    testHomeRes.setId("118");
                    testHomeRes.setName("阳光大姐洗衣粉560g");
                    testHomeRes.setPrice("￥5.00");
                    shenghuoData.add(testHomeRes);
                    break;
                case 44:
                    testHomeRes.setId("123");
                    testHomeRes.setName("阳光大姐洗衣粉1018g");
                    testHomeRes.setPrice("￥9.17");
                    shenghuoData.add(testHomeRes);
                    break;
                case 45:
                    testHomeRes.setId("181");
                    testHomeRes.setName("阳光大姐洗衣粉1518g");
                    testHomeRes.setPrice("￥13.83");
                    shenghuoData.add(testHomeRes);
                    break;


                default:
                    break;
            }

        }

        // New adapters are created on each call and the grids are switched to them. That keeps
        // onItemClick's reference checks matched to the instances the grids show.
        hotSellingAdapter = new HotSellingAdapter(context);

        showProductsAdapter = new ShowProductsAdapter(context);
        guessAdapter = new GuessAdapter(context);
        huotuiAdapter = new HuotuiAdapter(context);
        // Each grid gets its adapter first and then its section's list.
        huotuiGv.setAdapter(huotuiAdapter);
        huotuiAdapter.setList(huotuiData);

        lingshiAdapter = new LingshiAdapter(context);
        lingshiGv.setAdapter(lingshiAdapter);
        lingshiAdapter.setList(lingshiData);

        luweiAdapter = new LuweiAdapter(context);
        luweiGv.setAdapter(luweiAdapter);
        luweiAdapter.setList(luweiData);

        jianguoAdapter = new JianguoAdapter(context);
        jianguoGv.setAdapter(jianguoAdapter);
        jianguoAdapter.setList(jianguoData);

        shenghuoAdapter = new ShenghuoAdapter(context);
        shenghuoGv.setAdapter(shenghuoAdapter);
        shenghuoAdapter.setList(shenghuoData);


        // The order of binding across sections does not matter, because each grid has its own
        // adapter and its own list.
        guessGv.setAdapter(guessAdapter);
        guessAdapter.setList(guessData);
        hotSellingGv.setAdapter(hotSellingAdapter);
        hotSellingAdapter.setList(hotSellingData);
        showGv.setAdapter(showProductsAdapter);
        showProductsAdapter.setList(showData);

        // Loads a bundled mipmap image into the ad view that sits with the hot-selling section.
        Glide.with(context).load(R.mipmap.banner_centre).into(showImg);


    }

    /**
     * Works by view id. Each category tile opens ProductsListActivity with a string classId and a
     * title for that list; for example, ll_food sends classId "5" with its title.
     * personal_title_editor opens CaActivity with no extras. Any other id falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_appliance:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "6").putExtra("title", "家用电器"));
                break;

            case R.id.ll_close:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "1").putExtra("title", "服装鞋帽"));
                break;

            case R.id.ll_food:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "5").putExtra("title", "食品超市"));
                break;

            case R.id.ll_furniture:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "7").putExtra("title", "家具建材"));
                break;

            case R.id.ll_live:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "8").putExtra("title", "生活家居"));
                break;
            case R.id.ll_meizhuang:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "9").putExtra("title", "美妆个护"));
                break;
            case R.id.ll_other:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "11").putExtra("title", "其他分类"));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(context, ProductsListActivity.class).putExtra("classId", "10").putExtra("title", "手机数码"));
                break;
            case R.id.personal_title_editor:
                startActivity(new Intent(context, CaActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Only passes the result to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * Nothing is reloaded on resume. Section data is built only in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when a fragment transaction hides or shows this fragment. When it becomes visible
     * again the page scrolls back to the top; hiding leaves the scroll position alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Only calls the base class. images and titles are static, so they keep their contents after
     * destroy until the next initView clears them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Finds the tapped grid by comparing its adapter by reference with each adapter field. Every
     * field holds a distinct instance, so at most one branch runs. position is used as an index
     * into the list given to that adapter, so the list must still hold its items in the order they
     * were bound.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs which adapter the tapped grid holds.
        Log.d("NewHomeFragment", "parent:" + parent.getAdapter());
        if (parent.getAdapter() == hotSellingAdapter) {
            // Only the product id goes into the intent, under the "id" key. The same pattern
            // repeats below for each section's list.
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", hotSellingData.get(position).getId()));
        }
        if (parent.getAdapter() == showProductsAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", showData.get(position).getId()));
        }
        if (parent.getAdapter() == guessAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", guessData.get(position).getId()));
        }
        if (parent.getAdapter() == huotuiAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", huotuiData.get(position).getId()));
        }
        if (parent.getAdapter() == lingshiAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", lingshiData.get(position).getId()));
        }
        if (parent.getAdapter() == luweiAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", luweiData.get(position).getId()));
        }
        if (parent.getAdapter() == jianguoAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", jianguoData.get(position).getId()));
        }
        if (parent.getAdapter() == shenghuoAdapter) {
            startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("id", shenghuoData.get(position).getId()));
        }
    }


}
