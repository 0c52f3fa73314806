/*
 * Declares a single load call whose success and failure callbacks default to no-ops.
 */
package com.ixtenix.felis.ads.nat

interface NativeAd {
    fun load(onLoaded: () -> Unit = {}, onFailed: () -> Unit = {})
}
