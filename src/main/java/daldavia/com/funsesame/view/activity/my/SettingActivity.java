/*
 * Settings screen with two actions, changing the password and logging out. onCreate inflates the
 * layout, wires the click handlers in initView and then registers the activity with
 * ActivityManagement. Changing the password opens ChangePWDActivity only while Tools.isLogin() is
 * true. Logging out goes through a confirmation dialog whose yes button calls outLogin. outLogin
 * sends a GET with headers, and the response code decides whether stored preferences are cleared
 * and where the user goes next.
 */
package daldavia.com.funsesame.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;
import daldavia.com.funsesame.controller.utils.ActivityManagement;
import daldavia.com.funsesame.controller.utils.Http;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.customer.view.ConfirmDialog;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Built once in initView and reused for every logout tap. Its yes listener is replaced each
     * time the logout row is clicked.
     */
    private ConfirmDialog confirmDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // Runs after the views are set up, so the activity is only added to the shared manager
        // once its UI exists.
        ActivityManagement.getAppManager().addActivity(this);
    }

    private void initView() {
        confirmDialog=new ConfirmDialog(this,R.style.Dialog);
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        findViewById(R.id.base_title_blue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.setting_change_pwd).setOnClickListener(this);
        findViewById(R.id.my_ll_logout).setOnClickListener(this);
        // The logout row is hidden when no one is logged in. The change-password row stays visible
        // and checks the login state again on each tap.
        if (!Tools.isLogin()){
            findViewById(R.id.my_ll_logout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_change_pwd:
                if (Tools.isLogin()) {
                    startActivity(new Intent(SettingActivity.this, ChangePWDActivity.class));
                } else {
                    Tools.showToast(SettingActivity.this, "您还未登录账号");
                }
                break;
            case R.id.my_ll_logout:
                // The text and the yes listener are set again on every tap, after show(), so the
                // dialog always carries this screen's prompt and action.
                confirmDialog.show();
                confirmDialog.setDialogText(this, "是否退出登录");
                confirmDialog.setyesClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes right after the request is started. It does not wait
                        // for the server's answer.
                        outLogin();
                        confirmDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
    private void outLogin(){
        Http.getInstance().getWithHeader(this, ConstantURL.USER_OUT_LOGIN_GET, new Http.HttpRequestCallBack() {
            @Override
            public void onSuccessful(int code, String json) {
                // Code 1 clears every stored preference and closes this screen. Code 101 shows the
                // returned text, opens the login screen and clears preferences, but leaves this
                // activity open. Any other code only shows the text.
                if (code==1){
                    SharedPreferencesUtil.getInstance().clearPreference();
                    finish();
                }else if (code==101){
                    Tools.showToast(SettingActivity.this,json);
                    startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                    SharedPreferencesUtil.getInstance().clearPreference();
                }else {
                    Tools.showToast(SettingActivity.this,json);
                }
            }

            // A network failure only shows its message. Nothing is cleared, so the local session
            // stays as it was.
            @Override
            public void onError(int errCode, String message) {
                Tools.showToast(SettingActivity.this,message);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
