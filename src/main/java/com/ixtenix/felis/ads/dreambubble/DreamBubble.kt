/*
 * Declares an element with load, show and hide calls that is shown inside a caller-supplied
 * ViewGroup, where every callback defaults to a no-op.
 */
package com.ixtenix.felis.ads.dreambubble

import android.view.ViewGroup

interface DreamBubble {
    fun load(
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )

    fun show(
        parentView: ViewGroup,
        onShown: () -> Unit = {},
        onHidden: () -> Unit = {}
    )

    fun hide()
}
