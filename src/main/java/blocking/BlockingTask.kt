package blocking

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import startup.FelisCore
import kotlin.coroutines.Continuation

/**
 * A load that a caller runs to its end with runBlocking. Kind 2 waits for the remote config (the
 * grid that the engine asks for) and gives its JSON text.
 */
class BlockingTask(private val kind: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> (FelisCore.getConfig().load() as JSONObject).toString()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
