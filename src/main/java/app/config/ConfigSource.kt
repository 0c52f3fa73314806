/*
 * Exposes fields of the configuration held by a ConfigRepository as suspend getters, and turns the
 * repository's preload state into LiveData. Each getter calls load() again and reads one field, so
 * it returns null when load yields null. The eleventh value and the state come from their own
 * repository calls instead.
 */
package app.config

import androidx.lifecycle.MediatorLiveData
import app.billing.purchase.FunctionObserverWrapper
import app.dispatch3.StateObserver
import app.preload.PreloadState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigSource(
    private val repository: ConfigRepository,
    private val scope: CoroutineScope,
) : AdConfig2 {
    suspend fun getFirstValue(): String? = repository.load()?.first

    suspend fun getSecondValue(): String? = repository.load()?.second

    suspend fun getThirdValue(): String? = repository.load()?.third

    suspend fun getFourthValue(): String? = repository.load()?.fourth

    suspend fun getFifthValue(): String? = repository.load()?.fifth

    suspend fun getSixthValue(): String? = repository.load()?.sixth

    suspend fun getSeventhValue(): String? = repository.load()?.seventh

    fun getStateFlow(): PreloadState = repository.getStateFlow()

    suspend fun getEighthValue(): String? = repository.load()?.eighth

    suspend fun getNinthValue(): String? = repository.load()?.ninth

    suspend fun getTenthValue(): String? = repository.load()?.tenth

    suspend fun getEleventhValue(): String? = repository.getEleventhValue()

    suspend fun getTwelfthValue(): String? = repository.load()?.twelfth

    suspend fun getLongValue(): Long? = repository.load()?.longValue

    suspend fun getThirteenthValue(): String? = repository.load()?.thirteenth

    suspend fun getFourteenthValue(): String? = repository.load()?.fourteenth

    suspend fun getFifteenthValue(): String? = repository.load()?.fifteenth

    /**
     * Passes the listener straight to the repository; this class keeps no list of listeners.
     */
    fun register(listener: ConfigListener) {
        repository.register(listener)
    }

    /**
     * Builds a new MediatorLiveData on each call, fed by the preload state as a source and by a
     * job launched in scope. That job is not kept, so it lasts as long as scope does.
     */
    fun asLiveData(
        observable: Any
    ): MediatorLiveData<Any?> {
        val liveData = MediatorLiveData<Any?>()

        // flag shared by the source observer and the launched job, starts as true
        val firstDispatch = Ref.BooleanRef().apply { element = true }
        val take = this.getStateFlow()

        // The observer gets this source, the caller's observable, the shared flag and the LiveData
        // it belongs to.
        liveData.addSource<Any>(
            take,
            FunctionObserverWrapper(13, StateObserver(this, observable, firstDispatch, liveData))
        )

        scope.launch {
            app.config.LiveDataUpdateJob(
                this@ConfigSource,
                firstDispatch,
                liveData
            )
        }

        // Returned without waiting for the launched job, so early observers may see no value yet.
        return liveData
    }
}
