/*
 * Extends Banner with a load call taking optional success and failure callbacks.
 */
package com.ixtenix.felis.ads.banner

interface AdjustableBanner : Banner {
    fun load(
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    )
}
