/*
 * Runs the personal tab. It switches between the logged-in and logged-out panels each time the tab
 * resumes, sends taps on its rows to other activities, and offers two hotline calls through one
 * shared confirm dialog. The order rows all open OrderListActivity and differ only by an int
 * "type" extra. Rows for orders and addresses check Tools.isLogin first and show a toast instead
 * when no one is logged in. About, partner, settings, login and register open without a check.
 */
package daldavia.com.funsesame.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.controller.utils.SP;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.view.activity.AboutActivity;
import daldavia.com.funsesame.view.activity.AddressManagerActivity;
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.activity.OrderListActivity;
import daldavia.com.funsesame.view.activity.PartnerActivity;
import daldavia.com.funsesame.view.activity.my.RegisterActivity;
import daldavia.com.funsesame.view.activity.my.SettingActivity;
import daldavia.com.funsesame.view.base.BaseFragment;
import daldavia.com.funsesame.view.customer.view.ConfirmDialog;

/**
 * 我的  fragment
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mLoginLL;
    private LinearLayout mUnLoginLL;
    private TextView userPhone;
    private ConfirmDialog confirmDialog;
    /**
     * Shown in the dialog text and dialed through a tel: URI when the user confirms.
     */
    private final String kefu = "0400-00000000";
    private final String rengong = "0400-00000000";

    @Override
    public int setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {

        TextView title_tv = view.findViewById(R.id.base_title_name);
        title_tv.setText("我的");
        userPhone = view.findViewById(R.id.my_id);
        mLoginLL = view.findViewById(R.id.login);
        mUnLoginLL = view.findViewById(R.id.un_login);
        view.findViewById(R.id.personal_title_editor).setOnClickListener(this);
        view.findViewById(R.id.my_ll_aboutus).setOnClickListener(this);
        view.findViewById(R.id.my_ll_partner).setOnClickListener(this);
        view.findViewById(R.id.to_login).setOnClickListener(this);
        view.findViewById(R.id.to_register).setOnClickListener(this);
        view.findViewById(R.id.my_ll_address).setOnClickListener(this);
        view.findViewById(R.id.evaluate_waiting).setOnClickListener(this);
        view.findViewById(R.id.pay_waiting).setOnClickListener(this);
        view.findViewById(R.id.get_waiting).setOnClickListener(this);
        view.findViewById(R.id.my_order).setOnClickListener(this);
        view.findViewById(R.id.my_ll_server).setOnClickListener(this);
        view.findViewById(R.id.my_ll_tel).setOnClickListener(this);
        view.findViewById(R.id.my_ll_setting).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // One dialog is built here and reused by both hotline rows, so it exists before any click
        // handler can show it.
        confirmDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type 5 is passed here, 4 for pay_waiting and 0 for my_order. The login check is
            // written inline because goActivityLogin cannot add an extra.
            case R.id.get_waiting://待收货
                if (Tools.isLogin())
                    startActivity(new Intent(context, OrderListActivity.class).putExtra("type", 5));
                else Tools.showToast(context, "未登录账号");
                break;
            case R.id.my_ll_aboutus: //关于
                startActivity(new Intent(context, AboutActivity.class));

                break;
            case R.id.my_ll_address://收货地址
                // Uses goActivityLogin, which does the same login check for targets that need no
                // extras.
                goActivityLogin(AddressManagerActivity.class);
                break;
            case R.id.my_ll_partner: //合伙人
                startActivity(new Intent(context, PartnerActivity.class));
                break;
            case R.id.my_ll_server: //客服热线
                // The text and the yes handler are set again on every show. The handler left by
                // the other hotline row is replaced, so the number dialed always matches the row
                // tapped.
                confirmDialog.show();
                confirmDialog.setDialogText(context, String.format("是否拨打服务热线：%s", kefu));//设置提示内容
                confirmDialog.setyesClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_CALL places the call directly instead of opening the dialer;
                        // Android only allows this once the CALL_PHONE permission has been
                        // granted.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + kefu));
                        startActivity(intent);
                        // Dismissed after the call is started so the dialog is gone when the user
                        // comes back.
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.my_ll_setting: //设置
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.my_ll_tel: //人工热线
                confirmDialog.show();
                confirmDialog.setDialogText(context, String.format("是否拨打客服热线：%s", rengong));//设置提示内容
                confirmDialog.setyesClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + rengong));
                        startActivity(intent);
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.my_order: //全部订单
                if (Tools.isLogin())
                    startActivity(new Intent(context, OrderListActivity.class).putExtra("type", 0));
                else Tools.showToast(context, "未登录账号");
                break;
            case R.id.pay_waiting://待付款
                if (Tools.isLogin())
                    startActivity(new Intent(context, OrderListActivity.class).putExtra("type", 4));
                else Tools.showToast(context, "未登录账号");
                break;
            case R.id.personal_title_editor:
                startActivity(new Intent(context, CaActivity.class));
                break;
            // Login and register open without any check, since they are the way to get logged in.
            case R.id.to_login: { //登录
                startActivity(new Intent(context, LoginActivity.class));
            }
            break;
            case R.id.to_register: { //注册
                startActivity(new Intent(context, RegisterActivity.class));
            }
            break;

        }

    }


    /**
     * The body is empty, so any item click routed here does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or settings shows the panel that matches
        // the current login state.
        initLogin();
    }

    //登陆成功刷新
    private void initLogin() {
        if (Tools.isLogin()) {
            mUnLoginLL.setVisibility(View.GONE);
            mLoginLL.setVisibility(View.VISIBLE);
            // Reads the saved phone from shared preferences under SP.USER_PHONE_STRING; an empty
            // string is shown if none is stored.
            userPhone.setText(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_PHONE_STRING, ""));
        } else {
            mUnLoginLL.setVisibility(View.VISIBLE);
            mLoginLL.setVisibility(View.GONE);
        }
    }

    //判断是否登录跳转
    private void goActivityLogin(Class<?> cls) {
        // Opens the given activity only when logged in, and passes no extras.
        if (Tools.isLogin())
            startActivity(new Intent(context, cls));
        else Tools.showToast(context, "未登录账号");
    }
}
