// Stand-in for IMA SDK data classes (an ad SDK, not rebuilt): only what the project calls.
package com.google.ads.interactivemedia.v3.impl.data

/** Ads rendering settings: [j] keeps the defaults, [k] skips the VMAP pre-roll. */
class zzh {
    @JvmField var skipPreRoll = false

    fun j() {}

    fun k() { skipPreRoll = true }
}

/** An ad's progress as the page reads it. */
object zzcj {
    @JvmStatic
    fun a(progress: T9.b_2): Any = mapOf("currentTime" to progress.a / 1000f, "duration" to progress.b / 1000f)
}
