/*
 * Transition callback that does nothing when invoked, for cases needing no action.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object NoOpTransitionAction : () -> Unit {
    override fun invoke() = Unit
}
