/*
 * Shows a share screen for one product, built from a ShareBean passed in the intent extra "share".
 * The screen fills in the title, prices, coupon, share text, a QR code for the bean's url, a main
 * picture loaded with Glide, and a horizontal thumbnail list. onInit reads the views that
 * onGetInstance binds, so those lookups must run first. Saving renders mainContainer into a bitmap
 * with viewToBitmap, then hands it to saveBitmapToGallery. That method asks for storage
 * permission, writes a JPEG, triggers media scanning, inserts the image into MediaStore and keeps
 * the file path in the shared mImagePath. getQRCode fetches share data from the server and
 * refreshes the same views.
 */
package com.landatix.hongbaotaoke.ui

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.ImageAdapter
import com.landatix.hongbaotaoke.adapter.RecyclerHorizGoodsShareAdapter
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.ShareBean
import com.landatix.hongbaotaoke.bean.SharedBean
import com.landatix.hongbaotaoke.bean.SharedImageBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.dialogs.ShareDialog
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsManager
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsResultAction
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.QRbuilder
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.valravel.soft.tbkcommon.network.HttpRequest

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedList

import org.json.JSONObject

class ActivityShare : BaseActivity() {

    /**
     * Grid of small images with two rows that scrolls sideways, fed by mAdapterDown; nested
     * scrolling is turned off in onInit.
     */
    lateinit var mSmallImageList: RecyclerView
    lateinit var mAdapterDown: ImageAdapter
    lateinit var mImage2: ImageView
    lateinit var mShareDialog: ShareDialog
    private lateinit var mBtn1: RadioButton
    private lateinit var mTab1: View
    private lateinit var mBtn2: RadioButton
    private lateinit var mTab2: View
    private lateinit var mBack: View
    private lateinit var mQrCode: ImageView
    private lateinit var mBtnCopy: View
    private lateinit var mContent: TextView
    private lateinit var mBtnSave: View  // 保存图片
    private lateinit var mBtnShare: View  // 分享图片
    private lateinit var mBottomView: View

    private lateinit var mTitle: TextView
    private lateinit var mPrice: TextView
    private lateinit var mDiscountPrice: TextView
    private lateinit var mCoupon: TextView
    private lateinit var mImageCount: TextView
    private lateinit var mSelectedCount: TextView
    private lateinit var mMainPic: ImageView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var adapterUp: RecyclerHorizGoodsShareAdapter

    /**
     * Nullable, but onInit dereferences it with !!, so the layout must contain back_home.
     */
    private var mbackHome: ImageView? = null   //返回首页

    /**
     * A new dialog is created on every save and dismissed in both permission outcomes.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onGetInstance() {
        super.onGetInstance()
        mBtn1 = findViewById(R.id.btn1)
        mBtn2 = findViewById(R.id.btn2)
        mTab1 = findViewById(R.id.tab1)
        mTab2 = findViewById(R.id.tab2)
        mQrCode = findViewById(R.id.iv_qcode)
        mBack = findViewById(R.id.title_back)
        mBtnCopy = findViewById(R.id.btn_copy)
        mContent = findViewById(R.id.tv_content)
        mBtnSave = findViewById(R.id.btnSave)
        mBtnShare = findViewById(R.id.btnShare)
        mBottomView = findViewById(R.id.bottom_view)
        mTitle = findViewById(R.id.tv_title)
        mPrice = findViewById(R.id.tv_price)
        mMainPic = findViewById(R.id.iv_image)
        mCoupon = findViewById(R.id.tv_coupon_value)
        mDiscountPrice = findViewById(R.id.tv_discountPrice)
        mImageCount = findViewById(R.id.textView131)
        mSelectedCount = findViewById(R.id.textView129)
        mRecyclerView = findViewById(R.id.recyclerView)
        mSmallImageList = findViewById(R.id.small_image_recycler_view)
        mImage2 = findViewById(R.id.iv_image_2)
        mainContainer = findViewById(R.id.main_container)
        mbackHome = findViewById(R.id.back_home)
    }

    /**
     * Holds one entry per image URL of the bean and is handed to adapterUp; only the first entry
     * starts checked.
     */
    private lateinit var mImageBeans: LinkedList<SharedImageBean>

