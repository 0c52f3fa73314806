/*
 * Declares a load, show-in-container and close lifecycle whose callbacks default to no-ops.
 */
package com.ixtenix.felis.ads.mrec

import android.view.ViewGroup

interface MediumRectangle {
    fun load(onLoaded: () -> Unit = {}, onFailed: () -> Unit = {})
    fun show(group: ViewGroup, onShown: () -> Unit = {})
    fun close()
}
