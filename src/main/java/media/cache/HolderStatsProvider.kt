/*
 * Returns one of four values from a holder registry each time it is invoked, chosen by the fixed
 * kind: the registry itself, an EmptyMap built from its dispatchers and environment, a text report
 * of held files, or a new background coroutine scope for any other kind.
 */
package media.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import media.metadata.EmptyMap
import media.metadata.MediaFileHolderRegistry

class HolderStatsProvider(private val holder: MediaFileHolderRegistry, private val kind: Int) : () -> Any? {

    override fun invoke(): Any {
        when (kind)
        {
            0 -> return holder
            1 -> return EmptyMap(holder.dispatchers, holder.environment)
            2 -> {
                val msg = StringBuilder("Holder stat:")
                val lock = holder.lock
                // The map is read under the registry's lock, so the report is built from entries
                // that cannot change while they are being iterated.
                synchronized(lock) {
                    if (!holder.mediaFileHolderMap.isEmpty()) {
                        for (entry in holder.mediaFileHolderMap.entries) {
                            // Each value must be Iterable or the cast throws ClassCastException.
                            msg.append("\nFile: " + entry.key + "\nHolders: [" + (entry.value as Iterable<*>).joinToString(", ") + "]")
                        }
                    } else {
                        msg.append("\n No active holds")
                    }
                }
                return msg.toString()
            }
            else -> return CoroutineScope(SupervisorJob().plus(holder.dispatchers.background()))
        }
    }
}
