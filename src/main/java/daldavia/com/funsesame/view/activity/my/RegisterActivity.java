/*
 * Drives one phone-verification form that registration and password reset share. The constructor
 * fixes the layout, title, both server paths and the success text. onCreate shows that layout and
 * wires the clicks, and onClick routes each tap. The send-code button checks the phone, then asks
 * for a code. The submit button checks phone, code and password length, then posts all three. A
 * reply with code 1 counts as success; any other code shows the returned json text, and onError
 * shows nothing.
 */
package daldavia.com.funsesame.view.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a member: a verification code is sent to the phone, then phone, code and password are
 * posted. The screen closes after a successful registration.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView, so they stay null until onCreate has run; onClick reads them and relies
     * on that order.
     */
    private EditText mPhone, mCode, mPwd;
    /**
     * Set once through the protected constructor, so one instance always uses the same layout,
     * paths and texts.
     */
    private final int layout;
    private final String title, sendCodePath, submitPath, doneText;

    public RegisterActivity() {
        // The system creates the screen through this no-argument constructor, which picks the
        // registration settings.
        this(R.layout.activity_register, "注册", ConstantURL.SEND_CODE, ConstantURL.USER_REGISTER, "注册成功");
    }

    /**
     * ForgetPWDActivity is the same form posted to the forgotten-password paths.
     */
    protected RegisterActivity(int layout, String title, String sendCodePath, String submitPath, String doneText) {
        this.layout = layout;
        this.title = title;
        this.sendCodePath = sendCodePath;
        this.submitPath = submitPath;
        this.doneText = doneText;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the findViewById calls there search this layout.
        setContentView(layout);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(title);
        findViewById(R.id.base_title_blue_back).setOnClickListener(this);
        mPhone = findViewById(R.id.register_phone);
        mCode = findViewById(R.id.register_code);
        mPwd = findViewById(R.id.register_pwd);
        findViewById(R.id.register_send_code).setOnClickListener(this);
        findViewById(R.id.register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids wired in initView are handled; a tap on any other view does nothing.
        switch (v.getId()) {
            case R.id.base_title_blue_back:
                finish();
                break;
            case R.id.register_send_code:
                // No code request goes out unless checkPhone passes.
                if (checkPhone()) {
                    sendCode();
                }
                break;
            case R.id.register_submit:
                // Checks run in a fixed order and stop at the first failure, so only one message
                // shows: phone, then code, then empty password, then length.
                if (checkPhone()) {
                    if (TextUtils.isEmpty(mCode.getText().toString())) {
                        Tools.showToast(this, "请输入验证码!");
                    } else if (TextUtils.isEmpty(mPwd.getText().toString())) {
                        Tools.showToast(this, "请输入密码!");
                    } else if (mPwd.getText().toString().length() > 20 ||
                            mPwd.getText().toString().length() < 6) {
                        // Accepted lengths are 6 to 20 chars inclusive: a 5- or 21-char password
                        // lands here, while 6 and 20 go on to register().
                        Tools.showToast(this, "请输入6至20位密码!");
                    } else {
                        register();
                    }
                }
                break;
        }
    }

    /**
     * The same phone checks as the login screen: not empty, 11 characters starting with "1".
     */
    private boolean checkPhone() {
        // Only emptiness, length and the first character are checked. An 11-char value starting
        // with "1" passes; a 10-char one, or one starting with "2", gets the second message.
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Tools.showToast(this, "请输入手机号码!");
            return false;
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            Tools.showToast(this, "请输入正确的手机号码!");
            return false;
        }
        return true;
    }

    private void sendCode() {
        // The phone is appended straight to sendCodePath, so the path must end where the number
        // belongs.
        Http.getInstance().getNoBodySendCode(this, sendCodePath + mPhone.getText().toString(), new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                // Code 1 means the code was sent; for any other code the json text is shown as the
                // message.
                if (code == 1) {
                    Tools.showToast(RegisterActivity.this, "验证码已发送");
                } else {
                    Tools.showToast(RegisterActivity.this, json);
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

    private void register() {
        // The phone goes out under member_name. Registration and password reset post the same
        // three keys, and only submitPath differs.
        Map<String, String> map = new HashMap<>();
        map.put("member_name", mPhone.getText().toString());
        map.put("member_password", mPwd.getText().toString());
        map.put("code", mCode.getText().toString());
        Http.getInstance().postNoHeader(this, map, submitPath, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                // Only code 1 closes the screen, showing the success text for this form; otherwise
                // the entered values stay for another try.
                if (code == 1) {
                    Tools.showToast(RegisterActivity.this, doneText);
                    finish();
                } else {
                    Tools.showToast(RegisterActivity.this, json);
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
