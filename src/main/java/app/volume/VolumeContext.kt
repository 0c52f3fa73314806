/*
 * Holds the context, dispatcher, scope and AudioManager that VolumeReceiver and the volume
 * collectors share, and turns volume broadcasts into a cold flow.
 */
package app.volume

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import app.inject.LazyProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce

class VolumeContext(val context: Context, val dispatcher: CoroutineDispatcher, val scope: LazyProvider<*>) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * debounce(500) drops any reading that is followed by another within 500 ms, so a quick run of
     * volume-key presses emits only its final level.
     */
    fun listen(): Flow<Long> {
        // Each collection registers its own receiver and unregisters it when the collector is
        // cancelled or the channel closes.
        return callbackFlow {
            val receiver = VolumeReceiver(this@VolumeContext, this)
            val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            context.registerReceiver(receiver, filter)
            awaitClose { context.unregisterReceiver(receiver) }
        }.debounce(500)
    }
}
