/*
 * Forwards each AdsDelegate call to a lazily resolved delegate, returning null or false when there
 * is none. The lazy initializer yields null, so each call does nothing: suspend checks answer
 * false and flows come back null. load ignores its argument.
 */
package app.felis

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import kotlinx.coroutines.flow.StateFlow

object FelisAdsFacade : AdsDelegate {

    /**
     * Resolved once on first access; Kotlin's lazy also caches a null result, so later calls never
     * retry.
     */
    private val delegate: AdsDelegate? by lazy<AdsDelegate?> {
        null
    }

    override fun process(request: Any?): Any? {
        return delegate?.process(request)
    }

    /**
     * The elvis operator turns a missing delegate into false, so callers cannot tell "not ready"
     * from "no delegate".
     */
    override suspend fun awaitReady(timeout: Double): Boolean {
        return delegate?.awaitReady(timeout) ?: false
    }

    override suspend fun start(): Boolean {
        return delegate?.start() ?: false
    }

    override suspend fun show(activity: FragmentActivity?) {
        delegate?.show(activity)
    }

    override fun observeState(): StateFlow<*>? {
        return delegate?.observeState()
    }

    override suspend fun awaitLoaded(timeout: Double): Boolean {
        return delegate?.awaitLoaded(timeout) ?: false
    }

    override fun observeEvents(): StateFlow<*>? {
        return delegate?.observeEvents()
    }

    override fun update(activity: MainActivity?, value: Int) {
        delegate?.update(activity, value)
    }

    override suspend fun prepare(activity: FragmentActivity?) {
        delegate?.prepare(activity)
    }

    override fun open(fragmentActivity: FragmentActivity, flag: Boolean, tag: String?) {
        delegate?.open(fragmentActivity, flag, tag)
    }

    override fun close(fragmentActivity: FragmentActivity) {
        delegate?.close(fragmentActivity)
    }

    override fun load(arg: Unit) {
    }

    override suspend fun refresh(activity: FragmentActivity?) {
        delegate?.refresh(activity)
    }
}
