// Stand-in for the ad SDK's logger (the SDK is not served): writes to logcat.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /** Logs only when debug logging is enabled for the tag. */
    @JvmStatic
    fun debugBuildLog(tag: String, msg: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, error: Throwable? = null) {
        Log.e(tag, msg, error)
    }
}
