package app.loading.screen

import dagger.Lazy
import kotlinx.coroutines.CoroutineScope

/**
 * The loading screen's long-lived scope and the remote config, which it reads only when first
 * needed.
 */
class LoadingTracker(val scope: CoroutineScope, val config: Lazy<*>)
