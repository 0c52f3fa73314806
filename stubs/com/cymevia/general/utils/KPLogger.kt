// Stand-in for the ad SDK's logger (the SDK is not served): writes to logcat.
package com.cymevia.general.utils

import android.util.Log

object KPLogger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String?, message: String) {
        Log.e(tag, message)
    }
}
