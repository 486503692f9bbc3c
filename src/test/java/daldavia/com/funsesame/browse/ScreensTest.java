/*
 * Robolectric tests for smaller screens opened from MainActivity: the scanner, the about and
 * partner pages, and two dialog helpers. scan opens the scanner from the title button, enters text
 * in its first EditText and presses its first Button, after which the scanner must be finishing;
 * tests then check whether a web screen or a refusal toast followed. The dialog tests reach the
 * dialog through ShadowDialog.getLatestDialog, which gives the one shown most recently.
 */
package daldavia.com.funsesame.browse;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.torvatix.loaddinglibrary.EasyDiaLog;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.controller.utils.dialog.DialogUtils;
import daldavia.com.funsesame.view.activity.AboutActivity;
import daldavia.com.funsesame.view.activity.CaActivity;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.PartnerActivity;
import daldavia.com.funsesame.view.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static daldavia.com.funsesame.TestSupport.click;
import static daldavia.com.funsesame.TestSupport.find;
import static daldavia.com.funsesame.TestSupport.next;
import static daldavia.com.funsesame.TestSupport.text;
import static daldavia.com.funsesame.TestSupport.texts;
import static daldavia.com.funsesame.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The scanner must finish whether or not it accepts the text, so callers check afterwards what
     * it started or toasted.
     */
    private static CaActivity scan(MainActivity main, String scanned) {
        click(main.getWindow().getDecorView(), R.id.personal_title_editor);
        CaActivity scanner = next(main, CaActivity.class);
        find(scanner.getWindow().getDecorView(), EditText.class).get(0).setText(scanned);
        assertTrue(find(scanner.getWindow().getDecorView(), Button.class).get(0).performClick());
        assertTrue(scanner.isFinishing());
        return scanner;
    }

    @Test
    public void aScannedUrlOpensInTheWebScreen() {
        MainActivity main = main();
        // Both a full https address and a bare www host must reach the WebView unchanged, with no
        // scheme added to the second.
        for (String url : new String[]{"https://example.com/goods?id=4", "www.example.com"}) {
            WebActivity web = next(scan(main, url), WebActivity.class);
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    /**
     * Text that is not an address gets the unsupported toast and the scanner starts nothing.
     */
    @Test
    public void otherScannedTextIsRefused() {
        CaActivity scanner = scan(main(), "可口可乐 3.00");
        assertEquals("不支持的扫描内容！", toast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /**
     * Both pages open from the My tab, and each page's back button in its title bar must finish
     * that page.
     */
    @Test
    public void aboutAndPartnerOpenFromTheMyTabAndCloseByBack() {
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.ll_my);
        click(main.getWindow().getDecorView(), R.id.my_ll_aboutus);
        AboutActivity about = next(main, AboutActivity.class);
        click(main.getWindow().getDecorView(), R.id.my_ll_partner);
        PartnerActivity partner = next(main, PartnerActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.title_name));
        assertEquals("合作伙伴", text(partner.getWindow().getDecorView(), R.id.title_name));
        click(about.getWindow().getDecorView(), R.id.base_title_blue_back);
        click(partner.getWindow().getDecorView(), R.id.base_title_blue_back);
        assertTrue(about.isFinishing() && partner.isFinishing());
    }

    /**
     * The same dialog is built twice and its right, then left, button is tapped; the recorded
     * calls show the right button calls onOKBtnClick and the left calls onCancleBtnClilck, and
     * each tap dismisses. With hideCancleBtn only the message and a right label remain.
     */
    @Test
    public void easyDialogShowsItsMessageAndCallsTheListener() {
        MainActivity main = main();
        final List<String> calls = new ArrayList<>();
        EasyDiaLog.OnEasyDialogBtnClickListener listener = new EasyDiaLog.OnEasyDialogBtnClickListener() {
            @Override
            public void onCancleBtnClilck(View view) {
                calls.add("cancel");
            }

            @Override
            public void onOKBtnClick(View view) {
                calls.add("ok");
            }
        };
        for (int button : new int[]{R.id.tv_dialog_right_btn, R.id.tv_dialog_lift_btn}) {
            EasyDiaLog.getInstance(main).setMessage("确认清空购物车？").setLeftBtnString("再想想")
                    .setRightBtnString("清空").setOnBtnClickListener(listener).show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            List<String> shown = texts(dialog.getWindow().getDecorView());
            // texts gives the visible texts in view order: message, left label, right label.
            assertEquals(List.of("确认清空购物车？", "再想想", "清空"), shown);
            click(dialog.getWindow().getDecorView(), button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("ok", "cancel"), calls);

        EasyDiaLog.getInstance(main).setMessage("已提交").hideCancleBtn().show();
        // No right label was set here, so the shown label is the dialog's own default.
        assertEquals(List.of("已提交", "确定"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * A second start replaces the first dialog and dismisses it; DismissLoadingDialog then hides
     * the latest one and LoadingDialogIsShow reports false.
     */
    @Test
    public void theLoadingDialogShowsAndDismisses() {
        MainActivity main = main();
        DialogUtils.startLoadingDialog(main);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing() && DialogUtils.LoadingDialogIsShow());
        assertTrue(texts(first.getWindow().getDecorView()).contains("加载中..."));
        DialogUtils.startLoadingDialog(main);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertFalse(first.isShowing());
        DialogUtils.DismissLoadingDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || DialogUtils.LoadingDialogIsShow());
    }
}
