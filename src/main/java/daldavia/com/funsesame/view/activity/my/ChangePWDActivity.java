/*
 * Password change form. onClick validates the two fields, then changePwd posts old_password and
 * new_password with the member token through Http and reacts to the reply code. Code 1 toasts the
 * server's message. Code 101 wipes all saved preferences, opens LoginActivity and toasts msg. Any
 * other code only toasts msg. onStart, onError and onFinished do nothing, so a network failure
 * leaves the form as it was.
 */
package daldavia.com.funsesame.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in member's password. The screen closes after a successful change.
 */
public class ChangePWDActivity extends BaseActivity implements View.OnClickListener {
    private EditText mOldPwd, mNewPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("修改密码");
        findViewById(R.id.base_title_blue_back).setOnClickListener(this);
        mOldPwd = findViewById(R.id.change_old_pwd);
        mNewPwd = findViewById(R.id.change_new_pwd);
        findViewById(R.id.change_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_blue_back:
                finish();
                break;
            case R.id.change_submit:
                // The old password only needs to be non-empty. The new one must be 6 to 20
                // characters inclusive, so 5 or 21 fails while 6 or 20 passes. Only the first
                // failing rule is toasted.
                if (TextUtils.isEmpty(mOldPwd.getText().toString())) {
                    Tools.showToast(this, "请输入原密码!");
                } else if (mNewPwd.getText().toString().length() > 20 ||
                        mNewPwd.getText().toString().length() < 6) {
                    Tools.showToast(this, "请输入6至20位新密码!");
                } else {
                    changePwd();
                }
                break;
        }
    }

    private void changePwd() {
        // postWithHeader turns this map into a JSON object with Gson, so the keys become the
        // body's field names.
        Map<String, String> map = new HashMap<>();
        map.put("old_password", mOldPwd.getText().toString());
        map.put("new_password", mNewPwd.getText().toString());
        // postWithHeader adds the saved member token as a header. Nothing blocks the form while
        // the request runs, so each tap of submit queues another request.
        Http.getInstance().postWithHeader(this, map, ConstantURL.CHANGE_PWD, new Http.HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessful(int code, String json) {
                if (code == 1) {
                    // On success the whole reply comes back; its msg is the server's own text.
                    JsonObject res = Http.getGson().fromJson(json, JsonObject.class);
                    Tools.showToast(ChangePWDActivity.this, res.get("msg").getAsString());
                    finish();
                } else if (code == 101) {
                    // Code 101 is handled as a lost login: every saved key, the token included, is
                    // removed before the login screen opens.
                    SharedPreferencesUtil.getInstance().clearPreference();
                    startActivity(new Intent(ChangePWDActivity.this, LoginActivity.class));
                    // Here json holds only the msg text, since Http passes the whole reply only
                    // for code 1.
                    Tools.showToast(ChangePWDActivity.this, json);
                    finish();
                } else {
                    Tools.showToast(ChangePWDActivity.this, json);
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
