/*
 * Applies one per-key operation on a Bundle, selected by kind. Kind 0 delegates to
 * MaxAdRevenueListener. Kinds 1 and 2 format "key=value". Any other kind returns true when the key
 * is absent.
 */
package com.unity3d.ads.core.data.datasource

import android.os.Bundle

/**
 * Per-key operation on [bundle]; [kind] selects the operation.
 */
class d_2(val kind: Int, val bundle: Bundle) : (Any?) -> Any? {

    override fun invoke(key: Any?): Any? {
        return when (kind) {
            0 -> MaxAdRevenueListener.a(bundle, key as String)
            // A missing key formats as "key=null", because the Bundle lookup returns null.
            1 -> "$key=${bundle[key as String]}"
            2 -> "$key=${bundle[key as String]}"
            3 -> !bundle.containsKey(key as String)
            else -> !bundle.containsKey(key as String)
        }
    }
}
