package com.mbridge.msdk.config.component.base

import ads.api.AdEventHandler
import ads.model.AdShowError

/** The ad adapters' show-failure report: code 1 not ready, 2 expired, 4 any other failure. */
object e_2 {
    /** A banner's view that could not be shown. */
    @JvmStatic
    fun n(code: Int, message: String?, handler: AdEventHandler) = handler.onImpression(AdShowError(code, message))

    /** A full-screen ad that could not be shown. */
    @JvmStatic
    fun o(code: Int, message: String?, handler: AdEventHandler) = handler.onImpression(AdShowError(code, message))

    /** [builder] with [first] and [second] appended, as text (e.g. a click URL and its tracking parameter). */
    @JvmStatic
    fun j(builder: StringBuilder, first: String?, second: String?): String = builder.append(first).append(second).toString()
}
