package com.ixtenix.felis.core.session

import android.os.SystemClock
import session.SessionControllerImpl

/**
 * The app session as scenes see it: the sessions that [controller] starts are numbered from 1 in
 * this process, the current scene is kept, and the time spent tracked is summed per session.
 */
class SessionImpl(private val controller: SessionControllerImpl) : Session {
    private val listeners = ArrayList<Session.SessionListener>()
    private var count = 0L
    private var spent = 0L
    private var resumedAt = 0L

    init {
        synchronized(controller.listeners) { controller.listeners.add(SessionControllerImpl.Listener { onSessionStarted() }) }
        if (controller.sessionId != null) count = 1
    }

    override var scene: Session.Scene = Session.Scene.Gameplay
        set(value) {
            if (field == value) return
            field = value
            synchronized(listeners) { ArrayList(listeners) }.forEach { it.onSceneChanged() }
        }

    override val id: Long get() = count

    override val isActive: Boolean get() = controller.sessionId != null

    override var isInForeground = false
        private set

    override val duration: Long
        get() = spent + if (isInForeground) SystemClock.elapsedRealtime() - resumedAt else 0L

    override fun addListener(listener: Session.SessionListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun removeListener(listener: Session.SessionListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    override fun startTracking() {
        if (isInForeground) return
        resumedAt = SystemClock.elapsedRealtime()
        isInForeground = true
    }

    override fun stopTracking() = pause()

    override fun pause() {
        if (!isInForeground) return
        spent += SystemClock.elapsedRealtime() - resumedAt
        isInForeground = false
    }

    /** The time tracked so far is dropped and the game scene comes back. */
    override fun reset() {
        spent = 0L
        resumedAt = SystemClock.elapsedRealtime()
        scene = Session.Scene.Gameplay
    }

    private fun onSessionStarted() {
        count++
        reset()
    }
}
