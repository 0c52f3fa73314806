/*
 * Returns the renderer cache for the cached AdObject's context, or null when none is cached.
 */
package ads.listener

import ads.callback.Callback
import app.privacy.RendererCacheHolder
import support.callbacks.AdObject

internal object AdInstanceProvider : Callback {
    override fun invoke(): Any? =
        AdObject.cache?.let { RendererCacheHolder.getRendererCache(it.context) }
}
