/*
 * Contract for driving the game engine from its host: sending messages, pausing, resuming,
 * quitting and opening settings.
 */
package com.ixtenix.engine

interface EngineBinding {

    fun sendEngineMessage(target: String, method: String, message: String = "")

    fun isEnginePaused(): Boolean = false

    fun pauseEngine()

    fun resumeEngine()

    fun quitWithCustomAd(): Boolean

    fun showSettingsActivity()

}
