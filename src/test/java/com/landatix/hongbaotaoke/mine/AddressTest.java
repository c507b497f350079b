/*
 * Robolectric tests of the shipping address screens reached through the Mine tab's settings. They
 * cover adding, editing and deleting an address, how the default moves when a second address is
 * added, and refusal of an empty name or a short phone. Forms are filled and saved through fill,
 * and Mine.back returns to the list. Each result is checked in the list rows and in the backend's
 * addresses table.
 */
package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.MyAddAddressActivity;
import com.landatix.hongbaotaoke.ui.MyAddressActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Reaches the list the way a user does: the Mine tab's settings image, then 收货地址.
     */
    static Activity addresses() {
        Activity main = Mine.tab();
        Screens.tapImage(main, R.drawable.mine_settings);
        Activity s = Screens.next();
        Screens.tap(s, "收货地址");
        Activity list = Screens.next();
        assertTrue(list instanceof MyAddressActivity);
        return list;
    }

    /**
     * Sets all four fields and then taps 保存. Callers read the latest toast right after, so a
     * validation message is expected by the time fill returns.
     */
    static void fill(Activity form, String name, String phone, String region, String address) {
        ((EditText) form.findViewById(R.id.Name_et)).setText(name);
        ((EditText) form.findViewById(R.id.PhoneNum_et)).setText(phone);
        ((EditText) form.findViewById(R.id.Address_et)).setText(region);
        ((EditText) form.findViewById(R.id.AddressDetail_et)).setText(address);
        Screens.tap(form, "保存");
    }

    static List<JSONObject> stored() {
        return Screens.backend().store.rows("addresses");
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Activity list = addresses();
        Screens.tap(list, "添加新地址");
        Activity form = Screens.next();
        assertTrue(form instanceof MyAddAddressActivity);
        fill(form, "王小明", "13800138001", "浙江省杭州市", "文一路1号");
        Mine.back(list, form);
        Mine.tap(list, "王小明", "编辑");
        Activity edit = Screens.next();
        assertTrue(Screens.texts(edit).contains("编辑地址"));
        fill(edit, "李小红", "13800138001", "浙江省杭州市", "文一路2号");
        Mine.back(list, edit);
        // Waiting for the new name in the list ensures the edit has reached the backend before the
        // table is read.
        Screens.waitUntil(() -> Mine.row(list, "李小红") != null);
        // The edit must replace the row rather than add one: one stored address, now holding
        // 文一路2号.
        assertEquals(1, stored().size());
        assertEquals("文一路2号", stored().get(0).getString("address"));
        Mine.tap(list, "李小红", "删除");
        // The delete confirmation is a fragment dialog found by tag. Its view exists only after
        // creation, so both waits must pass before 确定 can be tapped.
        Screens.waitUntil(() -> list.getFragmentManager().findFragmentByTag("DeleteAddressFragmentDialog") != null);
        DialogFragment d = (DialogFragment) list.getFragmentManager().findFragmentByTag("DeleteAddressFragmentDialog");
        Screens.waitUntil(() -> d.getView() != null);
        Screens.tap(d.getView(), "确定");
        // Deletion must clear both the backend table and the list row.
        Screens.waitUntil(() -> stored().isEmpty() && Mine.row(list, "李小红") == null);
    }

    @Test
    public void aNewDefaultAddressTakesOverTheDefault() throws Exception {
        Activity list = addresses();
        for (String name : new String[]{"甲", "乙"}) {
            Screens.tap(list, "添加新地址");
            Activity form = Screens.next();
            fill(form, name, "13800138001", "北京市", "长安街" + name);
            Mine.back(list, form);
            // Each add is awaited in the list before the next starts, so 甲 is always stored before
            // 乙.
            Screens.waitUntil(() -> Mine.row(list, name) != null);
        }
        // After 乙 is added, 甲 holds is_default 2 and 乙 holds 1, so the newest address takes the
        // value 1.
        assertEquals(2, Screens.backend().store.find("addresses", "name", "甲").getInt("is_default"));
        assertEquals(1, Screens.backend().store.find("addresses", "name", "乙").getInt("is_default"));
    }

    @Test
    public void anEmptyNameOrABadPhoneIsRefused() {
        Activity list = addresses();
        Screens.tap(list, "添加新地址");
        Activity form = Screens.next();
        fill(form, "", "13800138001", "北京市", "长安街");
        // The empty name is refused first. With a name filled in, the 7-digit phone 1380013 is
        // refused next.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "王小明", "1380013", "北京市", "长安街");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the backend.
        assertTrue(stored().isEmpty());
    }
}
