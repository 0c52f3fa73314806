/*
 * Runs one lifecycle action for an MRAID host, chosen by index: 1 shows the ad, 2 forwards to the
 * registry's onHidden, 3 marks the ad hidden and pauses it, 0 schedules teardown, and any other
 * index tears down. Every index reports errors through AdErrorMapper, and run() hands the task to
 * StringFormats.dispatch for every index. All branches work on the host's registry, which teardown
 * clears.
 */
package app.mraid2

import app.audio.AdErrorMapper
import app.imageloader.LoadCallback
import app.web.MainThreadExecutor
import tasks.StringFormats

class LifecycleTask(
    val owner: MraidHost,
    val index: Int,
) : LoadCallback, Runnable {

    override fun handleEvent() {
        when (index) {
            0 -> {
                val self = owner
                // Index 0 does no teardown itself. It posts a new task with index 4 to the main
                // thread executor, and index 4 falls to the else branch.
                MainThreadExecutor.execute(LifecycleTask(self, 4))
            }
            1 -> {
                val registry = owner.registry ?: return
                // readyFired is set on the first call whether or not viewableFlag holds, so this
                // path can evaluate the ready script only on that first call; readyDispatched also
                // guards the script call.
                if (registry.readyFired.compareAndSet(false, true) && registry.viewableFlag.get() && registry.readyDispatched.compareAndSet(false, true)) {
                    registry.controller.evaluateScript("mraid.fireReadyEvent();")
                }
                registry.isVisible = true
                // With a pending controller, its web view is resumed, and it is marked viewable
                // only if it already reports ready. Without one, the registry reports its ready
                // state instead.
                val incoming = registry.pendingController
                if (incoming != null) {
                    incoming.webView.resume()
                    if (incoming.ready.get()) {
                        incoming.setViewable(true)
                    }
                } else {
                    registry.notifyReadyState()
                }
                owner.updateViewability()
            }
            2 -> {
                owner.registry?.onHidden()
            }
            3 -> {
                val registry = owner.registry ?: return
                registry.isVisible = false
                val incoming = registry.pendingController
                if (incoming != null) {
                    incoming.webView.pause()
                    if (incoming.ready.get()) {
                        incoming.setViewable(false)
                    }
                } else {
                    registry.notifyReadyState()
                }
            }
            else -> {
                val registry = owner.registry
                if (registry != null) {
                    val click = registry.clickHandler
                    val job = click.job
                    if (job != null) {
                        // Any running click job is cancelled and dropped before the controllers
                        // are released.
                        job.cancel()
                    }
                    click.job = null
                    registry.controller.release()
                    val incoming = registry.pendingController
                    if (incoming != null) {
                        incoming.release()
                    }
                }
                // The registry is cleared even if it was already null. After that, indexes 1 and 3
                // return early and index 2 does nothing.
                owner.registry = null
            }
        }
    }

    override fun onError(throwable: Throwable) {
        when (index) {
            0 -> AdErrorMapper.report(throwable)
            1 -> AdErrorMapper.report(throwable)
            2 -> AdErrorMapper.report(throwable)
            3 -> AdErrorMapper.report(throwable)
            else -> AdErrorMapper.report(throwable)
        }
    }

    override fun run() {
        when (index) {
            0 -> StringFormats.dispatch(this)
            1 -> StringFormats.dispatch(this)
            2 -> StringFormats.dispatch(this)
            3 -> StringFormats.dispatch(this)
            else -> StringFormats.dispatch(this)
        }
    }
}
