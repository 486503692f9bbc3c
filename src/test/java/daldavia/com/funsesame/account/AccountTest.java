/*
 * Drives the account screens (login, register, forgotten and changed password, logout and expired
 * logins) against the shop server. Members are created and checked straight on the server through
 * TestSupport.call. The screens are either built directly or followed through the intents they
 * record. Login state lives in the saved preferences (token and phone) and is read back through
 * Tools.isLogin. A test waits on a toast text or on an activity finishing to know that the app's
 * request has answered.
 */
package daldavia.com.funsesame.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.controller.utils.SharedPreferencesUtil;
import daldavia.com.funsesame.controller.utils.Tools;
import daldavia.com.funsesame.view.activity.AboutActivity;
import daldavia.com.funsesame.view.activity.AddressManagerActivity;
import daldavia.com.funsesame.view.activity.LoginActivity;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.OrderListActivity;
import daldavia.com.funsesame.view.activity.PartnerActivity;
import daldavia.com.funsesame.view.activity.my.ChangePWDActivity;
import daldavia.com.funsesame.view.activity.my.ForgetPWDActivity;
import daldavia.com.funsesame.view.activity.my.RegisterActivity;
import daldavia.com.funsesame.view.activity.my.SettingActivity;
import daldavia.com.funsesame.view.fragment.MyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static daldavia.com.funsesame.TestSupport.call;
import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.login;
import static daldavia.com.funsesame.TestSupport.member;
import static daldavia.com.funsesame.TestSupport.next;
import static daldavia.com.funsesame.TestSupport.settle;
import static daldavia.com.funsesame.TestSupport.text;
import static daldavia.com.funsesame.TestSupport.texts;
import static daldavia.com.funsesame.TestSupport.toast;
import static daldavia.com.funsesame.TestSupport.token;
import static daldavia.com.funsesame.TestSupport.type;
import static daldavia.com.funsesame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        // Must run before any activity is built, so that the app's Http reaches this server.
        TestSupport.server();
    }

    /**
     * The decor view is the window root, so findViewById on it reaches every view in the screen.
     */
    private static View view(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Fills both fields and taps submit without waiting; the same activity is returned so callers
     * can wait for its toast or for it to finish.
     */
    private static LoginActivity logIn(LoginActivity login, String phone, String password) {
        type(view(login), R.id.et_login_accept, phone);
        type(view(login), R.id.et_login_psw, password);
        click(view(login), R.id.btn_login_submit);
        return login;
    }

    private static LoginActivity logIn(String phone, String password) {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    private static View myTab(MainActivity main) {
        click(view(main), R.id.ll_my);
        // The tab switch is a posted fragment transaction; idling commits it before MyFragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        // Reached only when no MyFragment is attached after the tap.
        throw new AssertionError("no my tab");
    }

    private static void sendCode(Activity activity, int phoneField, int send, String phone) {
        type(view(activity), phoneField, phone);
        click(view(activity), send);
        // The toast shows only after the server has answered, so the code exists on the server
        // when codeFor is called.
        waitFor(() -> "验证码已发送".equals(toast()));
    }

    /** Logs a new member in, then ends that token on the server, as an expired login. */
    private static void staleLogin() {
        login();
        // The token stays saved in the app while the server no longer accepts it, so the next
        // request the app makes is answered as an expired login.
        call("GET", "member/member-outlogin", token(), null);
    }

    /**
     * Checks the three signs of expiry handling: the saved login is cleared, the toast is shown,
     * and LoginActivity is the next activity started.
     */
    private static void opensLoginAfterExpiry(Activity from) {
        assertFalse(Tools.isLogin());
        assertEquals("登录已过期，请重新登录", toast());
        next(from, LoginActivity.class);
    }

    @Test
    public void logsInFromTheMyTabThenOpensOrders() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View my = myTab(main);
        assertEquals(View.GONE, my.findViewById(R.id.login).getVisibility());
        assertTrue(texts(my.findViewById(R.id.un_login)).containsAll(List.of("登录", "注册")));
        for (int row : new int[]{R.id.my_order, R.id.pay_waiting, R.id.get_waiting, R.id.my_ll_address}) {
            // Resetting first means a row that shows no toast yields null here, instead of passing
            // on the previous row's identical text.
            ShadowToast.reset();
            click(my, row);
            assertEquals("未登录账号", toast());
            // Nothing may be started while logged out.
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        // Registered on the server but not logged in, so the tab still shows the logged-out panel.
        String phone = member();
        click(my, R.id.to_login);
        LoginActivity login = logIn(next(main, LoginActivity.class), phone, "123456");
        // LoginActivity finishes only after the server has accepted the password and the token has
        // been saved.
        waitFor(login::isFinishing);
        assertEquals(phone, SharedPreferencesUtil.getInstance().getPrefString("user_phone", ""));
        // call() asserts a success code, so this proves the saved token is accepted by the server.
        call("GET", "buycart/buycart-list/", token(), null);

        // A pause and resume cycle is what makes the tab show the logged-in panel, with the phone
        // as the member id.
        controller.pause().resume();
        assertEquals(View.GONE, my.findViewById(R.id.un_login).getVisibility());
        assertEquals(phone, text(my, R.id.my_id));
        // Each order row passes its own type extra: 0 for all orders, 4 and 5 for the two waiting
        // lists. The -1 default makes a missing extra fail.
        int[][] rows = {{R.id.my_order, 0}, {R.id.pay_waiting, 4}, {R.id.get_waiting, 5}};
        for (int[] row : rows) {
            click(my, row[0]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(row[1], intent.getIntExtra("type", -1));
        }
        click(my, R.id.my_ll_address);
        next(main, AddressManagerActivity.class);
        // Lets the address screen's request finish before the test ends.
        settle();
    }

    @Test
    public void loginChecksRunInOrderAndSendNothing() {
        String phone = member();
        // The rows go from the first check to the last; each expects the message of the earliest
        // failing check. For example, "1380000000" has 10 digits, "23800000000" has 11 digits but
        // starts with 2, and the two passwords are 5 and 21 characters long.
        String[][] cases = {
                {"", "", "请输入手机号码!"},
                {"1380000000", "", "请输入正确的手机号码!"},
                {"23800000000", "123456", "请输入正确的手机号码!"},
                {phone, "", "请输入密码!"},
                {phone, "12345", "请输入6至20位密码!"},
                {phone, "123456789012345678901", "请输入6至20位密码!"}};
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            settle();
            assertEquals(c[2], toast());
        }
        // One toast per row: a reply from an actual request would add another toast and change the
        // count.
        assertEquals(cases.length, ShadowToast.shownToastCount());

        // A 20-character password passes the local checks, so it reaches the server, which answers
        // that the password is wrong.
        logIn(login, phone, "12345678901234567890");
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(Tools.isLogin());
    }

    @Test
    public void registersFromTheLoginScreen() {
        // The 137 prefix keeps this number apart from the 139 numbers that member() hands out, and
        // nanoTime makes reruns against the same server unlikely to collide.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(view(login), R.id.register);
        RegisterActivity register = next(login, RegisterActivity.class);
        sendCode(register, R.id.register_phone, R.id.register_send_code, phone);
        String code = TestSupport.server().codeFor(phone);
        type(view(register), R.id.register_pwd, "abcdef");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000, and
        // 000000 otherwise.
        type(view(register), R.id.register_code, code.equals("000000") ? "111111" : "000000");
        click(view(register), R.id.register_submit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());

        // The real code from the server; the activity finishes only after registration succeeds.
        type(view(register), R.id.register_code, code);
        click(view(register), R.id.register_submit);
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        // A fresh LoginActivity with the new password shows that the account now exists with that
        // password.
        LoginActivity again = logIn(phone, "abcdef");
        waitFor(again::isFinishing);
        assertTrue(Tools.isLogin());
    }

    @Test
    public void resetsAForgottenPasswordFromTheLoginScreen() {
        String phone = member();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(view(login), R.id.change_pwd);
        ForgetPWDActivity forget = next(login, ForgetPWDActivity.class);
        sendCode(forget, R.id.register_phone, R.id.register_send_code, phone);
        type(view(forget), R.id.register_code, TestSupport.server().codeFor(phone));
        type(view(forget), R.id.register_pwd, "654321");
        click(view(forget), R.id.register_submit);
        // The activity finishes once the server has accepted the code and the new password.
        waitFor(forget::isFinishing);

        // The original login screen stays open under the reset screen; the old password is now
        // refused and the new one accepted.
        logIn(login, phone, "123456");
        waitFor(() -> "密码错误".equals(toast()));
        logIn(login, phone, "654321");
        waitFor(login::isFinishing);
    }

    @Test
    public void myTabRowsOpenScreensAndHotlinesAskBeforeDialling() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = myTab(main);
        // Each row must start exactly the named activity; next() consumes the intent, so the
        // checks do not see each other's intents.
        click(my, R.id.to_register);
        next(main, RegisterActivity.class);
        click(my, R.id.my_ll_aboutus);
        next(main, AboutActivity.class);
        click(my, R.id.my_ll_partner);
        next(main, PartnerActivity.class);
        click(my, R.id.my_ll_setting);
        next(main, SettingActivity.class);

        String[] hotlines = {"是否拨打服务热线：0400-00000000", "是否拨打客服热线：0400-00000000"};
        int[] rows = {R.id.my_ll_server, R.id.my_ll_tel};
        for (int i = 0; i < rows.length; i++) {
            click(my, rows[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(hotlines[i], text(dialog.getWindow().getDecorView(), R.id.dialog_text));
            // Declining dismisses the dialog and must not start the call.
            click(dialog.getWindow().getDecorView(), R.id.dialog_no);
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
            click(my, rows[i]);
            // Tapping the same row again shows the dialog again, and reading it through the
            // earlier reference expects the same instance to be reused.
            click(dialog.getWindow().getDecorView(), R.id.dialog_yes);
            assertFalse(dialog.isShowing());
            Intent call = shadowOf(main).getNextStartedActivity();
            // Accepting dials at once with ACTION_CALL rather than opening the dialler with
            // ACTION_DIAL.
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:0400-00000000", call.getDataString());
        }
    }

    @Test
    public void changesPasswordFromSettings() {
        String phone = login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(view(setting), R.id.setting_change_pwd);
        ChangePWDActivity change = next(setting, ChangePWDActivity.class);
        // A wrong old password is refused by the server, and the screen stays open.
        type(view(change), R.id.change_old_pwd, "000000");
        type(view(change), R.id.change_new_pwd, "654321");
        click(view(change), R.id.change_submit);
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());

        type(view(change), R.id.change_old_pwd, "123456");
        click(view(change), R.id.change_submit);
        waitFor(change::isFinishing);
        // call() asserts success, so the server must now accept the new password.
        call("POST", "member/member-login", null, Map.of("member_name", phone, "member_password", "654321"));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndHidesItself() {
        login();
        // The token is kept so the test can later show that the server no longer takes it.
        String token = token();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(view(setting), R.id.my_ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", text(dialog.getWindow().getDecorView(), R.id.dialog_text));
        // Declining must leave the login in place.
        click(dialog.getWindow().getDecorView(), R.id.dialog_no);
        settle();
        assertTrue(Tools.isLogin());

        click(view(setting), R.id.my_ll_logout);
        // The dialog is shown again, and the earlier reference is used for its yes button.
        click(dialog.getWindow().getDecorView(), R.id.dialog_yes);
        waitFor(setting::isFinishing);
        assertFalse(Tools.isLogin());
        // The ended token makes the server answer with a failure code, which call() turns into an
        // AssertionError.
        assertThrows(AssertionError.class, () -> call("GET", "buycart/buycart-list/", token, null));

        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Built after logout, the settings screen hides its logout row.
        assertEquals(View.GONE, view(loggedOut).findViewById(R.id.my_ll_logout).getVisibility());
        click(view(loggedOut), R.id.setting_change_pwd);
        assertEquals("您还未登录账号", toast());
        // While logged out, change-password only shows a toast and starts nothing.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
    }

    @Test
    public void expiredLoginIsClearedAndOpensLogin() {
        // Each of the four screens sends a request with a stale token: logout and change password
        // when tapped, the order list and the address list as they are created. Each screen is
        // expected to finish, clear the login and open LoginActivity.
        staleLogin();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(view(setting), R.id.my_ll_logout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_yes);
        waitFor(() -> !Tools.isLogin());
        opensLoginAfterExpiry(setting);

        // A new stale login is needed each time, because the previous expiry cleared the saved
        // one.
        staleLogin();
        ChangePWDActivity change = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        type(view(change), R.id.change_old_pwd, "123456");
        type(view(change), R.id.change_new_pwd, "654321");
        click(view(change), R.id.change_submit);
        waitFor(change::isFinishing);
        opensLoginAfterExpiry(change);

        staleLogin();
        // Type 0 is the value the my-orders row passes.
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 0);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        waitFor(list::isFinishing);
        opensLoginAfterExpiry(list);

        staleLogin();
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        waitFor(addresses::isFinishing);
        opensLoginAfterExpiry(addresses);
    }
}
