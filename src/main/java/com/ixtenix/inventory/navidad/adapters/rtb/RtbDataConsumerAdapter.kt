/*
 * Contract for collecting RTB data as a map in a coroutine; creative APIs default to null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb

import android.app.Activity
import ads.model.CreativeApi as CreativeApis

interface RtbDataConsumerAdapter {
    val creativeApis : CreativeApis? get() = null
    suspend fun collectRtbData(activity: Activity): Map<String, Any?>
}
