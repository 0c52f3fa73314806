/*
 * Copies every ContentValues entry into a JSONObject and returns it as a JSON string.
 */
package com.cymevia.sdk.extensions

import android.content.ContentValues
import org.json.JSONObject

fun ContentValues.toJsonString(pretty: Boolean = false): String {
    val json = JSONObject()
    for (key in keySet()) {
        // A null value removes the key, so null entries are left out of the output.
        json.put(key, this.get(key))
    }
    // Pretty output indents two spaces per level; otherwise the JSON is on one line.
    return if (pretty) json.toString(2) else json.toString()
}
