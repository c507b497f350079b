/*
 * Computes the user's commission share from cached deduction and rate settings, and reports
 * whether a login token is stored.
 */
package com.landatix.hongbaotaoke.utils

import android.content.Context

object AccountUtil {

     fun getCommission(cxt: Context, finalPrice: String, commission_Rate: String): String? {
        try{
            val loadCache = CacheData.getLoadCache(cxt)
            val jebate = loadCache.getString("systemDeduct", "0.00")!!.toFloat()
            val bate = loadCache.getString("commissionRate", "0.00")!!.toFloat()
            // Commas are stripped so grouped prices such as 1,299.00 parse as floats.
            val price = finalPrice.replace(",", "").toFloat()
            val commissionRate = commission_Rate.toFloat()
            val result = price * commissionRate / 100
            // Example with price 100, rate 20, systemDeduct 10 and commissionRate 50: result is
            // 20, then 20 × 0.9 × 0.5 gives "9.00".
            val finalResult = result * (1 - jebate/ 100) * bate / 100
            return "%.2f".format(finalResult)
        }catch (e: Exception){
            e.printStackTrace()
        }
       // Reached only when a cached value or argument fails to parse, so callers must handle null.
       return null
    }

     fun hasToken(cxt: Context): Boolean {
        // A token counts only if it is both non-null and non-empty.
        return CacheData.getToken(cxt) != null && CacheData.getToken(cxt).isNotEmpty()
    }

     fun getCommissionRate(cxt: Context): String? {
        return CacheData.getLoadCache(cxt).getString("commissionRate", "0.00")
    }
}
