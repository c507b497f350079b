/*
 * Gets a parsed JSON reply, or a failure whose exception may be null.
 */
package com.valravel.soft.tbkcommon.network

import org.json.JSONObject

interface GetJSONObjectCallBack {
    fun onSuccess(jsonObject: JSONObject?)

    fun onFailure(ex: Exception?)
}
