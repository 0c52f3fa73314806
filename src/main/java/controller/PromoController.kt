package controller

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Missing from the tree; inferred from lanvitec.DispatchCallback kind 26, which calls [launchBlock]
 * once the config has loaded: runs [block] in [scope] each time.
 */
class PromoController(private val scope: CoroutineScope, private val block: suspend CoroutineScope.() -> Unit) {
    fun launchBlock(): Job = scope.launch(block = block)
}