    override fun onInit() {
        mSmallImageList.isNestedScrollingEnabled = false
        // The cast throws if the extra is absent or not a ShareBean, so callers should open this
        // screen through start, which writes the same key.
        mShareBean = intent.getSerializableExtra("share") as ShareBean
        mBack.setOnClickListener { finish() }
        mBtn1.setOnClickListener { setTabVisible(true, false) }
        mBtn2.setOnClickListener { setTabVisible(false, true) }
        //初始化tab
        mContent.text = mShareBean!!.content
        val url = mShareBean!!.url
        QRbuilder.createQRcodeImage(url, mQrCode)
        mTitle.text = mShareBean!!.title
        // price!! throws if the bean has no price.
        mPrice.text = "￥" + mShareBean!!.price!!
        mDiscountPrice.text = "￥" + mShareBean!!.finalPrice.toString()
        mCoupon.text = mShareBean!!.couponAmount + "元劵"
        // The images list must hold at least one URL, because index 0 is read here and below; an
        // empty list throws IndexOutOfBoundsException.
        mImageCount.text = mShareBean!!.images!!.size.toString() + ""
        mSelectedCount.text = "1"
        // Both callbacks return false, so Glide still sets or clears the drawable itself. On
        // success the height is set to the view's measured width to make the picture square; for
        // example, a width of 720 px gives a height of 720 px, and FIT_XY stretches the image to
        // fill it.
        Glide.with(baseContext).load(
                mShareBean!!.images!![0]).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean):
                    Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean):
                    Boolean {
                val width = mMainPic.measuredWidth
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, width)
                mMainPic.layoutParams = params
                mMainPic.scaleType = ImageView.ScaleType.FIT_XY
                return false
            }

        }).into(mMainPic)
        // Copies the share text with one character appended, and only when the text is not empty.
        mBtnCopy.setOnClickListener {
            val s = mContent.text.toString()
            val s1 = s + "的"
            if (s.isNotEmpty()) {
                CacheData.copyContent(baseContext, s1)
            }
        }
        // Same view as mBtnSave, looked up again as a Button.
        val btn_save = findViewById<Button>(R.id.btnSave)
        btn_save.setOnClickListener {
            // Any exception from building or saving the bitmap is only printed. For example,
            // createBitmap throws when mainContainer has zero width or height.
            try {
                val bitmap = viewToBitmap(mainContainer)
                saveBitmapToGallery(this@ActivityShare, bitmap, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mBtnShare.setOnClickListener(ShareButtonClickListener(this))
        // The screen opens on the first tab.
        setTabVisible(true, false)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL,
                false)
        mImageBeans = LinkedList()
        for (s in mShareBean!!.images!!) {
            mImageBeans.add(SharedImageBean(s, false))
        }
        // The first image starts selected, which matches the selected count of "1" set above.
        mImageBeans[0].checked = true
        adapterUp = RecyclerHorizGoodsShareAdapter(baseContext, mImageBeans)
        mAdapterDown = ImageAdapter(baseContext)
        // Span count 2 with horizontal orientation gives two rows that scroll sideways.
        mSmallImageList.layoutManager = GridLayoutManager(baseContext, 2, LinearLayoutManager.HORIZONTAL,
                false)
        mRecyclerView.adapter = adapterUp
        mSmallImageList.adapter = mAdapterDown
        adapterUp.setOnClickListener(ShareItemClickListener(this))
        // Closes this screen and then opens MainActivity.
        mbackHome!!.setOnClickListener {
            finish()
            MainActivity.start(this@ActivityShare)
        }
    }

    /**
     * Only the tab1 flag is checked. When it is false, tab2 and the bottom bar show regardless of
     * the tab2 argument.
     */
    private fun setTabVisible(tab1: Boolean, tab2: Boolean) {
        if (tab1) {
            mTab2.visibility = View.GONE
            mTab1.visibility = View.VISIBLE
            mBottomView.visibility = View.GONE
        } else {
            mTab1.visibility = View.GONE
            mBottomView.visibility = View.VISIBLE
            mTab2.visibility = View.VISIBLE
        }
    }

    /**
     * Sends pic_url, item_id, type and the cached token as a GET request. A response code of 1001
     * counts as success; any other code shows the server message in a toast.
     */
    private fun getQRCode(pic: String, itemId: String, type: String) {
        val map = LinkedHashMap<String, String>()
        map["pic_url"] = pic
        map["item_id"] = itemId
        map["type"] = type
        map["token"] = CacheData.getLoadCache(baseContext).getString("token", "")!!
        HttpRequest.BeginGet("https://api.host.example/v4/taoke/qrcode/share", map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")
                    val message = jsonObject.optString("message")
                    if (code == 1001) {
                        // The data field is parsed into a SharedBean and destructured into url and
                        // content by position.
                        val sharedBean = Gson().fromJson(jsonObject.optString("data"), SharedBean::class.java)
                        val (url, content) = sharedBean
                        mContent.text = content
                        QRbuilder.createQRcodeImage(url, mQrCode)
                        mTitle.text = mShareBean!!.title
                        mPrice.text = "￥" + mShareBean!!.price!!
                        mDiscountPrice.text = "￥" + mShareBean!!.finalPrice!!
                        mCoupon.text = mShareBean!!.couponAmount!! + "元劵"
                        // Here the count shown is one less than the list size; for example, 5
                        // images display 4.
                        mImageCount.text = (mShareBean!!.images!!.size - 1).toString() + ""
                        mSelectedCount.text = "1"
                        Glide.with(baseContext).load(
                                mShareBean!!.images!![0]).into(mMainPic)
                        // The main picture is made square again by setting its height to its
                        // current measured width.
                        val params = mMainPic.layoutParams
                        params.height = mMainPic
                                .measuredWidth
                        mMainPic.layoutParams = params
                    } else {
                        ToastUtils.showLongToast(baseContext, message)
                    }
                } catch (ex: Exception) {
                    // JSON or Gson parsing errors surface as a toast with the exception message.
                    ToastUtils.showLongToast(baseContext, ex.message)
                }

            }

            override fun onFailed() {
                ToastUtils.showLongToast(baseContext, R.string.net_request_failed)
            }
        })
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap, which uses 4 bytes per
     * pixel; a 1080x1920 view takes about 8.3 MB. The view must already be measured, because a
     * zero width or height makes createBitmap throw.
     */
    internal fun viewToBitmap(tempView: View): Bitmap {

        val returnedBitmap = Bitmap.createBitmap(tempView.width, tempView.height,
                Bitmap.Config.ARGB_8888)
        val c = Canvas(returnedBitmap)

        tempView.draw(c)
        return returnedBitmap
    }

    /**
     * Shows a blocking progress dialog, then runs the save only after WRITE_EXTERNAL_STORAGE is
     * granted. The optional listener receives 1 after the file is written.
     */
    internal fun saveBitmapToGallery(activity: Activity, bmp: Bitmap, listener: IOnClickListener<Int>?) {
        mProgressDialog = null
        mProgressDialog = ProgressDialog(this@ActivityShare)
        mProgressDialog!!.setMessage("正在保存...")
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
        // after requesting permissions or if permissions are granted will come here to handle logic
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionsResultAction() {
                            override fun onGranted() {
                                // mkdir creates only the last directory level. If a parent is
                                // missing, the write below fails and the FileNotFoundException is
                                // caught.
                                val location = UrlBean.TEMP_DIR
                                val file = File(location)
                                if (!file.exists()) {
                                    file.mkdir()
                                }
                                // The file name is the current time in milliseconds plus ".jpg".
                                val fileName = System.currentTimeMillis().toString() + ".jpg"
                                val imageFile = File(file, fileName)

                                try {
                                    val fos = FileOutputStream(imageFile)
                                    // Quality 100 gives the largest JPEG output.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                    fos.flush()
                                    fos.close()
                                    // This broadcast scans the directory URI, while scanFile below
                                    // scans the exact file path.
                                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + file.absolutePath)))

                                    // mImagePath is set only after the bytes are written and the
                                    // stream is closed.
                                    mImagePath = file.absolutePath + "/" + fileName
                                    if (listener != null) {
                                        listener.onClick(1)
                                    }
                                    MediaScannerConnection.scanFile(applicationContext, arrayOf(mImagePath!!), null, null)
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }


                                try {
                                    // Adds the file to the MediaStore as a separate step; only a
                                    // FileNotFoundException here shows the failure toast.
                                    MediaStore.Images.Media.insertImage(
                                            activity.contentResolver,
                                            imageFile.absolutePath, fileName, null)
                                    ToastUtils.showShortToast(application, "图片已保存到相册")
                                } catch (e: FileNotFoundException) {
                                    ToastUtils.showShortToast(application, "保存图片失败")
                                    e.printStackTrace()
                                }
                                // The dialog is dismissed after both save steps, whatever their
                                // outcome.
                                mProgressDialog!!.dismiss()
                            }

                            // On denial the dialog is closed and nothing is written.
                            override fun onDenied(permission: String) {
                                mProgressDialog!!.dismiss()
                                ToastUtils.showShortToast(application, "我们需要此权限否则无法为你服务。")
                            }
                        })
    }

    /**
     * Left empty for this screen.
     */
    override fun justPanBottoMenu() {}
    /**
     * Supplies the layout that the view lookups in onGetInstance depend on.
     */
    override fun onGetResId(): Int {
        return R.layout.activity_share
    }

    /**
     * The container rendered into the saved image; it is bound in onGetInstance.
     */
    internal lateinit var mainContainer: View

    lateinit var mShareBean: ShareBean

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and keeps the last saved
         * path after the activity is gone.
         */
        internal var mImagePath: String? = null
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch this screen. The bean goes in
         * as a Serializable under "share", the key that onInit reads.
         */
        fun start(cxt: Context, bean: ShareBean) {
            val intent = Intent(cxt, ActivityShare::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("share", bean)
            cxt.startActivity(intent)
        }
    }
}
