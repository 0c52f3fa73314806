package ads.mediation

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Dual-context bundle for ad-load invocation.
 *
 * [applicationContext] is the non-leaking context. [contextRef] is a weak
 * reference to the original context.
 */
internal class LoadContext(
    context: Context,
    /** Per-load Activity holder; falls back to [ActivityHolder.Empty]. */
    val loadActivity: ActivityHolder = ActivityHolder.Empty,
) {
    /** Application context, or the given context if it has none. */
    val applicationContext: Context = context.applicationContext ?: context

    /** Weak reference to the caller-provided context. */
    val contextRef: WeakReference<Context> = WeakReference(context)
}
