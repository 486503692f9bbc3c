package daldavia.com.funsesame.view.activity.my;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.constant.ConstantURL;

/**
 * Resets a forgotten password: a verification code is sent to the registered phone, then phone,
 * code and new password are posted. The screen closes after a successful reset.
 */
public class ForgetPWDActivity extends RegisterActivity {

    public ForgetPWDActivity() {
        super(R.layout.activity_forget_pwd, "忘记密码", ConstantURL.SEND_CODE_FORGET_PWD, ConstantURL.FORGET_PWD, "密码已重置");
    }
}
