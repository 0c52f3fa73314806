/*
 * Runs one of four callbacks chosen by `third`, each passed the `muted` flag. The secondary
 * constructor fixes `third` at 2 so the action becomes an InMobiBanner call with its publisher
 * callbacks.
 */
package app.navigation2

import Fq.n_2
import app.splash2.PostLoadingContext
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.controllers.PublisherCallbacks
import com.inmobi.media.em_2
import org.xmlpull.v1.XmlPullParser

class CallbackAction(
    private val first: Any?,
    private val muted: Boolean,
    private val second: Any?,
    private val third: Int
) : () -> Any? {

    constructor(
        banner: InMobiBanner,
        callbacks: PublisherCallbacks,
        muted: Boolean
    ) : this(
        first = banner,
        muted = muted,
        second = callbacks,
        third = 2
    )

    override fun invoke(): Any? {
        when (third) {
            0 -> {
                val host = first as NavigationHost
                // If dispatchers is null, nothing is set, whatever `muted` is.
                host.dispatchers?.let { if (muted) it.clearTop = true }
                (second as Int?)?.let { host.resultStore.record(it) }
                // The result code, when present, is recorded before this navigation call.
                host.navController.b(2131427917, null)
                return Unit
            }

            1 -> {
                (first as PostLoadingContext).ensureInitializeSuccessInternal(muted, second as n_2)
                return Unit
            }

            2 -> {
                return InMobiBanner.a(first as InMobiBanner, second as PublisherCallbacks, muted)
            }

            else -> {
                // Every value of `third` other than 0, 1 and 2 parses through em_2 here.
                return em_2.a(first as XmlPullParser, muted, second as em_2)
            }
        }
    }
}
