package com.calrovex.checkinaround.business

import android.app.Activity
import com.calrovex.checkinaround.Classes.ConstantURI
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Posts Action, WSParam, DeviceId and the given fields to the server off the main thread, then hands the JSON answer to
 * done on the main thread (null when there is no readable answer).
 */
internal fun Activity.postAction(action: String, vararg fields: Pair<String, String>, done: (JSONObject?) -> Unit) {
    val body = (listOf("Action" to action, "WSParam" to ConstantURI.WsParam, "DeviceId" to ConstantURI.deviceid) + fields)
        .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    Thread {
        val json = ConstantURI.post(body)
        runOnUiThread { done(json) }
    }.start()
}

/** The data.dtData rows of a successful answer, or an empty array. */
internal fun JSONObject?.rows(): JSONArray =
    if (this?.optString("status") == "true") optJSONObject("data")?.optJSONArray("dtData") ?: JSONArray() else JSONArray()
