/*
 * Login screen that checks a phone number and password on the device, posts them to the sign-in
 * endpoint, and on success stores the returned token and the phone number in shared preferences
 * before closing. It also opens the registration and password-reset screens, makes the status bar
 * transparent on Android 6.0 and later, and rounds the logo through Glide. While it exists it
 * listens on EventBus for the string "closeLoginActivity" and finishes when that arrives.
 * Registration happens in onCreate and is paired with unregistration in onDestroy.
 */
package daldavia.com.funsesame.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.GlideRoundTransform;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SP;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.StatusBarUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.model.javabean.Res.LoginRes;
import daldavia.com.funsesame.view.activity.my.ForgetPWDActivity;
import daldavia.com.funsesame.view.activity.my.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.et_login_accept)
    EditText etLoginAccept;
    @BindView(R.id.et_login_psw)
    EditText etLoginPsw;
    @BindView(R.id.btn_login_submit)
    Button btnLoginSubmit;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.change_pwd)
    TextView changePWD;
    @BindView(R.id.login_logo)
    ImageView loginLogo;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);//绑定ButterKnife
        EventBus.getDefault().register(this);//订阅事件源EventBus
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            // A positive result from the one-argument StatusBarLightMode is passed to its
            // two-argument form; otherwise the platform light-status-bar flag is set, which gives
            // dark status-bar icons while keeping the full-screen layout.
            int lightMode = StatusBarUtil.StatusBarLightMode(this);
            if (lightMode > 0) {
                StatusBarUtil.StatusBarLightMode(this, lightMode);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        //设置logo布局
        Glide.with(this).load(R.mipmap.login_logo).transform(new GlideRoundTransform(this)).into(loginLogo);

    }

    /**
     * One handler serves all three views listed in the annotation, which ButterKnife wires up
     * during bind.
     */
    @OnClick({R.id.btn_login_submit, R.id.register, R.id.change_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_submit:
                login();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.change_pwd:
                startActivity(new Intent(this, ForgetPWDActivity.class));
                break;
        }
    }
    //Activity销毁时取消订阅
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //需要处理的事件
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only "closeLoginActivity" acts; any other string posted on the bus is ignored. The MAIN
        // thread mode makes finish run on the UI thread.
        switch (event) {
            case "closeLoginActivity":
                finish();
                break;
        }
    }

    private void login() {
        // The map is filled before validation; the passing branches put the same keys again with
        // the same text.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("member_name", etLoginAccept.getText().toString());
        loginMap.put("member_password", etLoginPsw.getText().toString());
        // Phone checks run in order: not empty, then exactly 11 characters starting with "1".
        // Example: "13800000000" passes, while "23800000000" or a 10-digit number is rejected.
        if (TextUtils.isEmpty(etLoginAccept.getText().toString())) {
            Tools.showToast(this, "请输入手机号码!");
        } else if (etLoginAccept.getText().toString().length() != 11 ||
                !etLoginAccept.getText().toString().startsWith("1")) {
            Tools.showToast(this, "请输入正确的手机号码!");
        } else {
            loginMap.put("member_name", etLoginAccept.getText().toString());
            if (TextUtils.isEmpty(etLoginPsw.getText())) {
                Tools.showToast(this, "请输入密码!");
            } else if (etLoginPsw.getText().toString().length() > 20 ||
                    etLoginPsw.getText().toString().length() < 6) {
                // Password length must be between 6 and 20 inclusive, so 5 or 21 characters are
                // rejected.
                Tools.showToast(this, "请输入6至20位密码!");
            } else {
                loginMap.put("member_password", etLoginPsw.getText().toString());
                // Sent without the auth header, since no token is stored before login.
                Http.getInstance().postNoHeader(this, loginMap, ConstantURL.USER_SIGN, new Http.HttpRequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccessful(int code, String json) {
                        // On code 1 the member token and the typed phone are saved under the SP
                        // keys, then the screen finishes back to its caller.
                        if (code == 1) {
                            LoginRes res = Http.getGson().fromJson(json, LoginRes.class);
                            SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN_STRING, res.getQuery().getMember_token());
                            SharedPreferencesUtil.getInstance().setPrefString(SP.USER_PHONE_STRING, etLoginAccept.getText().toString());
                            finish();
                        } else if (code != 101) {
                            Tools.showToast(LoginActivity.this, json);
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
    }
}
