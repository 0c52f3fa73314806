package app.felis

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import kotlinx.coroutines.flow.StateFlow

/** The optional ads module that [FelisAdsFacade] forwards to; none is bundled. */
interface AdsDelegate {
    fun load(arg: Unit)

    fun process(request: Any?): Any?

    suspend fun awaitReady(timeout: Double): Boolean

    suspend fun start(): Boolean

    suspend fun show(activity: FragmentActivity?)

    fun observeState(): StateFlow<*>?

    suspend fun awaitLoaded(timeout: Double): Boolean

    fun observeEvents(): StateFlow<*>?

    fun update(activity: MainActivity?, value: Int)

    suspend fun prepare(activity: FragmentActivity?)

    fun open(fragmentActivity: FragmentActivity, flag: Boolean, tag: String?)

    fun close(fragmentActivity: FragmentActivity)

    suspend fun refresh(activity: FragmentActivity?)
}
