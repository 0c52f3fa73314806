package com.moloco.sdk.internal.publisher.nativead.ui

import android.view.View

/** Forwards view clicks to [clickListener]; [variant] selects how a missing listener is handled. */
class ClickDispatchListener(
    @JvmField val clickListener: (() -> Unit)?,
    @JvmField val variant: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = clickListener
        when (variant) {
            // A null listener makes the click a no-op.
            0 -> listener?.invoke()
            // Any variant other than 0 throws NullPointerException when the listener is null.
            1 -> listener!!.invoke()
            else -> listener!!.invoke()
        }
    }
}
