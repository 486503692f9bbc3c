/*
 * Robolectric tests of the address manager and the add/edit screen against the server that
 * TestSupport.server sets up. manager opens the manager from the My tab's address row; shown and
 * names read the data rows; picker opens the region dialog and returns its wheels; confirm presses
 * its OK button. Tests seed addresses through SubmitAndPayTest helpers, drive the screens, then
 * compare rows, toasts and, where nothing may be saved, the server list itself. Screens under an
 * opened editor are paused and resumed, so the list reload on return is exercised.
 */
package daldavia.com.funsesame.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.TestSupport;
import daldavia.com.funsesame.model.javabean.Res.MyAddressRes;
import daldavia.com.funsesame.view.activity.AddressManagerActivity;
import daldavia.com.funsesame.view.activity.MainActivity;
import daldavia.com.funsesame.view.activity.UpdateAddressActivity;
import daldavia.com.funsesame.view.fragment.MyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static daldavia.com.funsesame.TestSupport.*;
import static daldavia.com.funsesame.order.CartTest.child;
import static daldavia.com.funsesame.order.CartTest.tab;
import static daldavia.com.funsesame.order.SubmitAndPayTest.address;
import static daldavia.com.funsesame.order.SubmitAndPayTest.saveAddress;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Text every seeded address shows after its recipient name; tests append it to a name to build
     * expected rows.
     */
    private static final String AT = " 13800000000 江苏省苏州市吴中区 一号";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** The address manager, opened from the my tab's address row. */
    private static ActivityController<AddressManagerActivity> manager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, R.id.ll_my, MyFragment.class), R.id.my_ll_address);
        // The row tap only queues an intent; its target is checked first, then the manager is
        // built from it so it gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressManagerActivity.class, intent).setup();
    }

    /** Address rows as shown: name, phone, region and details, and whether marked default. */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        // Position 0 and the last position are skipped; with two addresses getCount is 4 and
        // positions 1 and 2 are read.
        for (int i = 1; i <= list.getAdapter().getCount() - 2; i++) {
            View row = child(list, i);
            // The default mark is told apart by the resource its icon drawable was created from;
            // the selected icon appends " *".
            int icon = shadowOf(((ImageView) row.findViewById(R.id.address_list_default_iv)).getDrawable()).getCreatedFromResId();
            rows.add(String.join(" ", texts(row).subList(0, 3)) + (icon == R.mipmap.selected ? " *" : ""));
        }
        return rows;
    }

    /** Taps the region row until the regions are parsed and the picker opens; returns its wheels. */
    private static List<NumberPicker> picker(UpdateAddressActivity screen) {
        waitFor(() -> {
            // The tap sits inside the polled condition, so each poll taps again until a dialog is
            // showing.
            click(screen.getWindow().getDecorView(), R.id.addressll);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("城市选择"));
        return find(dialog, NumberPicker.class);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only buttons labelled 确定 are pressed, and the dialog must be gone afterwards.
        for (Button button : find(dialog.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals("确定")) {
                assertTrue(button.performClick());
            }
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Of two seeded addresses the first is starred as default. Setting the second shows the
     * success toast and moves it to the top with the star; tapping a row body then leaves the
     * manager open.
     */
    @Test
    public void managerListsAndMarksTheDefaultAndSetsAnother() {
        login();
        address("张三");
        address("李四");
        AddressManagerActivity manager = manager().get();
        ListView list = manager.findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(List.of("张三" + AT + " *", "李四" + AT), shown(list));

        click(child(list, 2), R.id.address_list_set);
        waitFor(() -> "设置成功".equals(toast()));
        waitFor(() -> shown(list).get(0).startsWith("李四"));
        assertEquals(List.of("李四" + AT + " *", "张三" + AT), shown(list));

        click(child(list, 1), R.id.address_item_ll);
        assertFalse(manager.isFinishing());
    }

    @Test
    public void addPicksTheRegionSavesAndTheManagerListsIt() {
        login();
        ActivityController<AddressManagerActivity> manager = manager();
        // The manager starts with its no-data view, so the new address will be the only one.
        waitFor(() -> manager.get().findViewById(R.id.address_no_data).getVisibility() == View.VISIBLE);
        click(manager.get().getWindow().getDecorView(), R.id.personal_title_editor);
        UpdateAddressActivity add = next(manager.get(), UpdateAddressActivity.class);
        // Pausing now lets the later resume act as the return from the editor, where the list is
        // expected to reload.
        manager.pause();
        View root = add.getWindow().getDecorView();
        assertEquals("新增收货地址", text(root, R.id.title_name));

        List<NumberPicker> wheels = picker(add);
        assertEquals(List.of("山东省", "江苏省", "浙江省", "广东省"), List.of(wheels.get(0).getDisplayedValues()));
        // 东莞市 has no districts: the pick is refused and the picker can be opened again.
        wheels.get(0).setValue(3);
        assertEquals(List.of("东莞市"), List.of(wheels.get(1).getDisplayedValues()));
        confirm();
        assertEquals("请选择省市区", toast());
        // A refused pick leaves the region field empty.
        assertEquals("", text(root, R.id.address));
        wheels = picker(add);
        wheels.get(0).setValue(1);
        assertEquals(List.of("南京市", "苏州市"), List.of(wheels.get(1).getDisplayedValues()));
        wheels.get(1).setValue(1);
        assertEquals(List.of("姑苏区", "吴中区"), List.of(wheels.get(2).getDisplayedValues()));
        wheels.get(2).setValue(1);
        confirm();
        assertEquals("江苏省苏州市吴中区", text(root, R.id.address));

        type(root, R.id.address_et_name, "王五");
        type(root, R.id.address_et_tel, "13700000000");
        type(root, R.id.address_et_details, "二号");
        click(root, R.id.save);
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        manager.resume();
        ListView list = manager.get().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The only address is saved as the default, so it carries the star.
        assertEquals(List.of("王五 13700000000 江苏省苏州市吴中区 二号 *"), shown(list));
    }

    /**
     * Each save without one field gives that field's toast, in the order name, phone, region,
     * details; the editor stays open and nothing reaches the server.
     */
    @Test
    public void saveChecksNameThenPhoneThenRegionThenDetailsAndSendsNothing() {
        login();
        UpdateAddressActivity add = Robolectric.buildActivity(UpdateAddressActivity.class).setup().get();
        View root = add.getWindow().getDecorView();
        click(root, R.id.save);
        assertEquals("请填写收货人姓名", toast());
        type(root, R.id.address_et_name, "王五");
        click(root, R.id.save);
        assertEquals("请填写联系电话", toast());
        type(root, R.id.address_et_tel, "13700000000");
        click(root, R.id.save);
        assertEquals("请选择省市区", toast());
        // Confirming without turning a wheel takes the first province, city and district.
        picker(add);
        confirm();
        assertEquals("山东省济南市历下区", text(root, R.id.address));
        click(root, R.id.save);
        assertEquals("请填写详细地址", toast());
        settle();
        assertFalse(add.isFinishing());
        // Asks the server directly; an empty first page shows that none of the refused saves was
        // stored.
        assertEquals(0, call("GET", "member/member-addres-list/1", token(), null).getAsJsonArray("query").size());
    }

    /**
     * Editing the second address fills its name and region and uses the edit title; a cleared name
     * is refused, a new one saves with its toast, and the first address keeps the star.
     */
    @Test
    public void editUpdatesTheAddressAndKeepsItsStatus() {
        login();
        address("张三");
        address("李四");
        ActivityController<AddressManagerActivity> manager = manager();
        ListView list = manager.get().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter().getCount() == 4);
        click(child(list, 2), R.id.address_item_editor);
        UpdateAddressActivity edit = next(manager.get(), UpdateAddressActivity.class);
        manager.pause();
        View root = edit.getWindow().getDecorView();
        assertEquals(List.of("编辑收货地址", "李四", "江苏省苏州市吴中区"),
                List.of(text(root, R.id.title_name), text(root, R.id.address_et_name), text(root, R.id.address)));
        type(root, R.id.address_et_name, "");
        click(root, R.id.save);
        assertEquals("请填写收货人姓名", toast());
        type(root, R.id.address_et_name, "王五");
        click(root, R.id.save);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        manager.resume();
        waitFor(() -> shown(list).get(1).startsWith("王五"));
        assertEquals(List.of("张三" + AT + " *", "王五" + AT), shown(list));
    }

    /**
     * With 22 saved, the first page shows 20 and a more row. A more tap made offline fails and the
     * row returns to its label; a later tap loads the rest. After an edit the list reloads page
     * one only, in save order.
     */
    @Test
    public void returnAfterMoreStartsAgainFromPageOne() {
        login();
        for (int i = 1; i <= 22; i++) {
            saveAddress("收货人" + i);
        }
        ActivityController<AddressManagerActivity> manager = manager();
        ListView list = manager.get().findViewById(R.id.address_lv);
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals("查看更多", texts(child(list, 21)).get(0));
        // A page that fails to load is asked for again by the next tap.
        offline(() -> {
            // The more row's first child takes the tap.
            assertTrue(((ViewGroup) child(list, 21)).getChildAt(0).performClick());
            waitFor(() -> texts(child(list, 21)).get(0).equals("查看更多"));
        });
        assertTrue(((ViewGroup) child(list, 21)).getChildAt(0).performClick());
        // 24 positions hold all 22 addresses, once the second page has arrived.
        waitFor(() -> list.getAdapter().getCount() == 24);
        click(child(list, 1), R.id.address_item_editor);
        UpdateAddressActivity edit = next(manager.get(), UpdateAddressActivity.class);
        manager.pause();
        type(edit.getWindow().getDecorView(), R.id.address_et_name, "王五");
        click(edit.getWindow().getDecorView(), R.id.save);
        waitFor(edit::isFinishing);
        manager.resume();
        // A count back at 22 with the edited name first shows the return replaced the two-page
        // list with page one.
        waitFor(() -> list.getAdapter().getCount() == 22 && names(list).get(0).equals("王五"));
        settle();
        assertEquals(List.of("王五", "收货人2", "收货人20"), List.of(names(list).get(0), names(list).get(1), names(list).get(19)));
        assertEquals(22, list.getAdapter().getCount());
    }

    /**
     * Reads the same positions as shown, but takes each item's name from the bean rather than from
     * row text.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= list.getAdapter().getCount() - 2; i++) {
            names.add(((MyAddressRes.QueryBean) list.getItemAtPosition(i)).getAddres_name());
        }
        return names;
    }
}
