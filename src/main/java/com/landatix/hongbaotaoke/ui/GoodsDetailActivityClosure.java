/*
 * Turns the goods-detail JSON response into the detail screen by writing straight into the fields
 * and views of the GoodsDetailActivity passed to the constructor. On success it stores the raw
 * response, closes the loading dialog, then branches on the response code: 1001 fills title,
 * prices, coupon, commission estimate, credits and the image banner, and finally calls
 * getGoodsTab; 4001 shows a one-time dialog that finishes the activity; any other code toasts the
 * server message. Any parsing failure stops the remaining UI updates in the outer catch. onFailed
 * only closes the loading dialog.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideImageLoader;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsDetailActivityClosure implements IReceivedListener<String> {
   final GoodsDetailActivity activity;

   GoodsDetailActivityClosure(GoodsDetailActivity activity) {
      this.activity = activity;
   }

   public void onSucceed(String response) {
      Log.e("url", UrlBean.INSTANCE.getMGOODS_DETAIL() + "?itemid=" + this.activity.strId + "&type=" + this.activity.type);
      Log.e("商品详情:", response);
      // Saved before any parsing, so the activity keeps the raw text even when the JSON later
      // fails to parse.
      this.activity.goodsDetailResult = response;
      // Runs first so the loading dialog is closed on every code path, including a parse
      // exception.
      this.activity.dimissDialog();

      try {
         JSONObject jsonObject = new JSONObject(response);
         int code = jsonObject.getInt("code");
         String message = jsonObject.optString("message");
         JSONObject item;
         if (code == 1001) {
            item = new JSONObject(jsonObject.getString("data"));
            this.activity.pic_url = item.optString("pic_url");
            this.activity.title = item.optString("title");
            this.activity.Short_title = item.optString("shop_title");
            this.activity.mIsOauth = item.optBoolean("isOauth");
            this.activity.mAuthUrl = item.optString("oauthUrl");
            this.activity.introduce = item.optString("introduce");
            this.activity.favourites = item.optInt("favourite");
            this.activity.shop_name.setText(item.optString("shop_title"));
            item.optJSONObject("share");
            // Any non-zero favourite count shows the filled collection icon; 0 or a missing field
            // (optInt gives 0) shows the empty one.
            if (this.activity.favourites != 0) {
               this.activity.iv_collection.setImageResource(R.mipmap.collection_have);
            } else {
               this.activity.iv_collection.setImageResource(R.mipmap.collection_no);
            }

            Drawable drawableMall = null;
            int shopType = item.optInt("shop_type");
            int type = item.optInt("type");
            // type 1 uses shop_type to pick one of two icons, types 2 and 3 each have one icon;
            // any other combination, such as type 1 with shop_type 3, leaves drawableMall null and
            // the title is shown as plain text.
            if (type == 1) {
               if (shopType == 1) {
                  drawableMall = this.activity.getResources().getDrawable(R.drawable.tb_small_icon);
               } else if (shopType == 2) {
                  drawableMall = this.activity.getResources().getDrawable(R.drawable.tm_small_icon);
               }
            } else if (type == 2) {
               drawableMall = this.activity.getResources().getDrawable(R.drawable.jd_small_icon);
            } else if (type == 3) {
               drawableMall = this.activity.getResources().getDrawable(R.drawable.pd_small_icon);
            }

            if (drawableMall != null) {
               drawableMall.setBounds(0, 0, drawableMall.getIntrinsicWidth(), drawableMall.getIntrinsicHeight());
               // The seven characters of "[smile]" are only a placeholder that the ImageSpan
               // covers with the icon; the two spaces keep a gap before the title.
               SpannableString ss = new SpannableString("[smile]  " + this.activity.title);
               ImageSpan span = new ImageSpan(drawableMall, ImageSpan.ALIGN_BASELINE);
               ss.setSpan(span, 0, "[smile]".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
               this.activity.tv_goods_title.setText(ss);
            } else {
               this.activity.tv_goods_title.setText(this.activity.title);
            }
            // Commas are removed because BigDecimal cannot parse them, e.g. "1,299.5" becomes
            // "1299.5" and is shown as "1299.50"; an empty price throws here and skips everything
            // below.
            this.activity.final_price = item.optString("final_price").replace(",", "");
            this.activity.tv_pay_price.setText(new BigDecimal(this.activity.final_price).setScale(2, BigDecimal.ROUND_DOWN).toString());
            // price keeps the raw string, commas included, for tv_price.
            this.activity.price = item.optString("final_price");
            this.activity.seller_id = item.optString("seller_id");
            this.activity.tv_price.setText("￥" + this.activity.price);
            // getInt throws when coupon_price is missing, which aborts the rest of the screen
            // setup; a value of 0 hides the coupon row below.
            this.activity.coupon_price = item.getInt("coupon_price");
            this.activity.tv_discount.setText(this.activity.coupon_price + "元优惠券");
            this.activity.tv_coupon_price_up.setText(this.activity.coupon_price + "元券");
            if (this.activity.coupon_price != 0) {
               this.activity.ll_coupon.setVisibility(View.VISIBLE);
            } else {
               this.activity.ll_coupon.setVisibility(View.GONE);
            }

            this.activity.volume = item.optString("volume");
            this.activity.item_id = item.getString("item_id");
            this.activity.costPrice = item.getString("price");
            this.activity.tv_sale_num.setText(this.activity.volume + "人购买");
            this.activity.tv_sourcePrice.setText("￥" + this.activity.costPrice);
            // Flag 16 is Paint's strike-through flag; setFlags replaces the paint's other flags
            // rather than adding to them.
            this.activity.tv_sourcePrice.getPaint().setFlags(16);
            this.activity.commission = item.optString("finalCommission");
            this.activity.tv_pay_money.setText("¥" + this.activity.commission);
            this.activity.tv_share_small_money.setText("¥" + this.activity.commission);
            this.activity.getTbImage(this.activity.item_id);

            try {
               SharedPreferences preferences = CacheData.getLoadCache(this.activity.getBaseContext());
               float systemDeduct = Float.parseFloat(preferences.getString("systemDeduct", "0.00"));
               float commissionRate = Float.parseFloat(preferences.getString("commissionRate", "0.00"));
               // Estimated earning = price × item rate% × (1 − systemDeduct%) × user
               // commissionRate%, using cached rates that default to 0. Example: price 1299,
               // commission_rate 10, systemDeduct 20, commissionRate 50 gives 1299 × 0.10 × 0.8 ×
               // 0.5 = 51.96.
               float yue = Float.parseFloat(item.optString("final_price").replace(",", "")) * Float.parseFloat(item.optString("commission_rate")) / 100.0F * (1.0F - systemDeduct / 100.0F) * commissionRate / 100.0F;
               // A result under one cent hides the income view, but its text is still set below.
               if (yue < 0.01) {
                  this.activity.tv_income.setVisibility(View.GONE);
               }

               String loadStr = String.format("约赚 %s", new BigDecimal(yue).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
               this.activity.YueZuan_tv.setText(loadStr);
               // Overwrites the finalCommission value stored above, so tv_pay_money keeps the
               // server value while commission now holds this estimate.
               this.activity.commission = String.format("%.2f", yue);
               this.activity.tv_income.setText(String.format("约赚￥%s", this.activity.commission));
            } catch (Exception e) {
               e.printStackTrace();
               this.activity.tv_income.setVisibility(View.GONE);
            }

            // Without a login token the income view is hidden whatever the estimate was.
            if (!AccountUtil.INSTANCE.hasToken(this.activity.getApplication().getApplicationContext())) {
               this.activity.tv_income.setVisibility(View.GONE);
            }

            String commission;
            BigDecimal decimal;
            // Each credit view is only updated when its field is non-empty; a non-numeric value
            // throws to the outer catch. ROUND_DOWN truncates, e.g. "3.456" gives "3.45".
            if (!TextUtils.isEmpty(item.optString("credit7"))) {
               commission = item.optString("credit7");
               decimal = new BigDecimal(commission);
               this.activity.HC_tv.setText(decimal.setScale(2, BigDecimal.ROUND_DOWN).toString() + "枚");
            }

            if (!TextUtils.isEmpty(item.optString("credit6"))) {
               commission = item.optString("credit6");
               decimal = new BigDecimal(commission);
               this.activity.CunKuan_tv.setText(decimal.setScale(2, BigDecimal.ROUND_DOWN).toString() + "元");
            }

            String startTime = item.getString("start_time");
            String endTime = item.getString("end_time");
            this.activity.tv_time.setText(String.format("使用期限:%s--%s", startTime, endTime));
            // A missing images field yields an empty string, which JSONArray rejects, ending the
            // method before the banner and getGoodsTab.
            JSONArray jsonArray = new JSONArray(item.optString("images"));
            // Cleared on every response so repeated loads don't append duplicates; mFirstPic, when
            // present, stays first in the banner.
            this.activity.arrayList.clear();
            if (this.activity.mFirstPic != null && !TextUtils.isEmpty(this.activity.mFirstPic)) {
               this.activity.arrayList.add(this.activity.mFirstPic);
            }

            for(int i = 0; i < jsonArray.length(); ++i) {
               String obj = jsonArray.optString(i);
               this.activity.arrayList.add(obj);
            }

            if (this.activity.arrayList.size() > 0) {
               try {
                  this.activity.banner_top.setBannerStyle(1);
                  this.activity.banner_top.setImageLoader(new GlideImageLoader());
                  this.activity.banner_top.setImages(this.activity.arrayList);
                  this.activity.banner_top.isAutoPlay(true);
                  this.activity.banner_top.setOnPageChangeListener(this.activity.pageChangeListener);
                  this.activity.banner_top.setDelayTime(5000);
                  this.activity.banner_top.start();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            this.activity.getGoodsTab();
         } else if (code == 4001) {
            // Only the first 4001 response builds and shows the dialog; once alertDialog is set,
            // later ones show nothing.
            if (this.activity.alertDialog == null) {
               this.activity.alertDialog = (new AlertDialog.Builder(this.activity)).setCancelable(false).setTitle("提示").setMessage("抱歉,该商品已下架").setPositiveButton("确定", (dialog, which) -> {
                  dialog.dismiss();
                  this.activity.finish();
               }).create();
               this.activity.alertDialog.show();
            }
         } else {
            ToastUtils.showShortToast(this.activity, message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void onFailed() {
      this.activity.dimissDialog();
   }
}
