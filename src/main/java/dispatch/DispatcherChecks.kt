package dispatch

import kotlinx.coroutines.CoroutineDispatcher

/** Checks a dispatcher that a provider hands out: a provider may not hand out null. */
object DispatcherChecks {
    @JvmStatic
    fun checkDispatcher(dispatcher: CoroutineDispatcher?, name: String, message: String?, mask: Int, marker: Any?): CoroutineDispatcher =
        dispatcher ?: throw NullPointerException(message ?: "Provider returned a null $name")
}
