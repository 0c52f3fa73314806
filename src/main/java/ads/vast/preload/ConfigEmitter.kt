/*
 * Suspends to emit a video event into the controller's current end-card holder.
 */
package ads.vast.preload

import app.vast.VastVideoEvent

internal suspend fun emitConfig(store:VastController,collector:VastVideoEvent)=store.endCardHolder.value.emit(collector)
