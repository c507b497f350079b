/*
 * Shows a product's share screen. onInitView reads the product fields that newIntent packs into
 * the launching intent and lists the product images in a horizontal list. It wires the copy, share
 * and save buttons, then asks the presenter for a generated share image. When
 * onReceivedShareQRCode delivers that result, it puts the generated image first in the list,
 * stores mSharedBean and comment, and tags the copy button, which unlocks the share buttons.
 * Saving downloads each checked image on a background thread and reports back through mHandler,
 * which shows a toast on the main thread.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.moments.WechatMoments
import com.ali.auth.third.ui.context.CallbackContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.RecyclerHorizGoodsShareAdapter
import com.landatix.hongbaotaoke.bean.ShareBean
import com.landatix.hongbaotaoke.bean.SharedBean
import com.landatix.hongbaotaoke.bean.SharedImageBean
import com.landatix.hongbaotaoke.photo.intent.PhotoPreviewIntent
import com.landatix.hongbaotaoke.presenter.GoodsSharedPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IGoodsSharedPresenter
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.EmptyUtils
import com.landatix.hongbaotaoke.utils.ShareShow
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IGoodsSharedView
import com.valravel.soft.tbk.view.BView
import kotlinx.android.synthetic.main.activity_goods_share.*
import java.io.FileNotFoundException
import java.lang.InterruptedException
import java.util.ArrayList
import java.util.LinkedList
import java.util.Random
import java.util.concurrent.ExecutionException

class GoodsSharedActivity : BView<IGoodsSharedPresenter>(), IGoodsSharedView {

    /**
     * Built with this activity as its view; getPresenter hands out this same instance.
     */
    private val presenter: IGoodsSharedPresenter = GoodsSharedPresenter(this)

    /**
     * Assigned only in onReceivedShareQRCode, so both share handlers check isInitialized before
     * reading it.
     */
    lateinit var mSharedBean: SharedBean
    /**
     * The adapter holds this same list reference, so any change here needs notifyDataSetChanged to
     * show.
     */
    lateinit var images: LinkedList<SharedImageBean>
    /**
     * Clipboard text for sharing; null until the share result arrives or the copy button supplies
     * its tag.
     */
    var comment: String? = null

    override fun getPresenter(): IGoodsSharedPresenter {
        return presenter
    }

    override fun getContext(): Context {
        return this
    }

    override fun onInitView() {
        // A missing flag reads as 0, which also opens the bind screen; this activity still goes on
        // to initialize itself.
        if (CacheData.getLoadCache(context).getInt("bind_inviter", 0) != 1) {
            BindInvitActivity.start(context)
        }
        // Must exist before the adapter below is built, since the adapter keeps this reference.
        images = LinkedList()
        marqueeView.startWithText(getString(R.string.goods_shared_marquee_text_demo))
        marqueeView.startFlipping()
        rv_goods_img.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = RecyclerHorizGoodsShareAdapter(this, images)
        rv_goods_img.adapter = adapter
        adapter.setOnItemClickListener(object : RecyclerHorizGoodsShareAdapter.OnItemClickListener {
            override fun onClick(position: Int) {

                // Paths are gathered in current list order, so the tapped position lines up with
                // the same image even after the generated image is prepended.
                val intent = PhotoPreviewIntent(this@GoodsSharedActivity)
                intent.setCurrentItem(position)
                val paths = ArrayList<String>()
                for (bean in images) {
                    paths.add(bean.img.toString())
                }
                intent.setPhotoPaths(paths)
                intent.putExtra("is_clear", 0)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }
        })
        // The extra is absent when ShareBean.images was null in newIntent; the list then stays
        // empty and the request below gets an empty image URL.
        intent.getStringArrayListExtra("array")?.let { l ->
            for (e in l) {
                val bean = SharedImageBean(e, false)
                images.add(bean)
            }
        }
        //第一张图片默认勾选
        if (images.size > 0) {
            images[0].checked = true
        }
        tv_goodsdetail_title.text = intent.getStringExtra("title")
        // nextInt(20) yields 0 to 19, so the label reads from "0万人已买" to "19万人已买".
        tv_goodsdetail_pindanNum.text = "${Random().nextInt(20)}万人已买"
        tv_goodsdetail_newPrice.text = intent.getStringExtra("final_price")
        tv_goodsdetail_quan_money.text = "${intent.getStringExtra("coupon")}元劵"
        val commission = intent.getStringExtra("commission")
        tv_goodsdetail_coupon_money.text = String.format("预估佣金￥%s", commission)
        // Hides the estimate for the zero forms "0", "0.0" and "0.00" or for an empty value;
        // INVISIBLE keeps the row's space in the layout.
        if (commission == "0" || commission == "0.0" || commission == "0.00" || commission.isEmpty()) {
            tv_goodsdetail_coupon_money.visibility = View.INVISIBLE
        }
        tv_goodsdetail_oldPrice.text = "￥${intent.getStringExtra("price")}"
        imageView11.setOnClickListener { this.finish() }
        // Each checked image starts its own download thread, so saving two images shows two
        // toasts.
        ll_share_save_pic.setOnClickListener {
            for (x in images) {
                if (x.checked)
                    saveImageToAlbum(x.img!!)
            }
        }
        ll_goodsdetail_copy_text.setOnClickListener {
            // The tag is set from bean.comment in onReceivedShareQRCode; before that it is null
            // and the click returns without copying. When the tag is present, it replaces the
            // content text held in comment.
            comment = it.tag?.toString() ?: return@setOnClickListener
            CacheData.copyContent(context, comment)
            ToastUtils.showShortToast(this@GoodsSharedActivity, "复制成功")
        }
        ll_goodsdetail_share_wechat.setOnClickListener {
            if (!::mSharedBean.isInitialized) return@setOnClickListener
            // Copies comment to the clipboard, because the WeChat share below passes an empty
            // string as its text.
            CacheData.copyContent(context, comment)
            ShareShow.shareImageWeChat(this, mSharedBean.url!!, "")
        }
        ll_goodsdetail_share_circle.setOnClickListener {
            if (!::mSharedBean.isInitialized) return@setOnClickListener
            CacheData.copyContent(this, comment)
            val oks = OnekeyShare()
            //分享生成的图片
            if (EmptyUtils.isNotEmpty(mSharedBean.url)) {
                oks.setImageUrl(mSharedBean.url)
            }
            oks.setText(comment)
            oks.setTitle(getString(R.string.app_name))
            oks.setPlatform(WechatMoments.NAME)
            oks.show(this)
        }
        //生成商品图片
        val id = intent.getStringExtra("id")
        // Uses the first intent image, or "" when there is none; the "1" and 1 arguments are
        // passed as they stand.
        presenter.requestShareQRCode((if (images.size > 0) images[0].img.toString() else ""), id, "1", 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to CallbackContext without calling super.
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    override fun onReceivedShareQRCode(bean: SharedBean) {
        // Prepended and checked. The first intent image was already checked, so a later save
        // stores both. Example: intent images [a, b] become [generated (checked), a (checked), b].
        images.addFirst(SharedImageBean(bean.url, true))
        (rv_goods_img.adapter as RecyclerHorizGoodsShareAdapter).notifyDataSetChanged()
        hideLoading()
        mSharedBean = bean
        // comment takes content while the copy button's tag takes bean.comment, so the two buttons
        // can copy different text.
        comment = bean.content
        et_goodsdetail_content.setText(bean.content)
        ll_goodsdetail_copy_text.tag = bean.comment
    }

    override fun onStart() {
        super.onStart()
        // Flipping runs only while the activity is started and is stopped again in onStop.
        marqueeView.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView.stopFlipping()
    }

    /**
     * Glide's get() blocks, so the download runs on a new thread. The result goes to mHandler as
     * code 1001 for success or -1 for failure; a null file sends no message.
     */
    fun saveImageToAlbum(strUrl: String) {

        Thread(Runnable {
            try {
                val file = Glide.with(this@GoodsSharedActivity)
                        .load(strUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                if (file != null) {
                    val ext: String
                    val options = BitmapFactory.Options()
                    // Decodes only the header to get outMimeType, without loading any pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.absolutePath, options)
                    val suff = options.outMimeType
                    // For example, "image/jpeg" yields the extension "jpeg"; a missing MIME type
                    // uses the fallback label as the extension.
                    if (TextUtils.isEmpty(suff)) {
                        ext = "未能识别的图片"
                    } else {
                        // 去掉 "image/" 前缀
                        ext = suff.substring(6)
                    }
                    // Copies the downloaded file into MediaStore with a title like "<millis>.png".
                    MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, "${System.currentTimeMillis()}.$ext", null)
                    val uri = Uri.fromFile(file)
                    // Asks the media scanner to index the downloaded file itself.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    sendBroadcast(intent)

                    val message = Message()
                    message.what = 1001
                    mHandler.sendMessage(message)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                val message = Message()
                message.what = -1
                mHandler.sendMessage(message)
            } catch (e: ExecutionException) {
                e.printStackTrace()
                val message = Message()
                message.what = -1
                mHandler.sendMessage(message)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                val message = Message()
                message.what = -1
                mHandler.sendMessage(message)
            }
        }).start()
    }

    /**
     * Created during construction on the main thread, so the callback runs there and may touch
     * views. Returning false lets Handler's own handleMessage run as well.
     */
    private val mHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            when (msg!!.what) {
                -1 -> {
                    hideLoading()
                    ToastUtils.showShortToast(this@GoodsSharedActivity, "保存失败")
                }
                1001 -> {
                    hideLoading()
                    ToastUtils.showShortToast(this@GoodsSharedActivity, "保存成功")
                }
            }
            return false
        }
    })

    companion object {

        // Copies the images into an ArrayList because putStringArrayListExtra needs that type.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        fun newIntent(cxt: Context, bean: ShareBean): Intent {
            val intent = Intent(cxt, GoodsSharedActivity::class.java)
            if (bean.images != null) {
                val l = ArrayList<String>()
                bean.images!!.forEach {
                    l.add(it)
                }
                intent.putStringArrayListExtra("array", l)
            }
            intent.putExtra("title", bean.title)
            intent.putExtra("price", bean.price)
            intent.putExtra("final_price", bean.finalPrice)
            intent.putExtra("coupon", bean.couponAmount)
            intent.putExtra("id", bean.itemId)
            intent.putExtra("type", bean.type)
            intent.putExtra("kouling", bean.tToken)
            intent.putExtra("commission", bean.commission)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

    }

    /**
     * Layout that supplies the synthetic view properties used above.
     */
    override fun onGetLayoutResId(): Int {
        return R.layout.activity_goods_share
    }
}
