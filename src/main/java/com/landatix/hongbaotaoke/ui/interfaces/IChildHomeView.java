/*
 * Callbacks that hand banner, entrance, promotion-item and goods-list data to a view, plus
 * accessors for its Activity and Context. The goods list also arrives with an isRefresh flag.
 */
package com.landatix.hongbaotaoke.ui.interfaces;

import android.app.Activity;
import android.content.Context;

import com.landatix.hongbaotaoke.bean.DiyBannerBean;
import com.landatix.hongbaotaoke.bean.DiyEntranceBean;
import com.landatix.hongbaotaoke.bean.DiyGoodsItem;
import com.landatix.hongbaotaoke.bean.GoodsBean;

import java.util.List;

public interface IChildHomeView {
    void onInitBanner(DiyBannerBean diyBannerBean);
    void onInitGridNine(DiyEntranceBean diyEntranceBean);
    void onInitPromotionTopic(List<DiyGoodsItem> itemList);
    void onInitHotSalesCollections(List<GoodsBean> itemList, boolean isRefresh);
    Activity onGetActivity();
    Context onGetContext();
}
