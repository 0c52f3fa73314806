/*
 * Declares the engine-callable IxbeNia operations: publisher start, show and hide, icon ads, sound
 * toggling and minigame updates.
 */
package com.ixtenix.engine.ixbenia

interface IxbeNiaBinding {

    fun StartPublisher(minigameConfiguration: String)

    fun ShowIxbeNia()

    fun HideIxbeNia()

    fun LoadIxbeNiaIconAds()

    fun ShowIxbeNiaIconAd(adId: String)

    fun ToggleSfxSound(enabled: Boolean)

    fun UpdateMinigames(minigameConfiguration: String)
}
