/*
 * Reading `ua` resolves the provided Context once and caches it.
 */
package ads.identity

import android.content.Context
import inject.LazyProvider

class DeviceInfo2(private val context: LazyProvider<Context>) {

    val ua by lazy {
        context.get()
    }
}
