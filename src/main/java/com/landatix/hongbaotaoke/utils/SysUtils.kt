/*
 * Collects Android helpers for launching screens, resolving picked content to a readable File,
 * reading the app's version and handing an APK to the installer. Content resolution starts in
 * getFileFromContentUri. When the media path is unusable, it falls back to
 * getPathFromInputStreamUri and createTemporalFileFrom, which copy the stream into the cache
 * directory. Failures are caught and turned into null, "", 0 or a printed stack trace instead of
 * being thrown.
 */
package com.landatix.hongbaotaoke.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object SysUtils {
    /**
     * Starts destination with the bundle's extras, then finishes the caller only when selfFinish
     * is set and context is an Activity; other contexts are left as they are.
     */
    fun gotoActivity(context: Context, destination: Class<*>,
                     selfFinish: Boolean, bundle: Bundle? = null) {
        val intent = Intent(context, destination)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
        if (selfFinish && context is Activity) {
            context.finish()
        }
    }


    /**
     * 通过 contentUri 获取文件路径
     *
     * @param contentUri contentUri
     * @param context    context
     */
    fun getFileFromContentUri(contentUri: Uri?, context: Context): File? {
        if (contentUri == null) {
            return null
        }
        // 把 uri转为实际的文件路径
        val filePaths = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
        // Reads the media path and display name from the first row; a null cursor makes the method
        // return null.
        val fileCursor = context.contentResolver.query(contentUri,
                filePaths, null, null, null)
        var filePath: String? = null
        var file: File? = null
        if (fileCursor != null) {
            fileCursor.moveToFirst()
            filePath = fileCursor.getString(fileCursor.getColumnIndex(filePaths[0]))
            val displayName: String = fileCursor.getString(fileCursor.getColumnIndex(filePaths[1]))
            fileCursor.close()
            if (!TextUtils.isEmpty(filePath)) {
                file = File(filePath)
            }
            // When the path is empty, missing or names a zero-length file, the stream is copied
            // into the cache under the display name and that copy is returned instead.
            if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(filePath)) {
                filePath = getPathFromInputStreamUri(context, contentUri, displayName)
            }
            if (!TextUtils.isEmpty(filePath)) {
                file = File(filePath)
            }
        }
        return file
    }

    /**
     * 截取小数点前的部分
     */
    fun delPoint(inputString: String): String {
        var str = inputString
        if (inputString.indexOf(".") > 0) {
            inputString.replace("0+?$", "")
            str = inputString.replace("[.]$", "")
        }
        // The net result keeps the text before the first '.', so "12.50" gives "12" and ".5" gives
        // "".
        val i = str.indexOf(".")
        return if (i >= 0) str.substring(0, i) else str
    }

    /**
     * ContentProvider 读取工具
     *
     * @param context  context
     * @param uri      uri
     * @param fileName fileName
     * @return 文件路径
     */
    fun getPathFromInputStreamUri(context: Context, uri: Uri, fileName: String): String? {
        var inputStream: InputStream? = null
        var filePath: String? = null
        // A uri without an authority, or any failure while copying, returns null; the stream is
        // closed in every case.
        if (uri.authority != null) {
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                val file = createTemporalFileFrom(context, inputStream, fileName)
                if (file == null) {
                    // Thrown so the catch below turns a missing copy into a null path.
                    throw NullPointerException()
                }
                filePath = file.path
            } catch (e: Exception) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        return filePath
    }

    /**
     * 创建临时文件
     */
    @Throws(IOException::class)
    private fun createTemporalFileFrom(context: Context, inputStream: InputStream?, fileName: String): File? {
        var targetFile: File? = null
        if (inputStream != null) {
            var read: Int
            val buffer = ByteArray(8 * 1024)
            // 只取文件名，避免路径跳出缓存目录
            targetFile = File(context.cacheDir, File(fileName).name)
            // An earlier copy with the same name is replaced, not appended to.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            val outputStream = FileOutputStream(targetFile)
            // Copies in 8 KiB chunks until read reports the end of the stream with -1.
            do {
                read = inputStream.read(buffer)
                if (read != -1) {
                    outputStream.write(buffer, 0, read)
                }
            } while (read != -1)
            outputStream.flush()
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return targetFile
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return 当前应用的版本名称
     */
    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            val version = packInfo!!.versionName
            return version
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when the package lookup throws.
        return ""
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    fun getVersionCode(context: Context): Int {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        try {
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            val version = packInfo.versionCode
            return version
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when the package lookup throws.
        return 0
    }

    /**
     * 安装APK
     *
     * @param cxt
     * @param _file APK文件
     */
    fun executeInstall(cxt: Context, _file: File) {
        try {
            // The authority must match the app's FileProvider; a mismatch throws, which is caught
            // and only printed, so the installer does not open.
            val file = FileProvider.getUriForFile(cxt, "com.landatix.hongbaotaoke.fileProvider", _file)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Grants the installer read access to the content uri, which it cannot otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(file, "application/vnd.android.package-archive")
            cxt.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
