/*
 * Fetches the top-level categories and passes them to the view. requestClasses sends a GET
 * filtered to parent_id 0, status 1 and type 1, sorted by "sort" in descending order. On code 1001
 * it unwraps data.data into FirstClassBean objects in server order and calls onInitFirstClasses;
 * on any other code it toasts the server message. Parse errors are only logged and failed requests
 * are ignored, so in those cases the view gets no callback.
 */
package com.landatix.hongbaotaoke.models;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.bean.FirstClassBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.interfaces.ITaobaoModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.ITaobaoView;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoModel implements ITaobaoModel {
    /**
     * Receives the parsed category list and supplies the Context used for toasts.
     */
    ITaobaoView mView;

    public TaobaoModel(ITaobaoView mView) {
        this.mView = mView;
    }

    @Override
    public void requestClasses() {
        // LinkedHashMap keeps the query parameters in the order they are put.
        Map<String,String> map=new LinkedHashMap<>();
        map.put("search","parent_id:"+"0");
        map.put("status","1");
        map.put("type","1");
        map.put("orderBy","sort");
        map.put("sortedBy","desc");
        map.put("searchJoin","and");
        HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCAT_TAB(), map, new IReceivedListener<String>() {
            @Override
            public void onSucceed(String object) {
                try {
                    JSONObject jsonObject=new JSONObject(object);
                    int code= jsonObject.getInt("code");
                    if (code == 1001) {
                        // object is reused for each unwrapping step: first the outer data, then
                        // the inner data array, then each array element.
                        object = jsonObject.getString("data");
                        JSONObject jsonObject2=new JSONObject(object);
                        object = jsonObject2.getString("data");
                        List<FirstClassBean> list= new LinkedList<>();
                        JSONArray array=new JSONArray(object);
                        for(int index=0;index<array.length();index++) {
                            object = array.getString(index);
                            FirstClassBean bean=new Gson().fromJson(object,FirstClassBean.class);
                            list.add(bean);
                        }
                        mView.onInitFirstClasses(list);
                    }else {
                        // getString throws if "message" is absent, and the catch below swallows
                        // it, so no toast appears in that case.
                        ToastUtils.showShortToast(mView.getContext(),jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
