/*
 * Passes the collection handler's dispatcher and a new PreloadCoroutine to k.c, then calls
 * notifyCollectionReady; preloadAds is set to false afterwards.
 */
package app.compliance2

import app.util.MainDispatcher
import app.util.PreloadCoroutine
import bs.k
import com.ixtenix.engine.compliance.ComplianceBindingImpl

internal suspend fun ComplianceBindingImpl.runCompliance() {
    try {
        // A handler that is not a MainDispatcher throws here, so notifyCollectionReady is skipped.
        val handler = collectionHandler as MainDispatcher
        k.c(handler.dispatcher, PreloadCoroutine(handler, null))

        notifyCollectionReady()
    }
    finally {
        // Reset even when the work above fails.
        preloadAds.set(false)
    }
}
