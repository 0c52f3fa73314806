// Stand-in for the Open Measurement SDK (the SDK is not served): keeps the activation state and
// measures nothing.
package com.iab.omid.library.aurion11

import android.content.Context

object Omid {
    @Volatile
    private var active = false

    @Volatile
    internal var lastActivityMs = 0L

    @JvmStatic
    fun activate(context: Context) {
        active = true
        updateLastActivity()
    }

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun getVersion(): String = "1.5.0-stand-in"

    @JvmStatic
    fun updateLastActivity() {
        lastActivityMs = System.currentTimeMillis()
    }
}
