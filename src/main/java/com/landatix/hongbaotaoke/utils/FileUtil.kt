/*
 * Moves a file by copying its bytes into the target and then deleting the source.
 */
package com.landatix.hongbaotaoke.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

     fun move(source: File, target: File){
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var copied = false
        try {
            fis = FileInputStream(source)
            // FileOutputStream truncates, so an existing target file is overwritten.
            fos = FileOutputStream(target)
            val buf = ByteArray(1024)
            var len = fis.read(buf)
            // read returns -1 at end of stream, which ends the copy loop.
            while (len > 0) {
                fos.write(buf, 0, len)
                len = fis.read(buf)
            }
            copied = true
        } catch (e: Exception) {
            // Errors are only printed and the method still returns normally, so callers can't tell
            // from the call itself whether the move happened.
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
                fos?.close()
                // only drop the source once its content reached the target
                if (copied && source.exists()) source.delete()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

}
