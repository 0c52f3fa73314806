package app.navigation2

import Q.I0_2
import app.navigation3.L_2
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2

/**
 * In kind 0 the muted flag carries clearTop, while kinds 1 and 2 treat it as the current mute
 * state.
 */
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

    /**
     * The result code is stored third and clearTop in muted, matching branch 0.
     */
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
        audioHolder: I0_2
    ) : this(2, callback, onAudioEvent, audioHolder, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val host = second as NavigationHost
                host.dispatchers?.let { if (muted) it.clearTop = true }
                val uri = Uri.parse(first as String)
                L_2(null)
                // deep-link request for the parsed uri, without action or mime type
                val request = zp.c_2(uri, 20, null, null)
                // Nothing happens, and no result is recorded, unless the graph matches the
                // request.
                if (host.navController.b.j().e(request) != null) {
                    (third as Int?)?.let { host.resultStore.record(it) }
                    val navigator = host.navController.b
                    val graph = navigator.c
                    val controller = navigator.a
                    // A null graph throws, naming the request and the controller.
                    if (graph == null) {
                        throw IllegalArgumentException(
                            "Cannot navigate to " + request +
                                ". Navigation graph has not been set for NavController " + controller + "."
                        )
                    }
                    val root = navigator.l()
                    val match = root.g(request, root)
                        ?: throw IllegalArgumentException(
                            "Navigation destination that matches request " + request +
                                " cannot be found in the navigation graph " + navigator.c
                        )
                    val destination = match.a
                    // A destination without arguments gets an empty bundle, so the deep-link
                    // intent can still be attached.
                    val bundle = destination.b(match.b) ?: bundleOf()
                    val intent = Intent()
                    // The intent is rebuilt from the request's data, type and action, so the
                    // destination can read the original link under the key below.
                    intent.setDataAndType(request.b as Uri?, request.d as String?)
                    intent.action = request.c as String?
                    bundle.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                    navigator.n(destination, bundle, null)
                }
                return Unit
            }

            1 -> {
                // When first is k, only the second function runs; otherwise the click callback
                // receives the inverted state.
                if (first is k) {
                    (second as Function0<*>).invoke()
                } else {
                    (third as (Boolean) -> Any?).invoke(!muted)
                }
                return Unit
            }

            else -> {
                (first as (Boolean) -> Any?).invoke(!muted)
                // The callback gets !muted, while the stored state becomes MUTE when muted is
                // true.
                val newState = if (muted) {
                    c_2.MUTE
                } else {
                    c_2.UNMUTE
                }
                val state = third as I0_2

                // Only the first field is replaced; b and c are carried over from the current
                // value.
                val audioState = q1_2.a(state).b
                val audioStreamIsControlled = q1_2.a(state).c
                q1_2.a(
                    state,
                    d_2(
                        newState,
                        audioState,
                        audioStreamIsControlled
                    )
                )
                // The value is re-read after the write so the listener sees the update, paired
                // with the opposite of newState.
                val q1 = q1_2.a(state)
                val previousState = if (muted) {
                    c_2.UNMUTE
                } else {
                    c_2.MUTE
                }
                (second as (d_2, c_2) -> Any?).invoke(q1, previousState)
                return Unit
            }
        }
    }
}
