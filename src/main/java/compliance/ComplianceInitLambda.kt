/*
 * Runs ComplianceLoader on the preload manager's dispatcher, then reports that preference
 * collection is ready.
 */
package compliance

import app.preload.ComplianceLoader
import app.preload.PreloadWebViewManager
import com.ixtenix.engine.compliance.ComplianceBindingImpl
import kotlinx.coroutines.withContext

class ComplianceInitLambda(
    private val binding: ComplianceBindingImpl,
) {
    suspend fun run() {
        try {
            val manager = binding.webViewPreload as PreloadWebViewManager
            withContext(manager.dispatcher, ComplianceLoader(manager))
            binding.notifyCompliancePreferenceCollectionReady()
        } finally {
            // Clears collectionStarted even if loading throws or is cancelled; the ready notice is
            // then skipped.
            binding.collectionStarted.set(false)
        }
    }
}
