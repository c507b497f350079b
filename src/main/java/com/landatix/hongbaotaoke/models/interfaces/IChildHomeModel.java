/*
 * Declares the home screen's loading calls: the layout, hourly goods and paged goods.
 */
package com.landatix.hongbaotaoke.models.interfaces;

import android.content.Context;

public interface IChildHomeModel {
    void requestHotSales(Boolean more,int hourType);

    void requestHomeDiy(Context Context);

    void requestMoreHotSales(Boolean more,int type);
}
