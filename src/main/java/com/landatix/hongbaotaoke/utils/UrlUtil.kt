/*
 * Percent-encodes and decodes strings using GBK rather than UTF-8. Null input gives "", and an
 * unsupported charset leaves "" after printing the stack trace.
 */
package com.landatix.hongbaotaoke.utils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

object UrlUtil {
    private var ENCODE = "GBK"
    fun getURLDecoderString(str: String?): String {
        if (str == null) {
            return ""
        }
        var result = ""
        try {
            result = URLDecoder.decode(str, ENCODE)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    fun getURLEncoderString(str: String?): String {
        if (str == null) {
            return ""
        }
        var result = ""
        try {
            result = URLEncoder.encode(str, ENCODE)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Demo entry point that prints one GBK-encoded sample and one decoded sample.
     */
    @JvmStatic
    fun main(args: Array<String>) {

        val eNum = getURLEncoderString("测试1")
        println(eNum)

        // The input has no percent escapes, so decoding returns it unchanged.
        val dNum = getURLDecoderString("测试1")
        println(dNum)
    }
}
