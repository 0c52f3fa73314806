/*
 * Contract for a tracked session: a mutable current scene, listeners told of scene changes, start,
 * stop, pause and reset controls, and read-only id, active, foreground and duration values.
 */
package com.ixtenix.felis.core.session

import androidx.annotation.Keep

public interface Session {
    public var scene: Scene

    public fun addListener(listener: SessionListener)
    public fun removeListener(listener: SessionListener)
    public fun startTracking()
    public fun stopTracking()
    public fun pause()
    public fun reset()

    public val id: Long
    public val isActive: Boolean
    public val isInForeground: Boolean
    public val duration: Long

    @Keep
    public enum class Scene(public val isThirdParty: Boolean) {
        RewardedVideo(isThirdParty = true),
        Interstitial(isThirdParty = true),
        Gameplay(isThirdParty = false),
        VideoGallery(isThirdParty = false),
        LanviTec(isThirdParty = false),
        LanviTecDsp(isThirdParty = true),
        SplashAd(isThirdParty = true);
    }

    public interface SessionListener {
        public fun onSceneChanged()
    }
}
