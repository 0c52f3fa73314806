package com.ixtenix.felis.core.rtb.dto

import android.content.res.Resources
import android.os.Build
import com.squareup.moshi.JsonClass
import java.util.Locale
import kotlin.math.roundToInt

/** The body of an OpenRTB bid request; the app, device, user and regs objects are held as maps. */
data class RtbBodyData(
    var id: String? = null,
    var imp: List<ImpressionData>? = null,
    var site: Map<String, Any?>? = null,
    var app: Map<String, Any?>? = null,
    var device: Map<String, Any?>? = null,
    var user: Map<String, Any?>? = null,
    var test: Int? = null,
    var at: Int? = null,
    var tmax: Int? = null,
    var wseat: List<String>? = null,
    var bseat: List<String>? = null,
    var cur: List<String>? = null,
    var wlang: List<String>? = null,
    var bcat: List<String>? = null,
    var badv: List<String>? = null,
    var bapp: List<String>? = null,
    var secure: Int? = null,
    var source: Map<String, Any?>? = null,
    var regs: Map<String, Any?>? = null,
    var ext: Map<String, Any?>? = null,
) {
    /** The device object; fields left out are read from this device. */
    @JsonClass(generateAdapter = true)
    data class ClientDevice(
        val ua: String = System.getProperty("http.agent") ?: "",
        val os: String = "Android",
        val osv: String = Build.VERSION.RELEASE ?: "",
        val language: String = Locale.getDefault().language,
        val make: String = Build.MANUFACTURER ?: "",
        val model: String = Build.MODEL ?: "",
        val hwv: String = Build.HARDWARE ?: "",
        val h: Int = Resources.getSystem().displayMetrics.heightPixels,
        val w: Int = Resources.getSystem().displayMetrics.widthPixels,
        val ppi: Int = Resources.getSystem().displayMetrics.densityDpi,
        val pxratio: Int = Resources.getSystem().displayMetrics.density.roundToInt(),
        val js: Int = 1,
        val ifa: String? = null,
        val lmt: Int = 0,
        val dnt: Int = 0,
        // 1 is OpenRTB's mobile/tablet, 0 an unknown connection.
        val devicetype: Int = 1,
        val connectiontype: Int = 0,
        val geo: Geo,
    ) {
        @JsonClass(generateAdapter = true)
        data class Geo(val country: String)
    }

    @JsonClass(generateAdapter = true)
    data class ClientRegulations(val coppa: Int = 0, val ext: Map<String, Any> = emptyMap())

    @JsonClass(generateAdapter = true)
    data class ClientUser(val yearOfBirth: Int? = null, val userGender: String? = null)

    class ClientApp
}
