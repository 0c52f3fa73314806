package com.ixtenix.felis.videogallery.core.tracker.model

import android.os.SystemClock
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Tracker(
    @JvmField var elapsedTime: Long = 0L,
) {
    /**
     * Absent from the adapter's names, so it is never written or read; a decoded tracker starts
     * timing when constructed.
     */
    @Transient
    @JvmField
    var startTime: Long = SystemClock.elapsedRealtime()

    // Adds the time passed since startTime to the stored elapsed time
    fun updateElapsedTime() {
        elapsedTime += SystemClock.elapsedRealtime() - startTime
    }

    override fun toString(): String = "elapsedTime=$elapsedTime"
}
