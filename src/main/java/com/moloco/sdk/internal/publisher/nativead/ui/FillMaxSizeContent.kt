/*
 * Wraps content so that it is called with Modifier.fillMaxSize() and change flags of 6.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Hosts the given content with a modifier that fills the maximum size. */
class FillMaxSizeContent(
    @JvmField val content: (Modifier, Composer, Int) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits are 2 and the composer is skipping, the content is not called at
        // all.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier.fillMaxSize()
            content.invoke(modifier, composer, 6)
        }
    }
}
