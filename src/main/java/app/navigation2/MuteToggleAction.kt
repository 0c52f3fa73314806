/*
 * Runs one of three actions chosen by `kind`, which is set by the public constructors: 0 for
 * deep-link navigation, 1 for a toggle click, and 2 for a mute-state update. The constructors
 * reorder their arguments; for example, the navigation constructor puts resultCode into `third`
 * and clearTop into `muted`. In the mute-update branch, the callback runs first, then the held
 * state is replaced, then the listener is told both the new state and the mute value that preceded
 * the toggle.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2

class MuteToggleAction private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val muted: Boolean
) : () -> Any? {

    constructor(
        toggleButton: o_2,
        player: () -> Unit,
        createClickCallback: (Boolean) -> Unit,
        state: Boolean
    ) : this(1, toggleButton, player, createClickCallback, state)

    constructor(
        deepLink: String,
        host: NavigationHost,
        clearTop: Boolean,
        resultCode: Int?
    ) : this(0, deepLink, host, resultCode, clearTop)

    constructor(
        callback: (Boolean) -> Unit,
        state: Boolean,
        onAudioEvent: (d_2, c_2) -> Unit,
        audioHolder: MutableState<*>
    ) : this(2, callback, onAudioEvent, audioHolder, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val host = second as NavigationHost
                host.dispatchers?.let { if (muted) it.clearTop = true }
                val uri = Uri.parse(first as String)
                // deep-link request for the parsed uri, without action or mime type
                val request = NavDeepLinkRequest(uri, null, null)
                // With no matching deep link, the result code is not recorded and no navigation
                // happens; clearTop may already have been set.
                if (host.navController.graph.matchDeepLink(request) != null) {
                    (third as Int?)?.let { host.resultStore.record(it) }
                    // The controller hands the destination the request's data, type and action
                    // as its deep-link intent.
                    host.navController.navigate(request)
                }
                return Unit
            }

            1 -> {
                // A toggle of type k triggers the player function; any other toggle calls the
                // click callback with the inverted state.
                if (first is k) {
                    (second as Function0<*>).invoke()
                } else {
                    (third as (Boolean) -> Any?).invoke(!muted)
                }
                return Unit
            }

            else -> {
                (first as (Boolean) -> Any?).invoke(!muted)
                // The callback gets !muted, and the stored state becomes UNMUTE when muted is
                // true.
                val newState = if (!muted) {
                    c_2.MUTE
                } else {
                    c_2.UNMUTE
                }
                val state = third as MutableState<d_2>

                // Only the mute field changes; fields b and c are copied from the current value.
                val audioState = state.value.b
                val audioStreamIsControlled = state.value.c
                state.value =
                    d_2(
                        newState,
                        audioState,
                        audioStreamIsControlled
                    )
                val updatedState = state.value
                // Example with muted false: the callback gets true, the state becomes MUTE, and
                // the listener receives that state with UNMUTE as the previous value.
                val previousState = if (!muted) {
                    c_2.UNMUTE
                } else {
                    c_2.MUTE
                }
                (second as (d_2, c_2) -> Any?).invoke(updatedState, previousState)
                return Unit
            }
        }
    }
}
