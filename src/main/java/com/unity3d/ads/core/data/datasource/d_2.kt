package com.unity3d.ads.core.data.datasource

import android.os.Bundle

/**
 * Per-key operation on [b]; [a] selects the operation.
 */
class d_2(val a: Int, val b: Bundle) : (Any?) -> Any? {

    override fun invoke(key: Any?): Any? {
        return when (a) {
            0 -> MaxAdRevenueListener.a(b, key as String)
            // A key missing from the bundle renders as "key=null".
            1 -> "$key=${b[key as String]}"
            2 -> "$key=${b[key as String]}"
            // Returns true when the key is absent. A key that is null or not a String throws.
            3 -> !b.containsKey(key as String)
            else -> !b.containsKey(key as String)
        }
    }
}
