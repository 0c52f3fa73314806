/*
 * Forwards applyContext to a listener built lazily on first use. The primary factory receives a
 * context from the provider registry, and the fallback factory receives null.
 */
package ads.delegate

import android.content.Context

object LazyAdsDelegate : ContextListener {

    // The real listener is resolved only on first use.
    private val delegate: Lazy<ContextListener> = lazy {
        (delegateFactories[primaryDelegateKey]?.invoke(ProviderRegistry.app.get<Provider, Any?>(app.provider.registry.LazyProviders.context, null))
            ?: delegateFactories[fallbackDelegateKey]?.invoke(null)) as ContextListener
    }

    /**
     * If neither key has a factory, the cast of null fails on this first call.
     */
    override fun applyContext(context: Context, enabled: Boolean) =
        delegate.value.applyContext(context, enabled)

    override fun load(arg: Unit) {}
}
