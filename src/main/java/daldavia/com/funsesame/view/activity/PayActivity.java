/*
 * Pays for one order. The order number and amount come from the intent and are shown, the user
 * picks a payment way, and the pay button posts that way and the order id to the signature
 * endpoint. The reply's query string is handed to the Alipay SDK's PayTask on a new thread. The
 * result comes back as a message to mHandler on the main thread, which shows the outcome and
 * closes the screen. Only the Alipay row changes the selection; the other three rows show a
 * not-yet-open notice.
 */
package daldavia.com.funsesame.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.AuthResult;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.PayResult;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.controller.utils.dialog.DialogUtils;
import daldavia.com.funsesame.model.javabean.Res.AliPayRes;
import daldavia.com.funsesame.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes that tell mHandler which kind of SDK result msg.obj carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private LinearLayout base_title_blue_back;
    private LinearLayout  mAliPayLL ,mWxPayLL,mKlyPayLL, mUnionPayLL;
    private TextView title ,mOrderIdTv, mPriceTv;
    private ImageView mAliPayIv, mWxPayIv, mKlyPayIv, mUnionPayIv;
    /**
     * Starts at "1", so Alipay is already the chosen way before any row is tapped.
     */
    private String orderPayWay = "1"; //1:alipay 2:wxpay 3:kly 4:union
    /**
     * The order id sent to the server. The number shown on screen comes from the separate
     * "orderNumber" extra.
     */
    private String orderId;

    private Double price;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Closes the loading dialog that alPay opened before starting the payment
                    // thread.
                    DialogUtils.DismissLoadingDialog();
                    // msg.obj is the map returned by payV2, wrapped in PayResult so its status and
                    // result can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    // The screen closes after either outcome, so a failed payment also returns to
                    // the previous screen.
                    finish();
                    break;
                }
                case SDK_AUTH_FLAG: {
                    DialogUtils.DismissLoadingDialog();
                    // AuthResult is built with true as its second argument. Success needs both the
                    // status and the result code to match, and the auth code is shown in either
                    // case.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_blue_back:
                finish();
                break;
            // Only this row changes the selected way. The three rows below leave orderPayWay as it
            // is and just show a notice.
            case R.id.pay_ll_alipay:
                selectedAlpay();
                break;
            case R.id.pay_ll_wx:
                Tools.showToast(PayActivity.this,"暂未开放");
                break;
            case R.id.pay_ll_kly:
                Tools.showToast(PayActivity.this,"暂未开放");
                break;
            case R.id.pay_ll_yl:
                Tools.showToast(PayActivity.this,"暂未开放");
                break;
            case R.id.pay:
                if (TextUtils.isEmpty(orderPayWay)) {
                    Tools.showToast(PayActivity.this,"请选择支付方式");
                    return;
                }
                paySignaturePost();
                break;

        }
    }

    private void initData() {
        title.setText("支付");
        orderId = getIntent().getStringExtra("orderId");
        // A missing "money" extra gives 0.0, so the price label is then built from zero.
        price = getIntent().getDoubleExtra("money",0.0);
        String orderNumber = getIntent().getStringExtra("orderNumber");
        // A missing order number is replaced by an empty string before it reaches the view.
        mOrderIdTv.setText(orderNumber==null?"":orderNumber);
        mPriceTv.setText("￥" + Tools.getTwoDecimalPointString(price));
    }

    /**
     * Binds the views and registers this activity as click listener for the back button, the four
     * payment rows and the pay button. It runs before initData, which writes into title,
     * mOrderIdTv and mPriceTv.
     */
    private void initView() {

        title = findViewById(R.id.title_name);
        //顶部返回按钮
        base_title_blue_back = findViewById(R.id.base_title_blue_back);
        base_title_blue_back.setOnClickListener(this);


        mAliPayLL = findViewById(R.id.pay_ll_alipay);
        mWxPayLL = findViewById(R.id.pay_ll_wx);
        mKlyPayLL = findViewById(R.id.pay_ll_kly);
        mUnionPayLL = findViewById(R.id.pay_ll_yl);
        mAliPayLL.setOnClickListener(this);
        mWxPayLL.setOnClickListener(this);
        mKlyPayLL.setOnClickListener(this);
        mUnionPayLL.setOnClickListener(this);

        mOrderIdTv = findViewById(R.id.order_id);
        mPriceTv = findViewById(R.id.order_price);

        mAliPayIv = findViewById(R.id.pay_iv_alipay_select);
        mWxPayIv = findViewById(R.id.pay_iv_wx_select);
        mKlyPayIv = findViewById(R.id.pay_iv_kly_select);
        mUnionPayIv = findViewById(R.id.pay_iv_yl_select);

        findViewById(R.id.pay).setOnClickListener(this);
    }

    /**
     * Stores code "1", shows the selected image on the Alipay row and the unselected image on the
     * other three, so exactly one row looks chosen.
     */
    private void selectedAlpay() {
        orderPayWay = "1";
        mWxPayIv.setImageResource(R.mipmap.unselected);
        mAliPayIv.setImageResource(R.mipmap.selected);
        mKlyPayIv. setImageResource(R.mipmap.unselected);
        mUnionPayIv.setImageResource(R.mipmap.unselected);
    }

    private void selectedWxpay() {
        orderPayWay = "2";
        mWxPayIv.setImageResource(R.mipmap.selected);
        mAliPayIv.setImageResource(R.mipmap.unselected);
        mKlyPayIv. setImageResource(R.mipmap.unselected);
        mUnionPayIv.setImageResource(R.mipmap.unselected);
    }

    private void selectedKlypay() {
        orderPayWay = "3";
        mWxPayIv.setImageResource(R.mipmap.unselected);
        mAliPayIv.setImageResource(R.mipmap.unselected);
        mKlyPayIv. setImageResource(R.mipmap.selected);
        mUnionPayIv.setImageResource(R.mipmap.unselected);
    }

    private void selectedUnionpay() {
        orderPayWay = "4";
        mWxPayIv.setImageResource(R.mipmap.unselected);
        mAliPayIv.setImageResource(R.mipmap.unselected);
        mKlyPayIv. setImageResource(R.mipmap.unselected);
        mUnionPayIv.setImageResource(R.mipmap.selected);
    }

    /**
     * 支付宝支付业务
     */
    private void alPay(final String orderInfo) {
        // The loading dialog stays up until mHandler receives the payment result and dismisses it.
        DialogUtils.startLoadingDialog(this);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付支付结果
                Map<String, String> result = alipay.payV2(orderInfo,true);
                // The result map is posted to mHandler under SDK_PAY_FLAG, so it is handled back
                // on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        // payV2 returns its result directly, so it waits for the payment flow to finish; running
        // it on this new thread keeps that wait off the main thread.
        payThread.start();
    }

    /**
     * 支付宝签名
     */
    private void paySignaturePost(){
        // Posts the chosen way and the order id as the two request fields.
        Map<String,Object> map = new HashMap<>();
        map.put("order_payway", orderPayWay);
        map.put("order_id", orderId);
        Http.getInstance().postWithHeader(PayActivity.this, map, ConstantURL.PAY_SIGNATURE_POST, new Http.HttpRequestCallBack() {
            @Override
            public void onError(int errCode, String message) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                // On code 1, the reply's query field is the order string passed straight to alPay.
                if (code == 1) {//成功
                    AliPayRes res = Http.getGson().fromJson(json, AliPayRes.class);
                    alPay(res.getQuery());
                } else if (code == 101) { //登录状态错误
                    Tools.showToast(PayActivity.this, json);
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(PayActivity.this, LoginActivity.class));
                } else {
                    // Any other code only shows the reply text, and no payment is started.
                    Tools.showToast(PayActivity.this, json);
                }
            }
        });
    }
}
