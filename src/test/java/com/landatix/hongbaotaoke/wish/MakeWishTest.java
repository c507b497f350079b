/*
 * Tests wishing for a goods from its detail screen and fulfilling a wish. detail sets the user's
 * level in both the backend row and tkinfo, inserts goods 880001 and opens its detail screen.
 * Level 2 may wish and level 0 may not. Fulfilling a wish asks for an address, then stores its id
 * and achieved_at on the wish.
 */
package com.landatix.hongbaotaoke.wish;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.AddressActivity;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.WishProgressActivity;
import com.landatix.hongbaotaoke.ui.WishWriteDeclarationActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MakeWishTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /** The goods detail of a backend item, for a user of this level (as the app learnt it at sign-in). */
    static Activity detail(int level) throws Exception {
        // The level goes into the backend row and into tkinfo, the app's own copy, so both sides
        // agree.
        Wish.user(null).put("level_id", level);
        RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putInt("level_id", level).commit();
        Wish.store().insert("goods", new JSONObject().put("item_id", "880001").put("type", 1).put("title", "静音小风扇大号")
                .put("short_title", "静音小风扇").put("pic_url", "").put("images", new org.json.JSONArray().put("")).put("price", "69.00").put("coupon_price", "10.00")
                .put("final_price", "59.00").put("volume", 5).put("status", 1));
        // The bean carries the item id and type of the row just inserted.
        DetailBean bean = new DetailBean();
        bean.setItemId("880001");
        bean.setType(1);
        Activity detail = Screens.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bean));
        // The wait on the short title ensures the inserted goods has loaded.
        Screens.waitUntil(() -> Screens.texts(detail).contains("静音小风扇"));
        return detail;
    }

    @Test
    public void aStarShopkeeperWishesForTheGoodsAndSeesItsProgress() throws Exception {
        Screens.tap(detail(2), "许愿");
        Activity write = Screens.next();
        assertTrue(write instanceof WishWriteDeclarationActivity);
        ((EditText) write.findViewById(R.id.Declaration_et)).setText("夏天好热");
        Screens.tap(write, "完成许愿");
        Activity progress = Screens.next();
        assertTrue(progress instanceof WishProgressActivity);
        assertTrue(ShadowToast.showedToast("许愿成功"));
        // The progress screen shows the full title, the 59.00 target taken from final_price, and
        // 0.00 gathered so far.
        Wish.await(progress, "静音小风扇大号", "59.00元", "0.00元");
        JSONObject w = Wish.store().rows("wishes").get(0);
        assertEquals("夏天好热", w.getString("declaration"));
        assertEquals("880001", w.getString("item_id"));
    }

    @Test
    public void aUserWhoIsNotVipCannotWish() throws Exception {
        Screens.tap(detail(0), "许愿");
        // Level 0 is refused at once with a toast, and no wishes row is written.
        assertEquals("您还不是星级掌柜，无法许愿哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(Wish.store().rows("wishes").isEmpty());
    }

    @Test
    public void aWishFullyGatheredIsFulfilledToTheDefaultAddress() throws Exception {
        JSONObject u = Wish.user(null).put("level_id", 2);
        // Seeds the wish row for user 2 (台灯, 59.00) that this test fulfils.
        JSONObject w = WishBoardsTest.wish(2, "台灯", "59.00", 0);
        Wish.store().insert("addresses", new JSONObject().put("user_id", 2).put("name", "王小明").put("phone", "13800138000")
                .put("region", "浙江省杭州市").put("address", "文一路1号").put("is_default", 1));
        Activity main = WishBoardsTest.pondKnowingLevel();
        // From the pond, 许愿进度 opens the wish's progress, and its 完成许愿 leads to the address screen.
        Wish.tap(main, "许愿进度");
        Activity progress = Screens.next();
        Wish.await(progress, "台灯", "59.00元");
        Wish.tap(progress, "完成许愿");
        Activity address = Screens.next();
        assertTrue(address instanceof AddressActivity);
        // The default address is shown ready to confirm.
        Wish.await(address, "王小明", "13800138000");
        Screens.tap(address, "完成");
        Screens.waitUntil(address::isFinishing);
        // 1 is the id expected for the only address row inserted, and achieved_at marks the wish
        // as fulfilled.
        assertEquals(1, w.getInt("address_id"));
        assertTrue(Wish.store().rows("wishes").get(0).has("achieved_at"));
    }
}
