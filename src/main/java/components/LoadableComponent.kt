package components

import android.content.Context

/**
 * A part that is loaded once with a Context before first use.
 */
interface LoadableComponent {
    fun load(arg: Context)
}
