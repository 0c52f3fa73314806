package app.ads2

import app.adsource.AdSource

/**
 * DefaultArgumentsHelper fills in unset callbacks before calling setCallbacks and showAd.
 */
interface LoadShowController<T> : AdSource<T> {
    fun dispose()
    suspend fun fetchNext(): Boolean
    fun setCallbacks(onLoad: () -> Unit, onFail: () -> Unit)
    fun showAd(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit): Boolean
}
