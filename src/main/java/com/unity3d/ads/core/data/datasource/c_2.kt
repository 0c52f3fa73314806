package com.unity3d.ads.core.data.datasource

import kotlin.jvm.internal.M_2

/**
 * Resolves a boot config entry for the given key through [AndroidUnityBootConfigDataSource].
 */
class c_2(val b: M_2, val a: String) : (Any?) -> Any? {
    /**
     * A lookup key that is null or not a String throws ClassCastException or NullPointerException.
     */
    override fun invoke(lookupKey: Any?): Any? {
        return AndroidUnityBootConfigDataSource.a(a, b, lookupKey as String)
    }
}
