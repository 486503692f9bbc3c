/*
 * Hosts the app's four bottom tabs (home, categories, shopping cart and profile) as fragments
 * stacked in one container, with one fragment shown and the others hidden. Tab clicks, the cart
 * fragment's OnLookingClick callback and a JumpEvent whose message contains "MainActivity" all go
 * through setIndex. setIndex resets every icon and label, highlights the chosen tab and swaps
 * which fragment is visible. currentTabIndex is the shared state that tells it which fragment to
 * hide. Leaving takes two back presses within 2 seconds, and the second also asks
 * ActivityManagement to finish all activities.
 */
package daldavia.com.funsesame.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.controller.utils.ActivityManagement;
import daldavia.com.funsesame.controller.utils.StatusBarUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.JumpEvent;
import daldavia.com.funsesame.view.fragment.ClassificationFragment;
import daldavia.com.funsesame.view.fragment.MyFragment;
import daldavia.com.funsesame.view.fragment.NewHomeFragment;
import daldavia.com.funsesame.view.fragment.ShoppingCartFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created with the field rather than in initTabs so onCreate can attach its listener and
     * initTabs can add this same instance at index 2.
     */
    private ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();

    private ImageView homeIv, classificationIv, shoppingcartIv, myIv;

    private TextView homeTv, classificationTv, shoppingcartTv, myTv;

    /**
     * List order must match the tab indices 0 to 3 used by onClick and setIndex.
     */
    private List<Fragment> fragmentsList;

    /**
     * Index of the fragment now shown; setIndex hides this one before showing another.
     */
    private int currentTabIndex;

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        // No fragments are restored from a saved state: initTabs adds the four tabs anew.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            int lightMode = StatusBarUtil.StatusBarLightMode(this);
            if (lightMode > 0) {
                StatusBarUtil.StatusBarLightMode(this, lightMode);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        initView();
        // Set after initView, so the cart instance already sits in fragmentsList; the callback
        // switches to the home tab.
        shoppingCartFragment.setOnLookingClick(new ShoppingCartFragment.OnLookingClick() {
            @Override
            public void onClick(View v) {
                setIndex(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_home:
                setIndex(0);
                break;
            case R.id.ll_classification:
                setIndex(1);
                break;
            case R.id.ll_shoppingcart:
                setIndex(2);
                break;
            case R.id.ll_my:
                setIndex(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: firstTime 0, press at 10000 ms gives a gap above 2000, so the toast shows and
        // firstTime becomes 10000. A press at 11500 (gap 1500) exits, while one at 12500 shows the
        // toast again.
        if ((secondTime - firstTime) > 2000) {
            Tools.showToast(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
            ActivityManagement.getAppManager().finishAllActivity();
        }
    }

    private void initView(){
        homeIv = findViewById(R.id.iv_home);
        classificationIv = findViewById(R.id.iv_classification);
        shoppingcartIv = findViewById(R.id.iv_shoppingcart);
        myIv = findViewById(R.id.iv_my);

        homeTv = findViewById(R.id.tv_home);
        classificationTv = findViewById(R.id.tv_classification);
        shoppingcartTv = findViewById(R.id.tv_shoppingcart);
        myTv = findViewById(R.id.tv_my);

        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_classification).setOnClickListener(this);
        findViewById(R.id.ll_shoppingcart).setOnClickListener(this);
        findViewById(R.id.ll_my).setOnClickListener(this);

        initTabs();
    }

    private void initTabs(){
        fragmentsList = new ArrayList<Fragment>();

        NewHomeFragment homeFragment = new NewHomeFragment();
        ClassificationFragment classificationFragment = new ClassificationFragment();
        MyFragment myFragment = new MyFragment();

        fragmentsList.add(homeFragment);
        fragmentsList.add(classificationFragment);
        fragmentsList.add(shoppingCartFragment);
        fragmentsList.add(myFragment);

        // All four fragments are added in one transaction with only home visible, so later tab
        // switches only change visibility.
        getSupportFragmentManager().beginTransaction().add(R.id.main_body, homeFragment)
                .add(R.id.main_body, classificationFragment)
                .add(R.id.main_body, shoppingCartFragment)
                .add(R.id.main_body, myFragment)
                .hide(classificationFragment)
                .hide(shoppingCartFragment)
                .hide(myFragment)
                .show(homeFragment)
                .commit();

        // Resetting and then highlighting home keeps the tab bar matching the shown fragment and
        // the value stored in currentTabIndex.
        resetTabs();

        setBackground(homeIv, R.mipmap.home_selected);
        setTvColor(homeTv, R.color.tab_text_selected);
        currentTabIndex = 0;
    }

    public void setIndex(int index) {
        // The transaction is only committed when the index changes; selecting the current tab just
        // repaints the tab bar.
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();

        resetTabs();

        // Valid indices are 0 to 3; any other value leaves every tab unhighlighted, and
        // fragmentsList.get then throws IndexOutOfBoundsException.
        switch (index) {
            case 0:
                setBackground(homeIv, R.mipmap.home_selected);
                setTvColor(homeTv, R.color.tab_text_selected);
                break;
            case 1:
                setBackground(classificationIv, R.mipmap.class_selected);
                setTvColor(classificationTv, R.color.tab_text_selected);
                break;
            case 2:
                setBackground(shoppingcartIv, R.mipmap.car_selected);
                setTvColor(shoppingcartTv, R.color.tab_text_selected);
                break;
            case 3:
                setBackground(myIv, R.mipmap.my_selected);
                setTvColor(myTv, R.color.tab_text_selected);
                break;
        }
        // The old fragment is hidden before the new one is shown, and a fragment the manager lacks
        // is added first. commitAllowingStateLoss avoids the IllegalStateException that commit
        // raises after the state has been saved.
        if (currentTabIndex != index) {
            trx.hide(fragmentsList.get(currentTabIndex));
            if (!fragmentsList.get(index).isAdded()) {
                trx.add(R.id.main_body, fragmentsList.get(index));
            }
            trx.show(fragmentsList.get(index)).commitAllowingStateLoss();
        }
        currentTabIndex = index;
    }

    private void resetTabs() {
        setBackground(homeIv, R.mipmap.home_nomal);
        setBackground(classificationIv, R.mipmap.class_nomal);
        setBackground(shoppingcartIv, R.mipmap.car_nomal);
        setBackground(myIv, R.mipmap.my_nomal);

        setTvColor(homeTv, R.color.tab_text_normal);
        setTvColor(classificationTv, R.color.tab_text_normal);
        setTvColor(shoppingcartTv, R.color.tab_text_normal);
        setTvColor(myTv, R.color.tab_text_normal);
    }

    private void setBackground(ImageView view, int drawable) {
        view.setBackgroundResource(drawable);
    }

    /**
     * The int is a color resource id, resolved through ContextCompat for this activity.
     */
    private void setTvColor(TextView view, int drawable) {
        view.setTextColor(ContextCompat.getColor(this, drawable));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus's default delivers the event on the thread that posted
     * it.
     */
    @Subscribe
    public void onEvent(JumpEvent event) {
        //收到跳转事件，切换到首页
        if (event.getmMsg().contains("MainActivity")){
            setIndex(0);
        }
    }
}
