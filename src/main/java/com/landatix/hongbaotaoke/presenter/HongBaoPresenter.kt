/*
 * Turns screen actions into HTTP calls and routes each reply either to the IHongBaoView given at
 * construction or to an OnListener passed in for one call. Each request method fills a string map
 * of query parameters and sends it with an endpoint constant from UrlBean through HttpRequest;
 * requestReceiverHongBao alone goes through HttpRequestModel. Most inline callbacks read the reply
 * as a JSON envelope, treat code 1001 (sometimes also 1002) as success and give the view the reply
 * text; otherwise the view gets the server message. Methods taking a listener instead hand the
 * reply to a named closure class. Only requestJoinGroupList reads shared storage, a
 * SharedPreferences cache.
 */
package com.landatix.hongbaotaoke.presenter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.okhttp.HttpRequestModel
import com.landatix.hongbaotaoke.okhttp.RequestCallBack
import com.landatix.hongbaotaoke.presenter.interfaces.IHongBaoPresenter
import com.landatix.hongbaotaoke.ui.TKApplication
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

/**
 * The view is the sink for every inline callback, and onInfoSuccess carries only text, with
 * nothing saying which request produced it, so a screen that starts two of these requests at once
 * must tell the replies apart by their content.
 */
class HongBaoPresenter(private val view: IHongBaoView) : IHongBaoPresenter {

    /**
     * Contract for the methods that take a listener argument; those methods pass the listener into
     * a closure object and do not report through the view here, so reply handling for them lives
     * in the closure classes.
     */
    interface OnListener {
        fun onError(message: String)
        fun onSuccess(result: String)
    }

    /**
     * Written only by setOnConfirmListener. Methods with a listener parameter also call it
     * mListener, and inside them the parameter hides this field, so the argument, not the stored
     * listener, is what reaches each closure.
     */
    private var mListener: OnListener? = null

