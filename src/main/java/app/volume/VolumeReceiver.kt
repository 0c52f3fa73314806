/*
 * Feeds the volume-changed broadcast into the flow from VolumeContext.listen: each matching intent
 * launches a coroutine on the shared scope, which reads the music volume on the holder's
 * dispatcher and offers it to the flow.
 */
package app.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VolumeReceiver(private val holder: VolumeContext, private val sink: ProducerScope<Long>) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        (holder.scope.get() as CoroutineScope).launch {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                val volume = withContext(holder.dispatcher) {
                    holder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toLong()
                }
                // trySend never suspends; once the flow's channel is closed, it fails without
                // throwing.
                sink.trySend(volume)
            }
        }
    }
}
