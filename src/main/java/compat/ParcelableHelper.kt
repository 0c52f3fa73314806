package compat

import android.os.Bundle
import androidx.annotation.RequiresApi

/** The typed Bundle read that exists from API 33 on. */
@RequiresApi(33)
object ParcelableHelper {
    /** The value under [key] when it is a [clazz], else null. */
    @JvmStatic
    fun get(bundle: Bundle, key: String, clazz: Class<*>): Any? = bundle.getParcelable(key, clazz)
}
