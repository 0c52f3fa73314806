package welvatia

import android.content.MutableContextWrapper
import android.view.View

/**
 * Keeps [context]'s base context on this view's host while the view is attached,
 * calling [onAttachedToHost] on each attach.
 */
fun View.bindContextToHost(
    context: MutableContextWrapper,
    onAttachedToHost: () -> Unit = {}
) {
    val listener = AttachStateListener(context, onAttachedToHost)

    addOnAttachStateChangeListener(listener)
    // A listener added to a view that is already attached gets no attach callback, so run it now.
    if (isAttachedToWindow) listener.onViewAttachedToWindow(this)
}