    /*红包排行*/
    fun requestHBPaiHangListData(page:Int) {

        // Paging pair sent as text: limit is fixed at 20 rows and page is the caller's number
        // unchanged, so page 3 becomes "3"; nothing here rejects zero or negative pages.
        val map = HashMap<String, String>()
        map["limit"] = "20"
        map["page"] = page.toString()

        // The two trailing false flags are the same pair that most GET calls in this class pass to
        // HttpRequest; keep them matched when copying this pattern to a new endpoint.
        HttpRequest.BeginGet(UrlBean.RANK,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    // JSONObject throws on text that is not a JSON object; the catch below only
                    // prints the trace, so a malformed reply reaches neither onInfoSuccess nor
                    // onError and the view gets no callback at all.
                    val jsonObject = JSONObject(result)
                    // optInt yields 0 when code is absent or not numeric, and optString yields an
                    // empty string when message is absent, so a reply with no code falls to
                    // onError, possibly with empty text.
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    // Only 1001 counts as success here: a reply {"code":1002,"message":"x"} calls
                    // view.onError("x"), whereas requestOpenOrCloseAuto and several wish and goods
                    // methods below also accept 1002.
                    if (code == 1001) {
                        // The view receives the whole reply text, envelope included, not just a
                        // data member, so it parses code and payload again itself.
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                // Transport failure reports a fixed message and ignores anything the server might
                // have sent, so on the view side every method's network failure reads the same.
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*群主排行*/
    fun requestGroupMasterPaiHangListData(page:Int) {

        val map = HashMap<String, String>()
        // Same paging shape as the personal ranking list above, but 10 rows per page and sent to
        // GROUPRANK.
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.GROUPRANK,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * Hits the same RANK endpoint as requestHBPaiHangListData but sends no parameter map at all,
     * so no limit or page reaches the server from this call.
     */
    override fun requestInfo() {

        HttpRequest.BeginGet(UrlBean.RANK,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                        // Success and failure lines share the tag "mineinfo", and the
                        // parse-failure branch below writes the failure line too, so filtering on
                        // that tag shows the outcome of every reply that arrived.
                        Log.d("mineinfo", "个人中心初始化成功....")
                    }else{
                        view.onError(msg)
                        Log.d("mineinfo", "个人中心初始化失败....")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("mineinfo", "个人中心初始化失败....")
                }
            }

            override fun onFailed() {

            }

        },false,false)
    }

    /*群详情*/
    fun requestGroupInfo(groupID:String) {

        // The group id is forwarded exactly as given; an empty string is still sent as the
        // group_id value.
        val map = HashMap<String, String>()
        map["group_id"] = groupID

        HttpRequest.BeginGet(UrlBean.GROUPDETAIL,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A reply that cannot be parsed prints its trace and writes the same
                    // "mineinfo" line requestInfo uses, but the view still gets no callback.
                    Log.d("mineinfo", "个人中心初始化失败....")
                }
            }

            override fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 心愿进度列表
     * **/
    fun requestWishProgress(page:Int) {

        // Wish progress is paged 10 rows at a time with the caller's page number, for example page
        // 1 gives limit "10" and page "1".
        val map = HashMap<String, String>()
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.WISH,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    // Writes every raw reply to the log at error level before parsing, so reply
                    // contents appear in the log even when parsing then fails.
                    Log.e("11111111111",result)
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }
    
    /*领取红包*/
    fun requestReceiverHongBao(send_id:String,group_id:String) {

        val map = HashMap<String, String>()
        // Both ids are forwarded unchanged; this map is handed to HttpRequestModel, not
        // HttpRequest, so its encoding rules may differ from the other calls.
        map["send_id"] = send_id
        map["group_id"] = group_id

        // Only this method uses HttpRequestModel's singleton and a RequestCallBack, whose reply
        // arrives as a nullable String; the parse sits inside try, so a reply that cannot be
        // parsed only prints a trace.
        HttpRequestModel.getInstance().onGetHttpOkGo(UrlBean.LINKRED, map, object : RequestCallBack() {
            override fun onSuccess(s: String?) {
                Log.e("11111111111",s)
                try {
                    val jsonObject = JSONObject(s)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        // onInfoSuccess takes a non-null String, so the nullable reply is only
                        // forwarded after this check; a 1001 code with null text gives the view
                        // nothing.
                        if (s !=null) {
                            view.onInfoSuccess(s)
                        }
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The error text RequestCallBack supplies is dropped and the fixed message is shown in
            // its place.
            override fun onError(s: String?) {
                view.onError("加载不给力,小二很累!")
            }

        })
    }

    /*领取红包详情*/
    fun requestReceiverHongBaoDetail(send_id: String) {

        val map = HashMap<String, String>()
        // Only send_id is sent; unlike requestReceiverHongBao, no group_id goes with it.
        map["send_id"] = send_id

        HttpRequest.BeginGet(UrlBean.LINKREDDETAIL,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*关闭或打开红包链接*/
    fun requestCloseOrOpen() {

        // No parameters are sent; the reply follows the usual rule of 1001 to onInfoSuccess with
        // the full text and anything else to onError.
        HttpRequest.BeginGet(UrlBean.ISOROPEN,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*打开或关闭自动领取*/
    fun requestOpenOrCloseAuto(status:String) {

        val map = HashMap<String, String>()
        // status is forwarded verbatim as text; the caller chooses the value, and nothing here
        // checks it.
        map["status"] = status

        HttpRequest.BeginGet(UrlBean.OPENAUTO,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    // 1001 and 1002 both reach onInfoSuccess here, so the view has to read code
                    // from the text itself to tell the two apart.
                    if (code == 1001 || code == 1002) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*领取红包领取记录*/
    fun requestReceiverHBList(group_id:String) {

        val map = HashMap<String, String>()
        // The record list is fetched for one group with no paging keys, so the server decides how
        // many rows to return.
        map["group_id"] = group_id

        HttpRequest.BeginGet(UrlBean.LINKLOG,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*今日代币报表，只把 data 交给视图*/
    fun requestTodayDB() {

        HttpRequest.BeginGet(UrlBean.TOKENREPORT,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    // optString on data returns the member as text: a nested object becomes its
                    // JSON text, and a missing member becomes an empty string, which is still
                    // passed on when code is 1001.
                    val data = jsonObject.optString("data")
                    if (code == 1001) {
                        // Unlike most methods the view gets only the data text, not the envelope,
                        // so code reading this reply must not look for code or message in it.
                        view.onInfoSuccess(data)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*点击完成心愿*/
    fun requestAchieveWish(wish_id:String,mListener: OnListener) {

        val map = HashMap<String, String>()
        map["wish_id"] = wish_id

        // All reply handling sits in the closure built around the caller's listener; this method
        // never reports to the view.
        HttpRequest.BeginGet(UrlBean.ACHIEVEWISH,map,HongBaoPresenterRequestAchieveWishClosure(mListener),false,false)
    }

    /*获取收货地址*/
    fun requestAddressList() {

        HttpRequest.BeginGet(UrlBean.ADDRESSLIST,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*新建收货地址*/
    fun requestAddAddress(map:MutableMap<String, String>) {

        // The caller's map is sent as is through a GET, with whatever keys it holds; this method
        // adds nothing to it.
        HttpRequest.BeginGet(UrlBean.ADDRESS,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*编辑收货地址*/
    fun requestEditAddress(map:MutableMap<String, String>,mListener: OnListener) {

        // One of the few POST calls; BeginPost is given one trailing flag, not the two most GETs
        // pass.
        HttpRequest.BeginPost(UrlBean.EDITADDRESS,map,HongBaoPresenterRequestEditAddressClosure(mListener),false)
    }

    /*删除收货地址*/
    fun requestDeleteAddress(id:String,mListener: OnListener) {

        val map = HashMap<String, String>()
        map["id"] = id

        // This GET passes one trailing flag where the other GETs pass two; copying another call's
        // argument list here changes which HttpRequest signature is used.
        HttpRequest.BeginGet(UrlBean.DELETEADDRESS,map,HongBaoPresenterRequestDeleteAddressClosure(mListener),false)
    }

    /*单个收货地址*/
    fun requestSelectAddress(map:MutableMap<String, String>,mListener: OnListener) {

        // The caller builds the whole parameter map; the reply goes to the closure, not to the
        // view.
        HttpRequest.BeginGet(UrlBean.GETADDRESS,map,HongBaoPresenterRequestSelectAddressClosure(mListener),false,false)
    }

    /**
     *获取店铺群
     * */
    fun requestShopGroupList(page:Int,type:Int) {

        val map = HashMap<String, String>()
        // type and page are both turned into text, so type 1 with page 2 sends type "1" and page
        // "2", with limit fixed at 10.
        map["type"] = type.toString()
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.STOREGROUP,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*群收益手气王*/
    fun requestGroupHBPaiHang(group_id:String) {

        val map = HashMap<String, String>()
        // Unlike the group detail call, this one treats 1002 as success as well, so the view also
        // gets the full text for that code.
        map["group_id"] = group_id

        HttpRequest.BeginGet(UrlBean.RECEIVERANK,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 || code ==1002) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*心愿兑币成真*/
    fun requestWishChengZhenList() {

        // No parameters; 1001 and 1002 both count as success.
        HttpRequest.BeginGet(UrlBean.COMETRUE,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*心愿排行榜*/
    fun requestWishRankingList(page:Int) {

        // Ten rows per page against the constant UrlBean.let, with 1002 also treated as success
        // below.
        val map = HashMap<String, String>()
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.let,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*帮币商品列表*/
    fun requestDaiBiGoodsList(page:Int, mListener: OnListener) {

        // Ten items per page; the reply goes only to the closure built around the caller's
        // listener.
        val map = HashMap<String, String>()
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.DAIBIGOODS,map,HongBaoPresenterRequestDaiBiGoodsListClosure(mListener),false,false)
    }

    /*帮币成真商品详情*/
    fun requestWishDaiBiGoodsDetail(goods_id:String) {

        val map = HashMap<String, String>()
        // Goods detail is requested by goods_id alone; a 1002 reply is passed on as success like
        // 1001.
        map["goods_id"] = goods_id

        HttpRequest.BeginGet(UrlBean.DAIBIGOODSDETAIL,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*帮币成真商品兑换*/
    fun requestWishBuyDaiBiGoods(goods_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        // The same goods_id key as the detail call, sent to BUYCOPY; the reply is handled only by
        // the closure.
        map["goods_id"] = goods_id

        HttpRequest.BeginGet(UrlBean.BUYCOPY,map,HongBaoPresenterRequestWishBuyDaiBiGoodsClosure(mListener),false,false)
    }

    /*帮币成真订单*/
    fun requestWishDaiBiOrder(page:Int) {

        val map = HashMap<String, String>()
        // Orders are paged 10 per page; 1002 is accepted as success.
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.TOKENORDER,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*我的兑换帮币成真码*/
    fun requestMyDaiBiCode(goods_id:String) {

        val map = HashMap<String, String>()
        // Sends goods_id to OWNTOKEN; 1002 is also accepted as success.
        map["goods_id"] = goods_id

        HttpRequest.BeginGet(UrlBean.OWNTOKEN,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     *设置
     * */
    fun requestSettingInfo() {

        // This overload reports to the view; the overload below sends the identical request, with
        // the same endpoint and no parameters, and differs only in where the reply goes.
        HttpRequest.BeginGet(UrlBean.SETTING,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*设置接口*/
    fun requestSettingInfo(mListener: OnListener) {

        // Same SETTING request as the view overload above; pick this one when the reply should go
        // to a listener's closure and not to the view.
        HttpRequest.BeginGet(UrlBean.SETTING,null,HongBaoPresenterRequestSettingInfoClosure(mListener),false,false)
    }

    /*判断店铺是否存在*/
    fun requestJudgeShopIsBeing(shop_name:String) {

        val map = HashMap<String, String>()
        // The shop name travels under the key name, not shop_name, and 1002 is treated as success.
        map["name"] = shop_name

        HttpRequest.BeginGet(UrlBean.IS_STORE,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001  || code ==1002) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*微信支付*/
    fun requestWeChatPay(map:MutableMap<String, String>) {

        // Payment parameters come entirely from the caller's map, and only code 1001 counts as
        // success; the view gets the full reply and has to read any payment fields from it.
        HttpRequest.BeginGet(UrlBean.WECHAT_PAY,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*个人中心 V3*/
    fun requestUserInfo(mListener: OnListener) {

        // No parameters; the reply goes to the closure around the listener.
        HttpRequest.BeginGet(UrlBean.MINE_INFO_V3,null,HongBaoPresenterRequestUserInfoClosure(mListener),false,false)
    }

    /*创建好友群*/
    fun requestCreatFriendsGroup(map:MutableMap<String, String>,mListener: OnListener) {
        // POST with the caller's map and one trailing flag, like the address edit call.
        HttpRequest.BeginPost(UrlBean.CREATEGROUP,map,HongBaoPresenterRequestCreatFriendsGroupClosure(mListener),false)
    }

    /*VIP升级信息*/
    fun requestVipInfo() {

        // Only 1001 counts as success here; a 1002 reply goes to onError with its message.
        HttpRequest.BeginGet(UrlBean.VIPUPGRADE,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*获取店铺群信息*/
    fun requestShopGroupInfo(shop_name:String,mListener: OnListener) {

        val map = HashMap<String, String>()
        // Uses the same name key as the shop existence check, against STOREDETAIL, with the reply
        // handled by the closure.
        map["name"] = shop_name

        HttpRequest.BeginGet(UrlBean.STOREDETAIL,map,HongBaoPresenterRequestShopGroupInfoClosure(mListener),false,false)
    }

    /*加入店铺群*/
    fun requestJoinShopGroup(group_id:String,mListener: OnListener) {

        val map = HashMap<String, String>()
        map["group_id"] = group_id

        // group_id is forwarded unchanged to ADDGROUP; the closure decides what the listener
        // receives.
        HttpRequest.BeginGet(UrlBean.ADDGROUP,map,HongBaoPresenterRequestJoinShopGroupClosure(mListener),false,false)
    }

    /*我的群列表*/
    fun requestMyJoinShopGroup() {

        // No parameters; 1001 passes the full text to the view and any other code passes the
        // message.
        HttpRequest.BeginGet(UrlBean.JOINSTORE,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*二维码模板，邀请文案*/
    fun requestShareGetUserInfo() {

        // Same envelope rule as the other no-parameter view calls: 1001 passes the full text,
        // anything else passes the message.
        HttpRequest.BeginGet(UrlBean.INVITE_TEMPLATE,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*更新和获取 vip等级*/
    fun RefreshVipGrade(mListener: OnListener) {

        // No parameters are sent to LEVELID; the reply goes to the closure around the listener.
        HttpRequest.BeginGet(UrlBean.LEVELID,null,HongBaoPresenterRefreshVipGradeClosure(mListener),false,false)
    }

    /**
     * Delivers the joined-group list with a cache: when saved text exists, the listener gets it at
     * once and a network request follows; when none exists, only the request runs.
     */
    fun requestJoinGroupList(mListener: OnListener) {

        // Opens the private preferences file "sp" through TKApplication.getActivity(), so that
        // accessor must return a live context whenever this method runs.
        val sp = AtomicReference<SharedPreferences?>(TKApplication.getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE))

        // The cache key is the GROUPLIST endpoint constant itself, and a missing entry reads as
        // "", which the check below treats as no cache.
        val str = AtomicReference<String?>(sp.get()!!.getString(UrlBean.GROUPLIST, ""))

        // Example: with nothing saved, str holds "" and only the else branch's request is sent;
        // with saved text, onSuccess receives it synchronously, before this method returns, and
        // the request is then sent.
        if (str.get() != "") {//使用缓存

            Log.e("使用缓存","111")

            // Since this call comes before the request, one call to this method can reach the
            // listener twice: once here with the cached text, and again later if the closure
            // reports the network reply.
            mListener.onSuccess(str.get()!!)

            val map = HashMap<String, String>()
            // A limit of 5000 asks for the whole list in a single page; no page key is sent.
            map["limit"] = "5000"

            // The closure receives the same AtomicReference holders for the cached text and the
            // preferences, plus the listener, so it can see the text already delivered; the
            // uncached closure below gets no text holder.
            HttpRequest.BeginGet(UrlBean.GROUPLIST,map,HongBaoPresenterRequestJoinGroupListClosure(str,mListener,sp),false,false)
        }else{
            val map = HashMap<String, String>()
            map["limit"] = "5000"

            // Without a cache the listener hears nothing until this request's closure handles the
            // reply.
            HttpRequest.BeginGet(UrlBean.GROUPLIST,map,HongBaoPresenterRequestJoinGroupListUncachedClosure(mListener,sp),false,false)
        }
    }

    /*红包用户信息*/
    fun requestHBUserInfo() {

        // This overload reports to the view; the overload below sends the same USERINFO request
        // and routes the reply to a closure.
        HttpRequest.BeginGet(UrlBean.USERINFO,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001 ) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*红包用户信息*/
    fun requestHBUserInfo(mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.USERINFO,null,HongBaoPresenterRequestHBUserInfoClosure(mListener),false,false)
    }

    /**
     * 我的钱包
     * **/
    fun requestUserWallet(page:Int) {

        val map = HashMap<String, String>()
        // Wallet entries are paged 10 per page with the caller's page number.
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.WALLET,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 资金档案
     * **/
    fun requestTOUCHBALANCE(page:Int,type:Int) {

        val map = HashMap<String, String>()
        // type is sent as text alongside paging, so page 1 with type 3 gives page "1" and type
        // "3".
        map["limit"] = "10"
        map["page"] = page.toString()
        map["type"] = type.toString()

        HttpRequest.BeginGet(UrlBean.TOUCHBALANCE,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * Fetches CREDIT8_LOG as one page of up to 1000 rows, always page 1, so later pages are never
     * requested.
     */
    fun requestCredit8Log() {

        val map = HashMap<String, String>()
        map["limit"] = "1000"
        map["page"] = "1"

        HttpRequest.BeginGet(UrlBean.CREDIT8_LOG,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                // Logs the raw reply at error level before parsing, under its own tag.
                Log.e("手气值",""+result)
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 推广文案
     * **/
    fun requestUpgradeHTMLTEXT() {

        // No parameters; only 1001 counts as success.
        HttpRequest.BeginGet(UrlBean.PROMOTION,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 自动领取详情
     * */
    fun requestAutoHongBaoDetail(mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.HONGXE,null,HongBaoPresenterRequestAutoHongBaoDetailClosure(mListener),false,false)
    }

    /*VIP商品列表*/
    fun requestVipGoodsList(type:String,context: Context) {

        val map = HashMap<String, String>()
        // The type argument is sent under the key form; context plays no part in the request.
        map["form"] = type

        HttpRequest.BeginGet(UrlBean.VIP_GOODS,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*VIP商品详情*/
    fun requestVipGoodsDetail(goods_id:String) {

        val map = HashMap<String, String>()
        // Detail is requested by goods_id; only 1001 counts as success, unlike the token goods
        // detail call above.
        map["goods_id"] = goods_id

        HttpRequest.BeginGet(UrlBean.VIP_GOODSDETAIL,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*爆款专区商品*/

    fun requestExplosionZoneAdapter(mListener: OnListener) {

        val map = HashMap<String, String>()
        // Fixed first page of 20 items ordered by id; the caller cannot choose another page or
        // order.
        map["orderBy"] = "id"
        map["limit"] = "20"
        map["page"] = "1"

        HttpRequest.BeginGet(UrlBean.GOODS_DETAIL,map,HongBaoPresenterRequestExplosionZoneAdapterClosure(mListener),false,false)
    }

    /*开抢*/
    fun requestGoPanicBuying(goods_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        map["goods_id"] = goods_id

        // goods_id goes to VIP_SNAPUP; all reply handling sits in the closure.
        HttpRequest.BeginGet(UrlBean.VIP_SNAPUP,map,HongBaoPresenterRequestGoPanicBuyingClosure(mListener),false,false)
    }

    /*确认订单*/
    fun requestConfirmOrder(goods_id:String,address_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        map["goods_id"] = goods_id
        map["address_id"] = address_id

        // goods_id goes both into the query and into the closure, so the closure has the id when
        // it handles the reply; the type 2 variant below does not give its closure the id.
        HttpRequest.BeginGet(UrlBean.CONFIRM_ORDER,map,HongBaoPresenterRequestConfirmOrderClosure(goods_id,mListener),false,false)
    }

    /*确认订单，type = 2*/
    fun requestConfirmOrderJPTJ(goods_id:String,address_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        map["goods_id"] = goods_id
        map["address_id"] = address_id
        // Same request as requestConfirmOrder plus a fixed type of "2", with its own closure
        // class.
        map["type"] = "2"

        HttpRequest.BeginGet(UrlBean.CONFIRM_ORDER,map,HongBaoPresenterRequestConfirmOrderJPTJClosure(mListener),false,false)
    }

    /*选择商品*/
    fun requestSelecteGoods(goods_id:String,address_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        map["goods_id"] = goods_id
        map["address_id"] = address_id

        // Sends the same goods_id and address_id pair as the order confirm calls, but to
        // SELECTEGOODS.
        HttpRequest.BeginGet(UrlBean.SELECTEGOODS,map,HongBaoPresenterRequestSelecteGoodsClosure(mListener),false,false)
    }

    /*心愿情报*/
    fun requestWishIntelligence() {

        // No parameters; 1001 passes the full text to the view.
        HttpRequest.BeginGet(UrlBean.PLATFORM_LIST,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*心愿成真列表*/
    fun requestDreamTrueList(page:Int) {

        val map = HashMap<String, String>()
        // Ten rows per page with the caller's page number; only 1001 counts as success.
        map["limit"] = "10"
        map["page"] = page.toString()

        HttpRequest.BeginGet(UrlBean.DREAMTRUE,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {

                        view.onInfoSuccess(result!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 找回订单
     * **/
    fun requestRetrieveOrder(Num: String) {

        val map = HashMap<String, String>()
        // The caller's value travels as ordernum, with type fixed at "1".
        map["ordernum"] = Num
        map["type"] = "1"

        HttpRequest.BeginGet(UrlBean.SUBMIT_ORDER,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        // On success the view receives the server message, not the reply body, so
                        // what it shows is that text, which may be empty when message is absent.
                        view.onInfoSuccess(msg!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /*更换群主*/
    fun requestGroupMaster(groupid:String,user_id:String, mListener: OnListener) {

        val map = HashMap<String, String>()
        // The key here is groupid, without the underscore used by group_id elsewhere; keep each
        // spelling as it stands when editing.
        map["groupid"] = groupid
        map["user_id"] = user_id

        HttpRequest.BeginGet(UrlBean.UPDATEOWNER,map,HongBaoPresenterRequestGroupMasterClosure(mListener),false,false)
    }

    /*我的或者咨询banner*/
    fun requestMineBanner(mListener: OnListener) {

        // No parameters; the closure built around the listener handles the reply.
        HttpRequest.BeginGet(UrlBean.MINE_BANNER,null,HongBaoPresenterRequestMineBannerClosure(mListener),false,false)
    }

    /*红包记录*/
    fun requestHBReceiverList(type:Int,page:Int) {

        val map = HashMap<String, String>()
        map["limit"] = "10"
        map["page"] = page.toString()
        // search packs the type as "type:" followed by the number, so type 2 sends search "type:2"
        // with 10 rows per page.
        map["search"] = "type:"+type

        HttpRequest.BeginGet(UrlBean.PACKETLOG,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 资讯弹幕
     * */
    fun requestBarrage(mListener: OnListener) {

        // No parameters; reply handling is left to the closure.
        HttpRequest.BeginGet(UrlBean.BARRAGE,null,HongBaoPresenterRequestBarrageClosure(mListener),false,false)
    }

    /**
     * 提现接口
     * **/
    fun requestTiXianMoney(money:String,credit_type:Int,pay_type:String) {

        val map = HashMap<String, String>()
        map["money"] = money
        // credit_type becomes text while money and pay_type are forwarded as given; nothing here
        // checks the amount format.
        map["credit_type"] = credit_type.toString()
        map["pay_type"] = pay_type

        // Sent as a POST with one trailing flag, like the other POST calls in this class.
        HttpRequest.BeginPost(UrlBean.SUBMIT_WITHDRAWAL,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {

                        // As with order retrieval, success gives the view the server message and
                        // not the reply body.
                        view.onInfoSuccess(msg!!)

                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false)
    }

    /**
     * Fetches REDLOG 10 rows per page, ordered by id with sortedBy set to desc.
     */
    fun requestSystemMessageTZ(page:Int) {

        val map = HashMap<String, String>()
        map["limit"] = "10"
        map["page"] = page.toString()
        map["orderBy"] = "id"
        map["sortedBy"] = "desc"

        HttpRequest.BeginGet(UrlBean.REDLOG,map,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * 检测群是否创建
     * **/
    fun requestCheckFriendGroup(mListener: OnListener) {

        // No parameters; the closure decides what the listener receives.
        HttpRequest.BeginGet(UrlBean.CHECKFRIENDGROUP,null,HongBaoPresenterRequestCheckFriendGroupClosure(mListener),false,false)
    }

    /*新人领取接口*/
    fun requestReceiverNewPeopleHB() {

        HttpRequest.BeginGet(UrlBean.NEWRED,null,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    // optString turns the data member into text, and a missing data member gives
                    // an empty string, which is still passed on when code is 1001.
                    val data = jsonObject.optString("data")
                    if (code == 1001) {
                        // As in requestTodayDB, the view gets only data and never the envelope.
                        view.onInfoSuccess(data!!)
                    }else{
                        view.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * Payment parameters come from the caller's map and the reply goes to the closure, unlike
     * requestWeChatPay, which reports to the view.
     */
    fun requestALiPay(map:MutableMap<String, String>,mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.ALI_PAY,map,HongBaoPresenterRequestALiPayClosure(mListener),false,false)
    }

    /**
     * The caller's map is sent to EDIT_PAY; the closure handles the reply.
     */
    fun requestOverPay(map:MutableMap<String, String>,mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.EDIT_PAY,map,HongBaoPresenterRequestOverPayClosure(mListener),false,false)
    }

    /**
     * No parameters; the closure handles the reply.
     */
    fun requestCOMMISSIONRATE(mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.COMMISSIONRATE,null,HongBaoPresenterRequestCOMMISSIONRATEClosure(mListener),false,false)
    }

    /**
     * The caller supplies every order detail parameter; the closure handles the reply.
     */
    fun requestOrderDetail(map:MutableMap<String,String>,mListener: OnListener) {

        HttpRequest.BeginGet(UrlBean.ORDER_DETAIL,map,HongBaoPresenterRequestOrderDetailClosure(mListener),false,false)
    }

    /**
     * 获取融云用户信息
     * **/
    fun requestRongcloudUserInfo(rongcloudid:String,mListener: OnListener) {

        val map = HashMap<String, String>()
        // The id is sent under the key rongcloudid exactly as given.
        map["rongcloudid"] = rongcloudid

        HttpRequest.BeginGet(UrlBean.RONG_USERINFO,map,HongBaoPresenterRequestRongcloudUserInfoClosure(mListener),false,false)
    }

    /**
     * Generic fetch: the caller supplies both the URL and the parameter map, so any endpoint can
     * use the standard 1001 handling from here.
     */
    fun requestWishProgressDetails(url:String,parms:MutableMap<String, String>){

        HttpRequest.BeginGet(url,parms,object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result!!)
                    val code = jsonObject.optInt("code")
                    val msg = jsonObject.optString("message")
                    if (code == 1001) {
                        view.onInfoSuccess(result!!)
                    }else{
                        // A non-1001 code here shows the fixed message in place of the server's
                        // message, so server-side error text for this call never reaches the view.
                        view.onError("加载不给力,小二很累!")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override  fun onFailed() {
                view.onError("加载不给力,小二很累!")
            }

        },false,false)
    }

    /**
     * Replaces any listener stored before; the request methods that take a listener argument use
     * that argument and not this stored value.
     */
    fun setOnConfirmListener(listener: OnListener) {
        mListener = listener
    }
}
